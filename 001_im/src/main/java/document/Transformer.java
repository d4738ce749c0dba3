package document;

import org.commonmark.node.Node;

/**
 * Applied in list order by DocumentRenderer. Each transformer receives the previous one's output.
 */
public interface Transformer {

    /**
     * Transforms the parsed document.
     *
     * @param textNode the root {@link Node} for the document
     * @return the node passed on to the next transformer, or the final result
     */
    Node transform(Node textNode);
}
