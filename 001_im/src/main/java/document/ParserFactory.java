package document;

/**
 * DocumentRenderer falls back to a InlineParserAdapter factory when none is set.
 */
public interface ParserFactory {
    ResultListener create(ParserConfig parserConfig);
}
