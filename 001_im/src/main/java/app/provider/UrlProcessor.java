package app.provider;

/**
 * Config slot for image URL handling; DefaultUrlProcessor is the default.
 */
public abstract class UrlProcessor {
}
