package AllIcons;

public class Ide {
}
