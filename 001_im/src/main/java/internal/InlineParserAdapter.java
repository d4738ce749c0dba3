/*
 * A ResultListener that feeds content into a commonmark InlineParserImpl, which appends the parsed
 * inline nodes under the given node. The config's markers become delimiter processors, and its
 * resolve answers link labels.
 */
package internal;

import document.ParserConfig;
import document.ResultListener;
import org.commonmark.internal.InlineParserImpl;
import org.commonmark.node.LinkReferenceDefinition;
import org.commonmark.node.Node;
import org.commonmark.parser.InlineParserContext;
import org.commonmark.parser.delimiter.DelimiterProcessor;

import java.util.List;

/**
 * Inline parsing for one ParserConfig, done by the commonmark inline parser.
 */
public class InlineParserAdapter implements ResultListener {

    private final InlineParserImpl parser;

    public InlineParserAdapter(ParserConfig config) {
        // Built once here and returned by every getCustomDelimiterProcessors call, so all parses
        // by this adapter share these wrappers.
        final List<DelimiterProcessor> processors = DocumentParserHelper.toProcessors(config.getExtensions());
        this.parser = new InlineParserImpl(new InlineParserContext() {
            @Override
            public List<DelimiterProcessor> getCustomDelimiterProcessors() {
                return processors;
            }

            @Override
            public LinkReferenceDefinition getLinkReferenceDefinition(String label) {
                return config.resolve(label);
            }
        });
    }

    @Override
    public void onResult(String content, Node node) {
        parser.parse(content, node);
    }
}
