// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_release), which is not served:
// sends the device locales to the Dart program.
package io.flutter.plugin.localization;

import android.content.res.Configuration;

import java.util.Locale;

public class LocalizationPlugin {
    private Locale locale;

    public void sendLocalesToFlutter(Configuration config) {
        locale = config.getLocales().isEmpty() ? Locale.getDefault() : config.getLocales().get(0);
    }

    public Locale getLocale() {
        return locale;
    }
}
