/*
 * Sends requests through one shared okhttp client with 15-second connect and 30-second read and
 * write timeouts, set once in the static block. post sends the body as UTF-8 text, postBytes as
 * octet-stream bytes, and get sends no body. execute registers the call under its key while it
 * runs, so cancel from another thread can abort it, and removes the key when the call ends,
 * whether it succeeded or failed. The whole body is read into a string.
 */
package https;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import app.exception.AppIoException;
import app.exception.AppStateException;

import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * The HTTP(S) transport of the server API, on okhttp 2. Each call is kept under its transaction key
 * so that it can be cancelled. A failure to connect or to get a reply throws AppStateException (its
 * cause tells a timeout), a failure to read the body AppIoException.
 */
public class HttpsConnect {

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    private static final MediaType BYTES = MediaType.parse("application/octet-stream");

    public static final OkHttpClient client = new OkHttpClient();

    static {
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        client.setWriteTimeout(30, TimeUnit.SECONDS);
    }

    private static final Map<String, Call> calls = new ConcurrentHashMap<>();

    /**
     * A plain result holder; statusCode repeats code and sign repeats headers, so either name
     * reads the same value.
     */
    public static class HttpsResponse {
        public final int code;
        public final int statusCode;
        public final String body;
        public final Headers headers;
        public final Headers sign;

        HttpsResponse(int code, String body, Headers headers) {
            this.code = code;
            this.statusCode = code;
            this.body = body;
            this.headers = headers;
            this.sign = headers;
        }
    }

    public static HttpsResponse post(URL url, String body, String key, Headers headers) throws AppStateException, AppIoException {
        return execute(new Request.Builder().url(url).headers(headers).post(RequestBody.create(TEXT, body)).build(), key);
    }

    public static HttpsResponse postBytes(URL url, String body, String key, Headers headers) throws AppStateException, AppIoException {
        return execute(new Request.Builder().url(url).headers(headers).post(RequestBody.create(BYTES, body.getBytes(java.nio.charset.StandardCharsets.UTF_8))).build(), key);
    }

    public static HttpsResponse get(URL url, String key) throws AppStateException, AppIoException {
        return execute(new Request.Builder().url(url).get().build(), key);
    }

    private static HttpsResponse execute(Request request, String key) throws AppStateException, AppIoException {
        Call call = client.newCall(request);
        // With a null key the call is not recorded and cannot be cancelled.
        if (key != null) {
            calls.put(key, call);
        }
        Response response;
        try {
            // This blocks the caller; a cancel from another thread makes it throw IOException,
            // which surfaces as AppStateException.
            response = call.execute();
        } catch (IOException e) {
            if (key != null) {
                calls.remove(key);
            }
            throw new AppStateException(e);
        }
        try {
            // Non-2xx replies are returned, not thrown, so the caller checks code; reading the
            // body can still fail and becomes AppIoException.
            return new HttpsResponse(response.code(), response.body().string(), response.headers());
        } catch (IOException e) {
            throw new AppIoException(e);
        } finally {
            // This runs after the body is read or has failed, so the key stays registered until
            // the response is done.
            if (key != null) {
                calls.remove(key);
            }
        }
    }

    public static void cancel(String key) {
        // ConcurrentHashMap does not accept null keys, so a null key is checked first instead of
        // being passed to remove.
        Call call = key == null ? null : calls.remove(key);
        if (call != null) {
            call.cancel();
        }
    }

    public static void closeConnection(String key) {
        cancel(key);
    }
}
