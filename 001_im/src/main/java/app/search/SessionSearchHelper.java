/*
 * Runs a full-text search of the NIM message index, either across all sessions or inside one, and
 * turns each matching record into a SessionSearchItem. toContactItems filters the records: it
 * drops peer-to-peer sessions on the blacklist, and also the chat with the user's own account
 * unless the file-assistant preference reports open. A null query for the all-session search, or a
 * null result from the SDK, gives an empty list.
 */
package app.search;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import search.SearchQuery;

import java.util.ArrayList;
import java.util.List;

import blacklist.BlacklistManager;

import app.preferences.AppPreferences;

public class SessionSearchHelper {
    public static List<BaseContactItem> searchAllSessions(SearchQuery query) {
        if (query == null) {
            return new ArrayList<BaseContactItem>();
        }
        // Passing Integer.MAX_VALUE as the limit puts no practical cap on how many records come
        // back.
        List<MsgIndexRecord> records = NIMClient.getService(MsgService.class).searchAllSessionBlock(query.keyword, Integer.MAX_VALUE);
        return toContactItems(records);
    }

    public static List<BaseContactItem> searchSessions(SearchQuery query, String sessionId, SessionTypeEnum sessionType) {
        // An empty or null sessionId widens the search to all sessions, and sessionType is then
        // ignored.
        if (TextUtils.isEmpty(sessionId)) {
            return searchAllSessions(query);
        }
        List<MsgIndexRecord> records = NIMClient.getService(MsgService.class).searchSessionBlock(query.keyword, sessionType, sessionId);
        return toContactItems(records);
    }


    private static boolean isBlockedSession(String sessionId) {
        return BlacklistManager.INSTANCE.isBlocked(sessionId);
    }

    private static List<BaseContactItem> toContactItems(List<MsgIndexRecord> indexRecords) {
        List<BaseContactItem> contactItems = new ArrayList<BaseContactItem>();
        if (indexRecords != null) {
            for (MsgIndexRecord record : indexRecords) {
                // The blacklist check covers only P2P records, so records of other session types
                // are kept even if their id is blocked. The own-account skip applies only while
                // isCloseClientFileAssistantOpen() returns false.
                if ((record.getSessionType() == SessionTypeEnum.P2P && isBlockedSession(record.getSessionId()))
                        || (!AppPreferences.isCloseClientFileAssistantOpen() && record.getSessionType() == SessionTypeEnum.P2P && TextUtils
                        .equals(record.getSessionId(), NimPluginHelper.getAccount()))) {
                    continue;
                }
                SessionSearchItem item = new SessionSearchItem();
                item.setRecord(record);

                contactItems.add(item);
            }
        }

        return contactItems;
    }

    public static class SessionSearchItem extends BaseContactItem {
        private MsgIndexRecord record;

        @Override
        public int getItemType() {
            return ItemTypes.CHAT_HISTORY;
        }

        @Override
        public String belongsGroup() {
            return null;
        }

        public MsgIndexRecord getRecord() {
            return record;
        }

        public void setRecord(MsgIndexRecord record) {
            this.record = record;
        }

    }
}
