package AllIcons;

public class Actions {
}
