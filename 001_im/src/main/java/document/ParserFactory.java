package document;

/**
 * DocumentRenderer falls back to a MainHandlerProvider factory when none is set.
 */
public interface ParserFactory {
    ResultListener create(ParserConfig parserConfig);
}
