package MessageDialogBuilder;

public class yesNo {
}
