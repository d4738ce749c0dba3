/*
 * Read-only view of configuration: context, string lookup by key, package name and credentials
 * source.
 */
package agconnect;

import android.content.Context;

public interface AGConnectOptions {
    Context getContext();

    String getString(String key);

    String getPackageName();

    CredentialsSource getSource();
}
