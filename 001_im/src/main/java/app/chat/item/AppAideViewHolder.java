/*
 * Renders an app-aide card message and opens the app's mobile page when the card is tapped.
 * bindContent casts the attachment to AppAideAttachment, keeps its AppAideInfo in appAideInfo, and
 * fills the texts, form lines, image and detail panel from it. onContentClick reads that saved
 * info and asks AppStatusChecker for the app's status. If the app exists, it opens the mobile URL
 * after buildAppUrl rewrites the query; otherwise it may show a dialog.
 */
package app.chat.item;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.service.webview.WebViewPluginHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import app.dialog.DialogHelper;
import app.ui.toast.ScreenUtil;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.app.qiye.module.session.extension.AppAideAttachment;
import im.yixin.qiye.module.session.helper.AppAideHelper;
import im.yixin.qiye.module.session.helper.AppStatusChecker;
import im.yixin.b.qiye.module.webview.Validation.JssdkSecurity;
import im.yixin.b.qiye.network.http.res.AppAideInfo;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class AppAideViewHolder extends BaseMessageItem {

    /**
     * Shared by all instances. Images are cached in memory and on disk, follow EXIF rotation, are
     * downsampled by powers of two, and are decoded as RGB_565 (2 bytes per pixel instead of 4).
     */
    private static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .showImageOnFail(R.drawable.app_aide_pic_failed)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .resetViewBeforeLoading(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private TextView titleView;

    private TextView headTitleView;

    private TextView contentView;

    private ImageView imageView;

    private LinearLayout formsContainer;

    // details for click
    private View detailPanel;

    private LinearLayout detailsContainer;

    /**
     * Set by bindContent and read by onContentClick and buildAppUrl; it is null before the first
     * bind or when the attachment carries no info.
     */
    private AppAideInfo appAideInfo;

    public AppAideViewHolder() {
    }

    private final void addForms(LinearLayout container) {
        if (appAideInfo == null || container == null) {
            return;
        }
        container.removeAllViews();
        if (appAideInfo.getForm() == null || appAideInfo.getForm().size() == 0) {
            container.setVisibility(View.GONE);
            return;
        } else {
            container.setVisibility(View.VISIBLE);
        }

        List<String> forms = appAideInfo.getForm();
        container.setVisibility(forms.size() == 0 ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, ScreenUtil.dpToPx(4f) ,0 ,0);
        for (String s : forms) {
            TextView textView = new TextView(context);
            textView.setSingleLine();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(s);
            container.addView(textView, lp);
        }
    }

    /**
     * Null or empty text hides the view as GONE. The text is set either way, so a hidden view
     * still holds the latest value.
     */
    private static void setTextOrHide(String text, TextView view) {
        if (view == null) {
            return;
        }
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    /**
     * Only the exact text key={key} is replaced: for key mobile and value 123, mobile={mobile}
     * becomes mobile=123, while mobile=x stays as it is.
     */
    private String replaceUrlParam(String originUrl,String key, String value) {
        return originUrl .replace(key + "={" + key + "}", key + "=" + value);
    }

    //根据字段个性化链接
    private String buildAppUrl(String originUrl) {
        String url2build = null;
        String code = null;
        boolean isNeedReBuild = false;

        // A URL without ? is returned unchanged. Otherwise the base before ? is kept and the query
        // is rewritten: needUrlTrans 1 fills the placeholders, and needUrlEncode 1 Base64-encodes
        // the query without line breaks. Either flag gives base?code=<query>, so
        // base?userName={userName}&x=1 with only needUrlTrans set becomes
        // base?code=userName=<encoded name>&x=1.
        int index = originUrl.indexOf("?");
        if (index != -1) {
            url2build = originUrl.substring(0, index);
            code = originUrl.substring(index + 1);
            int needUrlTrans = appAideInfo.getNeedUrlTrans();
            if (needUrlTrans == 1) {
                ContactsDataCache dataCache = ContactsDataCache.getInstance();
                Contact contact = dataCache.getContact(AppCache.getAccount());
                // userName and mobile are filled only when the current account has a cached
                // contact. The name is URL-encoded as UTF-8, and if encoding fails its placeholder
                // stays.
                if (contact != null) {
                    try {
                        code = replaceUrlParam(code, "userName", URLEncoder.encode(contact.getRealName(),"utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    code = replaceUrlParam(code, "mobile", contact.getBindMobile());
                }
                // userOpenId is filled whenever needUrlTrans is 1, but tid only in team sessions,
                // so elsewhere a tid placeholder stays as text.
                code = replaceUrlParam(code, "userOpenId", JssdkSecurity.encryptUid(NimKit.getAccount()));
                if(message.getSessionType() == SessionTypeEnum.Team){
                    code = replaceUrlParam(code, "tid", JssdkSecurity.encryptUid(message.getSessionId()));
                }
                isNeedReBuild = true;
            }

            int needUrlEncode = appAideInfo.getNeedUrlEncode();
            if (needUrlEncode == 1) {
                // Runs after the placeholder step, so the encoded query already holds the filled
                // values.
                code = Base64.encodeToString(code.getBytes(), Base64.NO_WRAP);
                isNeedReBuild = true;
            }
        }

        return isNeedReBuild ? url2build + "?code=" + code : originUrl;
    }

    @Override
    protected void onContentClick() {
        if (appAideInfo == null || TextUtils.isEmpty(appAideInfo.getMobileUrl())) {
            return;
        }
        // The checker is stored in helper and then calls back onAppExist or onAppNotExist. context
        // must be an Activity, because onAppExist casts it.
        helper = new AppStatusChecker();
        helper.bindAppCallback(new AppStatusChecker.AppStatusListener() {
            @Override
            public AppAideHelper.AppStatus appStatus() {
                return AppAideHelper.getAppStatus(appAideInfo.getAppId());
            }

            @Override
            public void onAppExist() {
                WebViewPluginHelper.startApp((Activity) context, buildAppUrl(appAideInfo.getMobileUrl()),true, appAideInfo.getAppId());
            }

            @Override
            public void onAppNotExist(AppAideHelper.AppStatus appStatus) {
                if (appStatus == AppAideHelper.AppStatus.none) {
                    DialogHelper.showConfirmDialog(context, null, AppCache.getString(R.string.app_unsale2), AppCache.getString(R.string.confirm2), true, null);
                } else if (appStatus == AppAideHelper.AppStatus.invisible) {
                    DialogHelper.showConfirmDialog(context, null, context.getString(R.string.open_in_pc), AppCache.getString(R.string.confirm2), true, null);
                }
            }
        },context,position);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.message_item_appaide;
    }

    @Override
    protected void findViews() {
        titleView = (TextView) findChildView(R.id.app_aide_title);

        headTitleView = (TextView) findChildView(R.id.app_aide_head_title);

        contentView = (TextView) findChildView(R.id.app_aide_content);
        imageView = (ImageView) findChildView(R.id.app_aide_img);

        formsContainer = (LinearLayout) findChildView(R.id.app_aide_forms_container);

        detailPanel = findChildView(R.id.app_aide_detail_panel);

        detailsContainer = (LinearLayout) findChildView(R.id.details);
    }

    @Override
    protected void bindContent() {
        AppAideAttachment attachment = (AppAideAttachment) message.getAttachment();
        appAideInfo = attachment.getAppAide();
        if (appAideInfo == null) {
            return;
        }
        titleView.setText(appAideInfo.getHeadTitle());

        setTextOrHide(appAideInfo.getTitle(), headTitleView);
        setTextOrHide(appAideInfo.getContent(), contentView);
        //  bind forms
        addForms(formsContainer);

        imageView.setImageResource(0);
        if (TextUtils.isEmpty(appAideInfo.getImg())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }

        ImageLoaderKit.displayImage(appAideInfo.getImg(), imageView, imageOptions);

        contentLayout.setBackgroundColor(0);
        resetContentPadding();

        // Shown only when there is a mobile URL, which is the only case in which onContentClick
        // acts.
        detailPanel.setVisibility(TextUtils.isEmpty(appAideInfo.getMobileUrl()) ? View.GONE : View.VISIBLE);

        titleView.setBackgroundResource(isIncoming() ? R.drawable.left_app_aide_bubble : R.drawable.left_app_aide_bubble);
    }
}
