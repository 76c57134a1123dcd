package HtmlChunk;

public class Element {
}
