/*
 * Keeps one process-wide copy of the system emoji set, restored from a stored JSON string when the
 * instance is built and replaced whenever newer data arrives. getInstance builds the single
 * instance under double-checked locking, and the constructor binds the remote listener before
 * reading the stored string. requestRemoteData only starts a fetch; the cached value changes only
 * through update, which the listener calls when a matching reply holds a SystemEmoji, and update
 * writes the data back to preferences for the next initCache.
 */
package im.yixin.b.qiye.module.sticker.manager;

import remote.RemoteListener;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.sticker.model.SystemEmoji;
import im.yixin.b.qiye.network.http.StickerHttpClient;
import im.yixin.b.qiye.network.http.trans.SystemEmojiTrans;

public final class SystemEmojiDataCache {
    /**
     * volatile so the unlocked read in getInstance never sees a half-built instance.
     */
    private static volatile SystemEmojiDataCache mInstance;
    private SystemEmoji mSystemEmoji;
    private RemoteListener mRemoteProxy = new RemoteListener() {

        @Override
        public void onReceive(Remote remote) {
            if (remote.getAction() == 2161
                    && (remote.getBody() instanceof SystemEmojiTrans)) {
                SystemEmojiTrans trans = (SystemEmojiTrans) remote.getBody();
                if (trans.getResData() != null && trans.getResData() instanceof SystemEmoji) {
                    SystemEmojiDataCache.this.update((SystemEmoji) trans.getResData());
                }
            }
        }
    };

    private SystemEmojiDataCache() {
        mRemoteProxy.bind(true);
        initCache();
    }

    public static SystemEmojiDataCache getInstance() {
        if (mInstance == null) {
            synchronized (SystemEmojiDataCache.class) {
                if (mInstance == null) {
                    mInstance = new SystemEmojiDataCache();
                }
            }
        }
        return mInstance;
    }

    public SystemEmoji getData() {
        return mSystemEmoji;
    }

    public void initCache() {
        try {
            String rawData = FNPreferences.SYSTEM_EMOJI_RAWDATA.getString("");
            // An empty stored string leaves mSystemEmoji as it was, null for a new instance; a
            // parse failure is only logged and also leaves it unchanged.
            if (!TextUtils.isEmpty(rawData)) {
                mSystemEmoji = JSON.parseObject(rawData, SystemEmoji.class);
            }
        } catch (Exception e) {
            // 解析失败
            e.printStackTrace();
        }
    }

    public void requestRemoteData() {
        StickerHttpClient.fetchSystemEmoji(0L);
    }

    public void update(SystemEmoji data) {
        if(data == null){
            return;
        }
        // Data whose list is null is dropped and the previous cache is kept; a failed preference
        // write is only logged, so the sorted data stays in memory but is not restored on the next
        // initCache.
        if (data.getList() != null) {
            mSystemEmoji = data;
            mSystemEmoji.sortEmoji();
            try {
                FNPreferences.SYSTEM_EMOJI_RAWDATA.put(JSON.toJSONString(mSystemEmoji));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
