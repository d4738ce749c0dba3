package session;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.R;
import im.yixin.qiye.module.session.helper.MeetingAssistantHelper;
import im.yixin.qiye.module.session.helper.SystemNoticeHelper;
import im.yixin.qiye.module.team.cache.TeamDataCache;

/**
 * Names of sessions and their members: contacts for P2P, the team cache for teams. Screens that
 * show names register a Listener and are told which accounts changed.
 */
public class SessionNameHelper {

    public interface Listener {
        void onUsersUpdated(List<String> accounts);
    }

    private static final List<Listener> listeners = new ArrayList<>();

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public static void notifyUsersUpdated(List<String> accounts) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onUsersUpdated(accounts);
        }
    }

    public static String getSessionName(String sessionId, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.Team) {
            return TeamDataCache.getInstance().getTeamName(sessionId);
        }
        return getDisplayName(sessionId, sessionType);
    }

    // Contact display name, falling back to the account itself; the system notices' account has their title, the
    // meeting assistant and the special contacts their names.
    public static String getDisplayName(String account, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.Team) {
            return TeamDataCache.getInstance().getTeamName(account);
        }
        if (SystemNoticeHelper.isSystemAccount(account)) {
            return AppCache.getString(R.string.auto_gen_stringid277);
        }
        String name = ContactsDataCache.getInstance().findContactName(account);
        if (TextUtils.isEmpty(name) && MeetingAssistantHelper.isMeetingAssistant(account)) {
            return MeetingAssistantHelper.getAssistantName();
        }
        SpecialContactEnum special = SpecialContactEnum.getSpecialContactByUid(account);
        if (TextUtils.isEmpty(name) && special != null) {
            return special.getName();
        }
        return TextUtils.isEmpty(name) ? account : name;
    }

    public static String getAliasName(String account) {
        Contact contact = ContactsDataCache.getInstance().getContact(account);
        return contact == null ? null : contact.getRemarkName();
    }

    public static String getFromName(String account, SessionTypeEnum sessionType, boolean state) {
        return getDisplayName(account, SessionTypeEnum.P2P);
    }

    // Who revoked: in teams the member's team name ("you" for this account), in P2P the contact name.
    public static String getSessionNameRevoke(String account, SessionTypeEnum sessionType, String sessionId, boolean doSelf) {
        if (TextUtils.equals(account, NimKit.getAccount())) {
            return AppCache.getString(R.string.you);
        }
        if (sessionType == SessionTypeEnum.Team) {
            return TeamDataCache.getInstance().getNameOrYou(sessionId, account);
        }
        return getDisplayName(account, SessionTypeEnum.P2P);
    }

    // The IM account (uid) of the contact with this guid; the guid itself when no contact is known.
    public static String getUid(String guid) {
        Contact contact = ContactsDataCache.getInstance().getContactByGuid2(guid);
        return contact == null || TextUtils.isEmpty(contact.getUserId()) ? guid : contact.getUserId();
    }

    public static String toSessionId(String guid) {
        return getUid(guid);
    }
}
