package MessageDialogBuilder;

public class Message {
}
