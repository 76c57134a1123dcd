package NlsContexts;

public class NotificationTitle {
}
