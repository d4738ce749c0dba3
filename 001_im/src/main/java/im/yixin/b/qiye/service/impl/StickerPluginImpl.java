/*
 * Connects the sticker and emoji features to the StickerPlugin interface by passing each call on
 * to StickerManager, EmojiManager, Loader, StickerHelper or the sticker activities. After login,
 * config 424 requests the collected stickers and 460 requests remote system emoji data.
 * initListeners registers an event listener that applies successful HTTP results for actions 2077
 * to 2080 to the local collection, and that requests the collection again on push action 7019.
 * dealRemote handles the UI result of action 2077, and init, onUserAgreeProtocol and onLogOut do
 * nothing.
 */
package im.yixin.b.qiye.service.impl;

import event.EventDispatcher;
import event.EventListener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.service.StickerPlugin;
import com.netease.service.nim.RemoteInterface;
import com.netease.service.sticker.IStickerCollectionItem;

import app.preferences.AppPreferences;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.model.dao.table.StickersCollectionTable;
import im.yixin.b.qiye.module.sticker.activity.PreviewStickerActivity;
import im.yixin.b.qiye.module.sticker.activity.StickerCollectionEditActivity;
import im.yixin.b.qiye.module.sticker.helper.StickerHelper;
import im.yixin.b.qiye.module.sticker.helper.UiHelper;
import im.yixin.b.qiye.module.sticker.loader.Loader;
import im.yixin.b.qiye.module.sticker.manager.SystemEmojiDataCache;
import im.yixin.b.qiye.module.sticker.model.EmojiManager;
import im.yixin.b.qiye.module.sticker.model.StickerManager;
import im.yixin.b.qiye.network.http.res.EmojiInfo;
import im.yixin.b.qiye.network.http.res.StickerDeleteResInfo;
import im.yixin.b.qiye.network.http.res.StickerItemResInfo;
import im.yixin.b.qiye.network.http.res.StickersResInfo;
import im.yixin.b.qiye.network.http.trans.AddCollectStickerTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.nim.trans.NimTrans;

import java.util.Set;
import java.util.regex.Matcher;

public class StickerPluginImpl implements StickerPlugin {

    @Nullable
    @Override
    public Object newStickerTable() {
        // Returns a new table object on every call.
        return new StickersCollectionTable();
    }

    @Override
    public void initCache() {
        StickerManager.getInstance().buildCache();
    }

    @Nullable
    @Override
    public Matcher matcher(@NonNull CharSequence body) {
        // Each call returns a new matcher over body from the shared emoji pattern; the caller runs
        // find() on it.
        return EmojiManager.getPattern().matcher(body);
    }

    @Nullable
    @Override
    public Drawable getDrawable(@NonNull Context context, @NonNull String value) {
        return EmojiManager.getDrawable(context, value);
    }

    @Override
    public void loadThumbnailImage(@NonNull ImageView image, boolean thumb, boolean isOriginal, @Nullable ProgressBar progress, @Nullable String path, @Nullable String remoteUrl, @Nullable String thumbRemoteUrl, String thumbMediaId, boolean networkSupported) {
        Loader.getInstance().load(image, thumb, isOriginal, progress, path, remoteUrl, thumbRemoteUrl, thumbMediaId, networkSupported);
    }

    @Override
    public void init(@NonNull Context context) {

    }

    @Override
    public void onUserAgreeProtocol() {

    }

    @Override
    public void onLogOut() {

    }

    @Override
    public void afterLogin(@NonNull Set<Integer> configs) {
        // Each config in the set is handled once; values other than 424 and 460 are ignored.
        for (Integer config : configs) {
            switch (config) {
                case 424:
                    StickerHelper.getCollectStickersRequest();
                    break;
                case 460:
                    SystemEmojiDataCache.getInstance().requestRemoteData();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initListeners(@NonNull Context context) {
        // Every call adds one more listener to the dispatcher, so calling this twice makes each
        // response and push be handled twice.
        EventDispatcher.getInstance().addListener(new EventListener() {
            @Override
            public void processUI(Remote remote) {

            }

            @Override
            public Boolean processThread(Remote remote) {
                // Returns false for every remote event on the worker thread.
                return false;
            }

            @Override
            public Boolean processHttp(FNHttpsTrans trans) {
                // Failed responses are skipped. For each action the response data is cast to the
                // type that action returns, so a different payload type would throw
                // ClassCastException.
                if (trans.isSuccess()) {
                    if (trans.getAction() == 2080) {
                        StickersResInfo emoticonsResInfo = (StickersResInfo) trans.getResData();
                        StickerHelper.updateCollectStickers(emoticonsResInfo);
                        // The timetag from the response is stored as the last update time, and
                        // only after the collection has been updated.
                        AppPreferences.setLastEmoticonUpdateTime(emoticonsResInfo.getTimetag());
                    } else if (trans.getAction() == 2077) {
                        StickerItemResInfo itemResInfo = (StickerItemResInfo) trans.getResData();
                        StickerHelper.addCollectStickerItem(itemResInfo);
                    } else if (trans.getAction() == 2078) {
                        StickerDeleteResInfo itemResInfo = (StickerDeleteResInfo) trans.getResData();
                        // Removes the collected stickers named in the response's list.
                        StickerHelper.deleteCollectStickers(itemResInfo.getList());
                    } else if (trans.getAction() == 2079) {
                        StickersResInfo emoticonsResInfo = (StickersResInfo) trans.getResData();
                        StickerHelper.moveCollectStickers(emoticonsResInfo);
                    }
                }
                // Returns true for every response, whether or not it succeeded or matched an
                // action above.
                return true;
            }

            @Override
            public void processPush(NimTrans nimTrans) {
                // A push with action 7019 fetches the whole collected list again instead of
                // changing one item.
                if (nimTrans.getAction() == 7019) {
                    StickerHelper.getCollectStickersRequest();
                }
            }
        });
    }

    @Override
    public void dealRemote(Context context, @NonNull RemoteInterface remote) {
        // Only action 2077 is handled, and its body must be an AddCollectStickerTrans.
        if (remote.getAction() == 2077) {
            UiHelper.processAddResult(context, (AddCollectStickerTrans) remote.getBody());
        }
    }

    @NonNull
    @Override
    public String getPluginName() {
        return "StickerPluginImpl";
    }

    @Nullable
    @Override
    public Boolean isStickerSupport(String sessionId) {
        return StickerHelper.isStickerSupport(sessionId);
    }

    @Nullable
    @Override
    public Object addCustomStickerEmojInfoRequest(@NonNull Context context, @NonNull Object emojInfo) {
        // The argument is cast to EmojiInfo, and the helper's result is returned as is.
        return StickerHelper.addCustomStickerRequest(context, (EmojiInfo) emojInfo);
    }

    @Nullable
    @Override
    public void addCustomStickerRequest(@NonNull Context context, @NonNull Object cloneStickers) {
        // The argument must be a String, or the cast throws.
        StickerHelper.addCustomSticerRequest(context, (String) cloneStickers);
    }

    @Nullable
    @Override
    public Boolean isPlus(@NonNull IStickerCollectionItem object) {
        return StickerHelper.isPlus(object);
    }

    @Override
    public void startPreviewStickerActivity(@NonNull Context context, @NonNull IMMessage object) {
        PreviewStickerActivity.start(context, object);
    }

    @Override
    public void startStickerCollectionEditorActivity(@NonNull Context context, int flag) {
        StickerCollectionEditActivity.start(context, flag);
    }
}
