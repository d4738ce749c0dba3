/*
 * Answers configuration lookups for the options object. getString tries the caller's custom map
 * first, then a processor registered for the key, then a walk down the JSON document parsed once
 * in the constructor. A leading '/' is dropped before any of the three lookups, so "/a/b" and
 * "a/b" find the same value. With no stream, or one that could not be read or parsed, only the
 * first two sources can answer.
 */
package agconnect.options;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import agconnect.AGConnectOptions;
import agconnect.CredentialsSource;
import agconnect.ProcessorRegistry;
import agconnect.interceptor.Interceptor;

/**
 * Options built by AGConnectOptionsBuilder: a key is looked up in the custom values, then in the
 * registered processors, then as a '/'-separated path in the JSON read from the input stream.
 */
public class OptionsImpl implements AGConnectOptions {
    private final Context context;
    private final String packageName;
    private final CredentialsSource source;
    /**
     * Must not be null, because getString calls containsKey on it for every key.
     */
    private final Map<String, String> customConfig;
    private final List<Interceptor> interceptors;
    /**
     * Null when no stream was given or when reading or parsing it failed; JSON lookups then return
     * null.
     */
    private JSONObject json;

    public OptionsImpl(Context context, String packageName, CredentialsSource source, InputStream inputStream,
                       Map<String, String> customConfig, List<Interceptor> interceptors, String route) {
        this.context = context;
        this.packageName = packageName;
        this.source = source;
        this.customConfig = customConfig;
        this.interceptors = interceptors;
        if (inputStream != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = inputStream.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                // Decoded as UTF-8 only after the whole stream has been buffered, 4096 bytes at a
                // time.
                json = new JSONObject(out.toString("UTF-8"));
            } catch (Exception e) {
                // Any read or parse failure is swallowed here, so construction still succeeds and
                // only the JSON source is lost.
                json = null;
            }
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getString(String key) {
        if (key == null) {
            return null;
        }
        String path = key.startsWith("/") ? key.substring(1) : key;
        if (customConfig.containsKey(path)) {
            return customConfig.get(path);
        }
        ProcessorRegistry.Processor processor = ProcessorRegistry.getProcessors().get(path);
        if (processor != null) {
            return processor.process(this);
        }
        if (json == null) {
            return null;
        }
        // Example: "client/app_id" splits into ["client", "app_id"]; the loop steps into the
        // "client" object and optString reads "app_id", giving null if either level is missing. A
        // key with no '/' skips the loop and reads the top level.
        String[] parts = path.split("/");
        JSONObject node = json;
        for (int i = 0; i < parts.length - 1 && node != null; i++) {
            node = node.optJSONObject(parts[i]);
        }
        return node == null ? null : node.optString(parts[parts.length - 1], null);
    }

    @Override
    public String getPackageName() {
        // Falls back to the context's own package when none was given.
        return packageName != null ? packageName : context.getPackageName();
    }

    @Override
    public CredentialsSource getSource() {
        return source;
    }
}
