package MessageDialogBuilder;

public class YesNo {
}
