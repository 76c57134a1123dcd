package NlsContexts;

public class Label {
}
