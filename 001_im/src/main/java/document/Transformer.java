package document;

import node.TextNode;

/**
 * Applied in list order by DocumentRenderer. Each transformer receives the previous one's output.
 */
public interface Transformer {

    /**
     * Transforms the parsed document.
     *
     * @param textNode the root {@link TextNode} for the document
     * @return the node passed on to the next transformer, or the final result
     */
    TextNode transform(TextNode textNode);
}
