/*
 * Holds a marker list and a label lookup and hands both out unchanged. The public constructor
 * adapts a Map; the package constructor accepts any lookup, such as a parser context's method.
 */
package internal;

import document.ParserConfig;
import org.commonmark.node.LinkReferenceDefinition;
import text.CharSource;

import java.util.List;
import java.util.Map;

/**
 * ParserConfig over a list of markers and a lookup of link reference definitions.
 */
public class ParserConfigImpl implements ParserConfig {

    interface Definitions {
        LinkReferenceDefinition get(String key);
    }

    private final List<CharSource> extensions;
    private final Definitions definitions;

    public ParserConfigImpl(List<CharSource> extensions, Map<String, LinkReferenceDefinition> definitions) {
        // The bound reference throws NullPointerException at once for a null map, and a missing
        // key resolves to null.
        this(extensions, definitions::get);
    }

    ParserConfigImpl(List<CharSource> extensions, Definitions definitions) {
        this.extensions = extensions;
        this.definitions = definitions;
    }

    @Override
    public LinkReferenceDefinition resolve(String key) {
        return definitions.get(key);
    }

    @Override
    public List<CharSource> getExtensions() {
        return extensions;
    }
}
