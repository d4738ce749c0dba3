/*
 * Process-wide map from a key to a processor that derives a string from options. Registering an
 * existing key replaces its processor.
 */
package agconnect;

import java.util.HashMap;
import java.util.Map;

public final class ProcessorRegistry {
    private static final Map<String, Processor> processors = new HashMap<>();

    public interface Processor {
        String process(AGConnectOptions options);
    }

    /**
     * Returns the live map itself, so callers can change it directly.
     */
    public static Map<String, Processor> getProcessors() {
        return processors;
    }

    public static void register(String key, Processor processor) {
        getProcessors().put(key, processor);
    }
}
