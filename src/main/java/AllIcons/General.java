package AllIcons;

public class General {
}
