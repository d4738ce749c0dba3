package document;

import node.DeviceIdProvider;
import text.CharSource;

import java.util.List;

/**
 * Passed to ParserFactory.create(). It exposes key lookups and the configured extensions.
 */
public interface ParserConfig {

    DeviceIdProvider resolve(String key);

    List<CharSource> getExtensions();
}
