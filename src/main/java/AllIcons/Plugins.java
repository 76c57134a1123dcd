package AllIcons;

public class Plugins {
}
