/*
 * Opens the location plugin's map screen for a point the page supplies. excute reads the name,
 * address, coordinates, zoom ("spacing") and radius from the JSON params and passes them straight
 * to LocationPluginHelper. No result is ever sent back to JS.
 */
package im.yixin.b.qiye.module.webview.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.service.location.LocationPluginHelper;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

import app.log.LogHelper;

/**
 * @Description DisplayLocationAction 显示地理位置
 */
public class DisplayLocationAction extends JsAction {

    private static final String KEY_NAME = "name";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_SPACING = "spacing";
    private static final String KEY_RADIUS = "radius";
    private static final String KEY_LAT = "lat";
    private static final String KEY_LON = "lng";

    public DisplayLocationAction(JSMessage jsMessage, YXWebViewFragment mFragment) {
        super(jsMessage, mFragment);
    }

    @Override
    public void excute() {
        String locationArg = getJsMessage().params;

        LogHelper.debug("jsBridge", locationArg);

        try {
            JSONObject jsonObject = JSON.parseObject(locationArg);

            String address = jsonObject.getString(KEY_ADDRESS);
            String info = jsonObject.getString(KEY_NAME);
            // A missing coordinate falls back to 0.0 instead of failing, so a request without
            // "lat" or "lng" still opens the map.
            double latitude = jsonObject.containsKey(KEY_LAT) ? jsonObject.getDoubleValue(KEY_LAT) : 0.0d;
            double longitude = jsonObject.containsKey(KEY_LON) ? jsonObject.getDoubleValue(KEY_LON) : 0.0d;
            // The page's "spacing" value is used as the map zoom, defaulting to 17; the radius
            // defaults to -1 when absent.
            int zoom = jsonObject.containsKey(KEY_SPACING) ? jsonObject.getIntValue(KEY_SPACING) : 17;
            double radius = jsonObject.containsKey(KEY_RADIUS) ? jsonObject.getDoubleValue(KEY_RADIUS) : -1;

            // The helper takes longitude before latitude, the reverse of the order in which they
            // are read above.
            LocationPluginHelper.startDisplayLocationActivity(mActivity, longitude, latitude, address, zoom, radius, info);
        } catch (Exception e) {
            // Any exception here, such as one from params that are not a JSON object, is only
            // printed, and the page gets no reply.
            e.printStackTrace();
        }
    }

}
