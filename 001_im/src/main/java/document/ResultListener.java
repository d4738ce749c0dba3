package document;

import node.TextNode;

/**
 * Created per ParserConfig by a ParserFactory. It receives content together with a TextNode.
 */
public interface ResultListener {
    void onResult(String content, TextNode textNode);
}
