// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_release), which is not served:
// an error reply of a method call.
package io.flutter.plugin.common;

public class FlutterException extends RuntimeException {
    public final String code;
    public final Object details;

    public FlutterException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
