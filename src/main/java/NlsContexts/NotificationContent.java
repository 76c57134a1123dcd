package NlsContexts;

public class NotificationContent {
}
