package document;

import org.commonmark.node.Node;

/**
 * Created per ParserConfig by a ParserFactory. It receives content together with a Node.
 */
public interface ResultListener {
    void onResult(String content, Node textNode);
}
