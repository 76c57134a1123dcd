package SwingHelper;

public class HtmlViewerBuilder {
}
