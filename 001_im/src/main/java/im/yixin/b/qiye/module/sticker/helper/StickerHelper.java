/*
 * Connects the sticker network layer, the upload service and StickerManager for a user's collected
 * stickers. Request methods show a progress dialog where needed and send HTTP requests through
 * StickerHttpClient. The convert and update methods turn server results into StickerCollectionItem
 * lists and hand them to StickerManager. Adding a custom sticker runs in order: file checks,
 * network check, bounds decode, model build, upload, then the add request with the uploaded url.
 */
package im.yixin.b.qiye.module.sticker.helper;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.netease.service.NosUploadCallback;
import com.netease.service.nim.NimPluginHelper;
import com.netease.service.sticker.IStickerCollectionItem;

import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.module.sticker.model.CollectStickerInfoJsonModel;
import im.yixin.b.qiye.module.sticker.model.StickerCollectionItem;
import im.yixin.b.qiye.module.sticker.model.StickerManager;
import im.yixin.b.qiye.network.http.StickerHttpClient;
import im.yixin.b.qiye.network.http.req.GetCollectStickersReq;
import im.yixin.b.qiye.network.http.res.EmojiInfo;
import im.yixin.b.qiye.network.http.res.StickerItemResInfo;
import im.yixin.b.qiye.network.http.res.StickersResInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.qiye.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.file.FileUtil;

import app.dialog.DialogManager;

import app.util.Md5Utils;

import app.ui.toast.ToastUtil;

import app.preferences.AppPreferences;

import storage.StorageUtils;

import app.log.LogHelper;

public class StickerHelper {

    private static final String TAG = "StickerHelper";

    /**
     * Returns false for every category, including null.
     */
    public static boolean isSystem(String category) {
        return false;
    }

    public static List<StickerCollectionItem> convertData(final StickersResInfo resInfo) {
        // Converts with the per-item info JSON applied.
        return convertData(resInfo, true);
    }

    public static List<StickerCollectionItem> convertData(final StickersResInfo resInfo, boolean withJson) {
        if (resInfo == null) {
            return null;
        }
        return convertData(resInfo.getStickers(), withJson);
    }

    /**
     * Returns null, not an empty list, for a null or empty input, so callers test for null before
     * using the result.
     */
    public static List<StickerCollectionItem> convertData(List<StickerItemResInfo> stickers, boolean json) {
        if (stickers == null || stickers.isEmpty()) {
            return null;
        }
        final List<StickerCollectionItem> result = new ArrayList<StickerCollectionItem>(stickers.size());
        for (StickerItemResInfo item : stickers) {
            StickerCollectionItem res = new StickerCollectionItem();
            res.update(item);
            // When json is true, the item's info JSON is applied on top of the base fields.
            if (json) {
                res.update(item.getInfoJson());
            }
            result.add(res);
        }
        return result;
    }

    /**
     * Wraps one server item in a list so it goes through the same conversion, with JSON, as bulk
     * results; returns whether StickerManager accepted it, or false for null input.
     */
    public static boolean addCollectStickerItem(StickerItemResInfo info) {
        if (info == null) {
            return false;
        }
        List<StickerItemResInfo> emojiInfos = new ArrayList<>(1);
        emojiInfos.add(info);

        // convert
        final List<StickerCollectionItem> stickerCollectionItems = convertData(emojiInfos, true);
        boolean add = false;
        if (stickerCollectionItems != null) {
            add = StickerManager.getInstance().addCollectStickers(stickerCollectionItems);
        }

        return add;
    }

    public static void addCustomSticerRequest(final Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        final File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        // The dialog is shown before the network check, so each early failure below must dismiss
        // it.
        DialogManager.showMessageDialog(context, context.getString(R.string.adding_hint), false);

        if (!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, R.string.add_failed_and_check_network);
            DialogManager.dismissDialog();
            return;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, filling width, height and mime type without allocating pixels.
        options.inJustDecodeBounds = true;
        // get picture information
        BitmapFactory.decodeFile(filePath, options);
        // Non-positive dimensions mean the file could not be read as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            ToastUtil.showToast(context, R.string.add_failed_and_check_network); //文件有损坏，请重新选择
            DialogManager.dismissDialog();
            return;
        }

        final CollectStickerInfoJsonModel collectStickerInfoJsonModel = buildStickerJsonModel(options, filePath);
        String type = options.outMimeType;
        if (TextUtils.isEmpty(type)) {
            // unknown type
        }

        // The upload callback supplies the stored url, which is written into the model before the
        // add request is sent; an upload error shows a toast and closes the dialog.
        NimPluginHelper.uploadToNos(file.getAbsolutePath(), new NosUploadCallback() {
            @Override
            public void onSuccess(@NonNull String token, @NonNull String url, @Nullable JSONObject jsonObject) {
                collectStickerInfoJsonModel.setImg(url);
                // add sticker request
                StickerHttpClient.addCollectSticker(collectStickerInfoJsonModel);
            }

            @Override
            public void onError(int code, @Nullable String desc) {
                ToastUtil.showToast(context, R.string.add_failed_and_check_network);
                DialogManager.dismissDialog();
            }
        });
    }

    /**
     * Builds the add request straight from an EmojiInfo, with no file upload, and returns the
     * transaction, or null for null input.
     */
    public static FNHttpsTrans addCustomStickerRequest(Context context, final EmojiInfo emojiInfo) {
        if (emojiInfo == null) {
            return null;
        }

        CollectStickerInfoJsonModel json = new CollectStickerInfoJsonModel();
        json.init(emojiInfo);

        FNHttpsTrans trans = StickerHttpClient.addCollectSticker(json);

        return trans;
    }

    /**
     * Maps a mime type to a dotted extension; image/png gives .png, while a null or unknown type
     * yields the fallback.
     */
    private static String mimeToExtension(String mime, String fallback) {
        String ext = mime == null ? null : android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        return ext == null ? fallback : "." + ext;
    }

    private static CollectStickerInfoJsonModel buildStickerJsonModel(BitmapFactory.Options options, String filePath) {
        CollectStickerInfoJsonModel stickerModel = new CollectStickerInfoJsonModel();
        stickerModel.setExt(mimeToExtension(options.outMimeType, ".jpg"));
        stickerModel.setW(options.outWidth);
        stickerModel.setH(options.outHeight);
        // Records the file's MD5 alongside the decoded width, height and extension.
        stickerModel.setMd5(Md5Utils.md5OfFile(filePath));
        return stickerModel;
    }

    /**
     * Removes the given ids locally through StickerManager; null input returns false.
     */
    public static boolean deleteCollectStickers(long[] ids) {
        if (ids == null) {
            return false;
        }
        return StickerManager.getInstance().deleteCollectStickers(ids);
    }

    /**
     * Shows a progress dialog and sends the delete request; the dialog is not dismissed here.
     */
    public static void deleteCollectStickersRequest(final Context context, final long[] ids) {
        if (ids == null) {
            return;
        }
        DialogManager.showMessageDialog(context, context.getString(R.string.doing), false);
        StickerHttpClient.deleteCollectSticker(ids);
    }

    /**
     * Only TIFF, matched case-insensitively, is rejected; any other value, null included, is
     * accepted.
     */
    public static boolean isStickerSupport(String imageFormat) {
        if ("tiff".equalsIgnoreCase(imageFormat)) {
            return false;
        }
        return true;
    }

    /**
     * Joins category and name with the platform separator, giving default/smile on Android.
     */
    public static String genKey(String category, String stickerName) {
        return category + File.separator + stickerName;
    }

    /**
     * True returns the fixed name sticker, false the directory from StorageUtils.
     */
    public static String getLocalStickDir(boolean isSupport) {
        return isSupport ? "sticker" : StorageUtils.getStickerDir();
    }

    public static String getStickerLocalPath(String category, String fileName) {
        return StickerManager.getInstance().getPath(category, fileName);
    }

    /**
     * A plus entry has neither id nor url, the same test the adapters use for the add cell; null
     * is not a plus.
     */
    public static boolean isPlus(IStickerCollectionItem resource) {
        return resource != null && TextUtils.isEmpty(resource.getId()) && TextUtils.isEmpty(resource.getUrl());
    }

    /**
     * Converts without the info JSON and passes the list to StickerManager.moveCollectStickers; a
     * null or empty result does nothing.
     */
    public static void moveCollectStickers(StickersResInfo resInfo) {
        if (resInfo == null) {
            return;
        }

        final List<StickerCollectionItem> stickerCollectionItems = convertData(resInfo, false);

        if (stickerCollectionItems != null) {
            StickerManager.getInstance().moveCollectStickers(stickerCollectionItems);
        }

    }

    public static void moveCollectStickersRequest(final Context context, final long[] ids) {
        if (ids == null) {
            return;
        }
        DialogManager.showMessageDialog(context, context.getString(R.string.doing), false);
        StickerHttpClient.moveCollectSticker(ids);
    }

    /**
     * Passes the stored last update time into the request.
     */
    public static void getCollectStickersRequest() {

        long timestamp = AppPreferences.getLastEmoticonUpdateTime();
        LogHelper.debug(TAG, "getCollectStickersRequest() called timestamp=" + timestamp);
        GetCollectStickersReq req = new GetCollectStickersReq(timestamp);
        StickerHttpClient.getCollectStickers(req);
    }

    public static void updateCollectStickers(StickersResInfo resInfo) {

        // A missing sticker list returns early; an empty one converts to null and also changes
        // nothing.
        if (resInfo == null || resInfo.getStickers() == null) {
            return;
        }

        // 数据转换
        final List<StickerCollectionItem> stickerCollectionItems = convertData(resInfo);

        if (stickerCollectionItems != null) {
            StickerManager.getInstance().updateCollectStickers(stickerCollectionItems);
        }

    }
}
