package app.provider;

/**
 * 默认的Provider
 */
class DefaultProvider extends Provider {

}
