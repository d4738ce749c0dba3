package nodes;

import org.commonmark.node.CustomNode;

/**
 * A line break node; its handler only ensures a new line.
 */
public class LineBreak extends CustomNode {
}
