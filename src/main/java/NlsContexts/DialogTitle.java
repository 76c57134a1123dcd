package NlsContexts;

public class DialogTitle {
}
