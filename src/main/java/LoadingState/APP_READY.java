package LoadingState;

public class APP_READY {
}
