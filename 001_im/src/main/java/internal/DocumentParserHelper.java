/*
 * Builds a commonmark DocumentParser whose inline parsing goes through the app's ParserFactory and
 * whose delimiter processors wrap the app's CharSource markers. Each time the document parser asks
 * for an inline parser, the factory receives a ParserConfigImpl bound to that parser's link
 * reference definitions. The onResult of the ResultListener it returns then serves as the inline
 * parser. The static helpers pass straight through to commonmark's block-parser statics.
 */
package internal;

import document.ParserFactory;
import document.ResultListener;
import org.commonmark.internal.DocumentParser;
import org.commonmark.node.Block;
import org.commonmark.node.Node;
import org.commonmark.node.Text;
import org.commonmark.parser.block.BlockParserFactory;
import org.commonmark.parser.delimiter.DelimiterProcessor;
import org.commonmark.parser.delimiter.DelimiterRun;
import text.CharSource;
import text.Sequence;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Runs the commonmark document parser with the app's parser factory and delimiter markers.
 */
public class DocumentParserHelper {

    private final DocumentParser parser;

    public DocumentParserHelper(List<BlockParserFactory> blockParsers, ParserFactory factory, List<CharSource> extensions) {
        // This lambda is the inline parser factory. The method reference makes every definition
        // lookup query the live parser context rather than a copy of it.
        this.parser = new DocumentParser(blockParsers, context -> {
            ResultListener listener = factory.create(new ParserConfigImpl(extensions, context::getLinkReferenceDefinition));
            return listener::onResult;
        }, toProcessors(extensions));
    }

    public Node parse(String input) {
        return parser.parse(input);
    }

    public static List<BlockParserFactory> resolveBlockParsers(List<BlockParserFactory> blockParsers, Set<Class<? extends Block>> types) {
        return DocumentParser.calculateBlockParserFactories(blockParsers, types);
    }

    public static Set<Class<? extends Block>> getDefaultBlockTypes() {
        return DocumentParser.getDefaultBlockParserTypes();
    }

    /**
     * Each CharSource becomes one DelimiterProcessor whose five callbacks all forward to that same
     * source object. A null list throws NullPointerException.
     */
    static List<DelimiterProcessor> toProcessors(List<CharSource> sources) {
        List<DelimiterProcessor> processors = new ArrayList<>(sources.size());
        for (CharSource source : sources) {
            processors.add(new DelimiterProcessor() {
                @Override
                public char getOpeningCharacter() {
                    return source.peekChar();
                }

                @Override
                public char getClosingCharacter() {
                    return source.nextChar();
                }

                @Override
                public int getMinLength() {
                    return source.position();
                }

                @Override
                public int getDelimiterUse(DelimiterRun opener, DelimiterRun closer) {
                    return source.compareSequences(toSequence(opener), toSequence(closer));
                }

                @Override
                public void process(Text opener, Text closer, int delimiterUse) {
                    source.copyRange(opener, closer, delimiterUse);
                }
            });
        }
        return processors;
    }

    /**
     * Wraps a DelimiterRun so CharSource.compareSequences can read it. Each call reads the run
     * again, and nothing is copied.
     */
    private static Sequence toSequence(DelimiterRun run) {
        return new Sequence() {
            @Override
            public boolean isEmpty() {
                return run.canClose();
            }

            @Override
            public int getIndex() {
                return run.originalLength();
            }

            @Override
            public boolean hasNext() {
                return run.canOpen();
            }

            @Override
            public int length() {
                return run.length();
            }
        };
    }
}
