package EditorNotificationPanel;

public class Status {
}
