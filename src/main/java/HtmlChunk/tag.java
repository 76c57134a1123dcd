package HtmlChunk;

public class tag {
}
