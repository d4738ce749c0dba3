/*
 * Shows a location chat message as a map thumbnail with address lines, and on tap opens a location
 * display screen once location permission is granted. bindContent sizes the thumbnail from the
 * screen width in ScreenUtil. It then shows either a placeholder or a static map image for the
 * attachment's coordinates. A tap goes through PermissionHelper, and its callback reads the
 * attachment again to build the display intent. The fields filled by findViews are used by both
 * bindContent and the click path, so findViews must have run first.
 */
package app.message.location;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.service.location.LocationPluginHelper;

import app.chat.item.BaseMessageItem;
import app.map.StaticMapUrl;
import app.ui.toast.ScreenUtil;

import im.yixin.b.qiye.common.ui.views.imageview.MsgThumbImageView;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.MainThreadUtil;
import im.yixin.qiye.common.util.PermissionFragment;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.session.location.model.AddressInfo;
import im.yixin.app.qiye.module.session.location.msgAttachment.LocationAttachment;
import im.yixin.qiye.R;

public class LocationMessageItem extends BaseMessageItem {

    /**
     * Thumbnail width is 0.515625 of the cached screen width, truncated; for example, 1080 px
     * gives 556.875, which becomes 556.
     */
    public static int getThumbWidth(){
        int w = ScreenUtil.screenWidth;
        return (int) (0.515625 * w);
    }

    private MsgThumbImageView thumbImage;

    private LinearLayout addressContainer;

    private TextView addressText;

    private TextView addressDetailText;

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_location;
    }

    @Override
    protected void findViews() {
        thumbImage = (MsgThumbImageView) view.findViewById(R.id.iv_msg_item_location_image);
        addressContainer = (LinearLayout) view.findViewById(R.id.ll_address_container);
        addressText = (TextView) view.findViewById(R.id.tv_msg_item_location_address);
        addressDetailText = (TextView) view.findViewById(R.id.tv_msg_item_location_address_detail);
    }

    @Override
    protected void bindContent() {
        LocationAttachment locationAttachment = (LocationAttachment) message.getAttachment();
        // The detail line is made visible on every bind, because only the empty-address branch
        // below hides it.
        addressDetailText.setVisibility(View.VISIBLE);
        // With no attachment or no address info, nothing is resized or filled in, so the views
        // keep what they already showed.
        if (locationAttachment != null && locationAttachment.getAddressInfo() != null) {
            int thumbWidth = getThumbWidth();
            // The height is half the width. On a tablet both are halved again: 556 wide becomes
            // 278 by 139 instead of 556 by 278.
            int thumbHeight = thumbWidth/2;
            if (MainThreadUtil.isTablet(AppCache.getContext())){
                thumbWidth =  thumbHeight;
                thumbHeight = thumbWidth/2;
            }
            setSize(thumbWidth, thumbHeight, thumbImage);
            // The address container keeps its own layout height and only takes the thumbnail
            // width, so text and image line up.
            setSize(thumbWidth,addressContainer.getLayoutParams().height, addressContainer);
            // Only when both the address and its description are empty does the placeholder tip
            // and default picture show; if just one is empty, the other is still shown.
            if(TextUtils.isEmpty(locationAttachment.getAddressInfo().getAddr()) && TextUtils.isEmpty(locationAttachment.getAddressInfo().getAddrDesc())){
                addressText.setText(R.string.location_msg_tip);
                addressDetailText.setVisibility(View.GONE);
                thumbImage.setImageResource(R.drawable.location_pic_default);
            }else{
                addressText.setText(locationAttachment.getAddressInfo().getAddr());
                addressDetailText.setText(locationAttachment.getAddressInfo().getAddrDesc());
                // The map is requested at half the thumbnail size, for example 278 by 139 for a
                // 556 by 278 thumbnail, with 17 passed as the last argument.
                Uri uri = Uri.parse(
                    StaticMapUrl.buildStaticMapUrl(
                        locationAttachment.getAddressInfo().getLng(),
                        locationAttachment.getAddressInfo().getLat(),
                        thumbWidth /2,
                        thumbHeight/2,
                        17));
                thumbImage.loadImageUrl(uri.toString(),R.drawable.bg_round_bottom);
            }
        }

        // onLayoutReady has an empty body, so this call has no effect.
        onLayoutReady();
    }

    @Override
    protected int getLeftBackground() {
        return R.drawable.nim_message_item_location_selector;
    }

    @Override
    protected int getRightBackground() {
        return R.drawable.nim_message_item_location_selector;
    }

    @Override
    protected void onContentClick() {
        // Asks for the location permission set with request code 0; onLocationPermission receives
        // the result.
        PermissionHelper.requestPermission((FragmentActivity) context, AccountUtils.Permissions.location(), 0, this::onLocationPermission);
    }

    private void onLocationPermission(PermissionFragment.PermissionResult result) {
        if (result.granted) {
            LocationAttachment locationAttachment = (LocationAttachment) message.getAttachment();
            AddressInfo addressInfo = locationAttachment.getAddressInfo();

            // When the attachment has no address info, a granted permission opens nothing.
            if (addressInfo != null) {
                openLocationPreview(addressInfo.getLng()
                    , addressInfo.getLat()
                    , addressInfo.getAddr()
                    , addressInfo.getAddrDesc());
            }

        } else if (result.isDataString()) {
            // On a denial whose result reports isDataString, it hands on a denied (-1)
            // ACCESS_FINE_LOCATION result with the permission dialog title and a null last
            // argument.
            PermissionHelper.processPermissionResults((Activity) context
                , new String[] { Manifest.permission.ACCESS_FINE_LOCATION }
                , new int[] { -1 }
                , AppCache.getString(R.string.permission_dialog_title)
                , null);
        }
    }

    private void onLayoutReady() {
    }

    private void openLocationPreview(double longtitude, double latitude, String addr, String addrDesc) {
        Intent intent = LocationPluginHelper.buildDisplayLocationIntent(context);
        // The plugin helper may return no intent; the tap is then ignored without feedback.
        if (intent == null) {
            return;
        }
        // The receiving screen must read these four fixed extra keys under exactly these names.
        intent.putExtra("longitude", longtitude);
        intent.putExtra("latitude", latitude);
        intent.putExtra("addressInfo", addr);
        intent.putExtra("addressDetailInfo", addrDesc);
        context.startActivity(intent);
    }

}
