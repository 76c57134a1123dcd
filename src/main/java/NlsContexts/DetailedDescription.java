package NlsContexts;

public class DetailedDescription {
}
