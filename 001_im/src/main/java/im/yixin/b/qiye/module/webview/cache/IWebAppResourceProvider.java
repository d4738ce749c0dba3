/*
 * Stores and looks up web cache metadata records keyed by numeric app id; the int results are
 * status codes set by the implementation.
 */
package im.yixin.b.qiye.module.webview.cache;

import im.yixin.b.qiye.module.webview.cache.model.WebCacheResource;

public interface IWebAppResourceProvider {

    WebCacheResource queryWebAppById(long id);

    int removeWebCacheResourceByAppId(long appId);

    int saveWebCacheResource(WebCacheResource resource);

    void clear();
}
