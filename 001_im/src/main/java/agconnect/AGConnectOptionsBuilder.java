/*
 * Collects option settings and turns them into an OptionsImpl in build. Only the input stream can
 * be set in this class, so the package name stays null here and the custom config and interceptor
 * collections are passed in empty.
 */
package agconnect;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import agconnect.interceptor.Interceptor;
import agconnect.options.OptionsImpl;

public final class AGConnectOptionsBuilder {
    private CredentialsSource credentialsSource = CredentialsSource.DEFAULT;
    private InputStream inputStream;
    private String packageName;
    private final Map<String, String> customConfig = new HashMap<>();
    private final List<Interceptor> interceptors = new ArrayList<>();

    public AGConnectOptions build(Context context) {
        // The last constructor argument is always passed as null.
        return new OptionsImpl(context, packageName, credentialsSource, inputStream, customConfig, interceptors, null);
    }

    /**
     * Returns this so calls can be chained before build.
     */
    public AGConnectOptionsBuilder setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
        return this;
    }
}
