package AnimatedIcon;

public class Default {
}
