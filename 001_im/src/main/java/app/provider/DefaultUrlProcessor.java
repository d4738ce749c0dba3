/*
 * The default UrlProcessor, adding nothing to its abstract parent.
 */
package app.provider;

public class DefaultUrlProcessor extends UrlProcessor {
}
