/*
 * Turns a text string into a commonmark Node tree and passes the tree through a chain of
 * transformers. A Builder gathers block parser factories, extensions, transformers and an optional
 * ParserFactory. The constructor resolves the block parsers against the required block types and
 * fixes the factory. Each render call parses the input with a fresh DocumentParserHelper built
 * from those settings. It then hands the root to each transformer in insertion order, each one
 * receiving the previous one's result.
 */
package document;

import org.commonmark.parser.block.BlockParserFactory;

import internal.DocumentParserHelper;
import internal.InlineParserAdapter;
import internal.ParserConfigImpl;

import org.commonmark.node.Block;
import org.commonmark.node.Node;

import text.CharSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class DocumentRenderer {

    private final List<BlockParserFactory> blockParsers;
    private final ParserFactory factory;
    private final List<Transformer> transformers;
    private final List<CharSource> extensions;

    private DocumentRenderer(Builder builder) {
        this.blockParsers = DocumentParserHelper.resolveBlockParsers(builder.blockParsers, builder.requiredTypes);
        this.factory = builder.buildFactory();
        this.transformers = builder.transformers;
        this.extensions = builder.extensions;
        // Invokes the factory once with the extensions and an empty definition map, without
        // keeping the listener it returns.
        this.factory.create(new ParserConfigImpl(this.extensions, Collections.emptyMap()));
    }

    private DocumentParserHelper createParser() {
        // A new helper per call, so parser state held by the helper is not reused between render
        // calls.
        return new DocumentParserHelper(this.blockParsers, this.factory, this.extensions);
    }

    private Node applyTransformers(Node textNode) {
        for (Transformer transformer : this.transformers) {
            textNode = transformer.transform(textNode);
        }
        return textNode;
    }

    public Node render(String input) {
        Objects.requireNonNull(input, "input must not be null");
        return applyTransformers(createParser().parse(input));
    }



    /**
     * Builds {@link DocumentRenderer}.
     */
    public static class Builder {
        private final List<BlockParserFactory> blockParsers = new ArrayList<>();
        private final List<CharSource> extensions = new ArrayList<>();
        private final List<Transformer> transformers = new ArrayList<>();
        private ParserFactory factory;
        /**
         * Starts as DocumentParserHelper's default set, and resolveBlockParsers receives it
         * together with the collected factories.
         */
        private Set<Class<? extends Block>> requiredTypes = DocumentParserHelper.getDefaultBlockTypes();

        /**
         * Without an explicit factory, each create() call returns a new InlineParserAdapter for
         * the given config.
         */
        private ParserFactory buildFactory() {
            if (this.factory != null) {
                return this.factory;
            }
            return new ParserFactory() {
                @Override
                public ResultListener create(ParserConfig parserConfig) {
                    return new InlineParserAdapter(parserConfig);
                }
            };
        }


        public DocumentRenderer build() {
            return new DocumentRenderer(this);
        }
    }
}
