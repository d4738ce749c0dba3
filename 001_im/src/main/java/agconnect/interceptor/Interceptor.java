package agconnect.interceptor;

/** A hook that the options built by AGConnectOptionsBuilder carry along. */
public interface Interceptor {
}
