/*
 * Formats a static map URL centered on and marked at lng,lat, using Locale.US so decimals use a
 * dot on any device locale.
 */
package app.map;

/**
 * 静态地图的url
 *
 */
public class StaticMapUrl {

    public static String buildStaticMapUrl(double lng, double lat, int width, int height, int zoom) {
        return String.format(java.util.Locale.US, "http://restapi.amap.com/v3/staticmap?location=%f,%f&zoom=%d&scale=2&size=%d*%d&markers=mid,,A:%f,%f&key=%s",
                lng, lat, zoom, width, height, lng, lat,
                "YOUR_AMAP_KEY");
    }
}
