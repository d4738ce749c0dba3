/*
 * Supplies parsers with link reference definitions looked up by key, and the extension list.
 */
package document;

import org.commonmark.node.LinkReferenceDefinition;
import text.CharSource;

import java.util.List;

public interface ParserConfig {

    LinkReferenceDefinition resolve(String key);

    List<CharSource> getExtensions();
}
