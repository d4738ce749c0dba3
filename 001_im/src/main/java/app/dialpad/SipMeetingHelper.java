/*
 * Static helpers for phone (SIP) meetings: converting between meeting member states and
 * contact-picker items, starting a meeting from picked contacts, reacting to join failures,
 * feeding queued meeting events to SipMeetingActivity, and resolving member names and avatars.
 * Name and avatar lookups try the uid first, then local contacts and an exact phone-number match,
 * falling back to the raw uid or phone. No state is kept here; every method works only on its
 * arguments and the shared caches it queries.
 */
package app.dialpad;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.netease.service.contact.ContactInterface;
import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.contact.SmallContact;

import sip.SipMeetingJoinTrans;

import app.log.LogHelper;
import app.meeting.SipMeetingRequests;
import app.ui.toast.ToastUtil;
import contactselect.ContactSelector;
import app.model.EnterpriseUser;

import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.qiye.common.util.ContactViewHelper;
import im.yixin.b.qiye.model.SipMeetingEvent;
import im.yixin.b.qiye.model.SipMeetingMemberState;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.PhoneContactItem;
import im.yixin.b.qiye.module.contact.item.SelectContactItemResult;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.b.qiye.module.friends.FriendsCache;
import im.yixin.b.qiye.module.telemeeting.telbean.TelContact;
import im.yixin.business.qiye.network.req.MeetingCheckRequest;
import im.yixin.b.qiye.sipsdk.MyCall;
import im.yixin.b.qiye.ui.SipMeetingActivity;

import java.util.ArrayList;
import java.util.List;

public class SipMeetingHelper {

    /**
     * Builds one type-1 picker item per member from uid and phone; members for which
     * ContactSelector builds nothing are dropped, and a null list gives an empty result.
     */
    public static ArrayList<BaseContactItem> toContactItems(List<SipMeetingMemberState> meetingMembers) {
        ArrayList<BaseContactItem> baseContactItems = new ArrayList<>();

        if (meetingMembers != null) {
            for (SipMeetingMemberState member : meetingMembers) {
                BaseContactItem baseContactItem = ContactSelector.INSTANCE.buildContactItem(1, member.getUid(), member.getPhone());
                if (baseContactItem != null) {
                    baseContactItems.add(baseContactItem);
                }
            }
        }

        return baseContactItems;
    }

    /**
     * Unlike toContactItems, skips the signed-in account and keeps members that ContactSelector
     * cannot build, wrapping their number as a type-6 phone contact item.
     */
    public static ArrayList<BaseContactItem> toContactItemsExcludingSelf(List<SipMeetingMemberState> meetingMembers) {
        ArrayList<BaseContactItem> baseContactItems = new ArrayList<>();

        if (meetingMembers != null) {
            for (SipMeetingMemberState member : meetingMembers) {
                // Only a member that has a uid equal to the current account is skipped; phone-only
                // entries are always kept.
                if (member.hasUid() && TextUtils.equals(member.getUid(), AppCache.getAccount())) {
                    continue;
                }
                BaseContactItem baseContactItem = ContactSelector.INSTANCE.buildContactItem(1, member.getUid(), member.getPhone());
                if (baseContactItem != null) {
                    baseContactItems.add(baseContactItem);
                } else {
                    //参会人非企业员工
                    TelContact contact = new TelContact();
                    contact.addPhone(member.getPhone());
                    // The phone number doubles as the name, since nothing else is known about this
                    // member.
                    contact.setName(member.getPhone());
                    PhoneContactItem phoneContactItem = new PhoneContactItem(new PhoneContact(contact, true), 6);
                    // Marks the member's own number as the selected mobile inside the new item.
                    phoneContactItem.getSelectedMobile().add(phoneContactItem.getContactItemInnerByPhone(member.getPhone()));
                    baseContactItems.add(phoneContactItem);
                }
            }
        }

        return baseContactItems;
    }

    /**
     * Null or empty input only logs and returns an empty list. For each select result, an empty id
     * or "0" becomes a null uid and contact id, and contact type 12 always gets a null uid while
     * keeping its contact id.
     */
    public static List<SipMeetingMemberState> toMemberStates(List<BaseContactItem> contactItems) {
        List<SipMeetingMemberState> meetingMembers = new ArrayList<>();

        if (contactItems != null && contactItems.size() != 0) {
            List<SelectContactItemResult> selectContactItemResults = ContactSelector.buildSelectResults(contactItems);
            LogHelper.logPlain("SipMeetingHelper", "selectedContacts counts : " + selectContactItemResults.size());

            for (SelectContactItemResult item : selectContactItemResults) {
                try {
                    SipMeetingMemberState sipMeetingMember = new SipMeetingMemberState();
                    String contactId = TextUtils.isEmpty(item.getId()) || "0".equals(item.getId()) ? null : item.getId();
                    sipMeetingMember.setUid(contactId);
                    if (item.getContactType() == 12) {
                        sipMeetingMember.setUid(null);
                    }
                    sipMeetingMember.setPhone(item.getMobile());
                    sipMeetingMember.setContactId(contactId);
                    sipMeetingMember.setContactType(item.getContactType());
                    sipMeetingMember.setContactName(item.getName());
                    meetingMembers.add(sipMeetingMember);
                } catch (Exception ex) {
                    LogHelper.logPlain("SipMeetingHelper", ex.getMessage());
                }
            }
        } else {
            LogHelper.logPlain("SipMeetingHelper", "select sip meeting contact is empty");
        }

        return meetingMembers;
    }

    /**
     * Routes one event by its what code to the matching SipMeetingActivity handler; a null event
     * or any other code does nothing.
     */
    private static void dispatchEvent(SipMeetingActivity activity, MyCall call, SipMeetingEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getWhat()) {
            case 1:
                activity.handleCancelAllMute(event, call);
                break;
            case 2:
                activity.handleApplyInvite(event, call);
                break;
            case 4:
                activity.handleMtgEnd(event, call);
                break;
            case 3:
                activity.handleRefuseInvite(event, call);
                break;
        }
    }

    /**
     * 开始电话会议
     */
    public static void startMeeting(List<BaseContactItem> selectedContacts, Intent intent) {
        // No request is sent when no picked contact converts into a member. The media type is read
        // from the intent extra meeting_media_type and is 0 when the intent or the extra is
        // missing.
        List<SipMeetingMemberState> sipMeetingMembers = toMemberStates(selectedContacts);
        if (sipMeetingMembers.isEmpty()) {
            return;
        }

        int meetingMediaType = 0;
        if (intent != null) {
            meetingMediaType = intent.getIntExtra("meeting_media_type", 0);
        }

        LogHelper.logPlain("SipMeetingHelper", "Conversation start sip meeting meetingMediaType = " + meetingMediaType);
        LogHelper.logPlain("SipMeetingHelper", "create sip meeting member: " + JSON.toJSONString(sipMeetingMembers));
        SipMeetingRequests.createMeetingWithMembers(sipMeetingMembers, meetingMediaType);
    }

    /**
     * Null, empty and shorter-than-4 inputs come back unchanged; "13800001111" gives "1111".
     */
    public static String lastFourDigits(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }

        int numberLength = phone.length();
        if (numberLength < 4) {
            return phone;
        }

        int fromIndex = numberLength - 4;
        return phone.substring(fromIndex);
    }

    /**
     * Does nothing for null arguments or a successful result. Codes 2071, 2070 and 2059 show fixed
     * messages, and 2071 adds the scheduled start time only when startTime is positive. Code 2072
     * opens SipMeetingActivity for the meeting id, but only when the original request was a
     * MeetingCheckRequest. Any other code shows the server's message, or a generic failure text
     * when that message is empty.
     */
    public static void handleJoinError(Activity activity, SipMeetingJoinTrans result, long startTime) {
        if (activity == null || result == null) {
            return;
        }
        if (result.isSuccess()) {
            return;
        }

        if (result.getResCode() == 2071) {
            if (startTime > 0) {
                ToastUtil.showToast(activity, "电话会议暂未开始，预约时间" + TimeFormatter.format(startTime) + "，最早可提前15分钟进入");
            } else {
                ToastUtil.showToast(activity, "电话会议暂未开始");
            }
        } else if (result.getResCode() == 2070) {
            ToastUtil.showToast(activity, "您在电脑端已进入会议，无法重复加入");
        } else if (result.getResCode() == 2072) {
            if (result.getReqData() instanceof MeetingCheckRequest) {
                SipMeetingActivity.start(activity, ((MeetingCheckRequest) result.getReqData()).getMtgId(),
                        null);
            }
        } else if (result.getResCode() == 2059) {
            ToastUtil.showToast(activity, "主持人未进入,请联系主持人发起会议");
        } else {
            if (TextUtils.isEmpty(result.getResMsg())) {
                ToastUtil.showToast(activity, "进入会议失败");
            } else {
                ToastUtil.showToast(activity, result.getResMsg());
            }
        }
    }

    /**
     * Handles at most one queued event per call, so callers must call again to take the next one.
     * A missing or finishing activity, a call that is not a SIP meeting or an empty queue returns
     * before anything is popped, leaving the queue untouched.
     */
    public static void processNextEvent(SipMeetingActivity activity, MyCall call) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (call == null || !call.isSipMeeting()) {
            return;
        }

        if (call.isSipMeetingQueueEmpty()) {
            LogHelper.logPlain("SipMeetingHelper", "sip meeting queue is empty quit");
            return;
        }

        dispatchEvent(activity, call, call.popSipMeetingEvent());
    }

    public static void loadHeadImage(HeadImageView avatarImage, SipMeetingMemberState member) {
        if (avatarImage == null || member == null) {
            return;
        }
        loadHeadImageByUid(avatarImage, member.getUid(), member.getPhone(), member.getContactType());
    }

    /**
     * An empty uid or "0" means no account: the avatar comes from an exact phone match, shown as
     * type 1, or else from a blank id with the given type. With a uid, a local contact wins, then
     * a phone match narrowed by uid and type, and last the given uid, type and phone as they are.
     */
    public static void loadHeadImageByUid(HeadImageView avatarImage, String uid, String phone, int contactType) {
        if (avatarImage == null) {
            return;
        }
        if (TextUtils.isEmpty(uid) || "0".equals(uid)) {
            //uid为空，进行一次电话号码查询
            SmallContact match = ContactPluginHelper.numberExactMatch(phone, null, -1);
            if (match != null) {
                ContactViewHelper.setAvatarByIdAndMobile(match.getId(), 1, phone, avatarImage);
            } else {
                ContactViewHelper.setAvatarByIdAndMobile("", contactType, null, avatarImage);
            }
        } else {
            //如果uid不为空，先用uid看本地contact
            ContactInterface contact = ContactPluginHelper.geContact(uid);
            if (contact != null) {
                ContactViewHelper.setAvatarByIdAndMobile(contact.getGuid(), 1, phone, avatarImage);
            } else {
                //本地找不到就找手机联系人
                SmallContact match = ContactPluginHelper.numberExactMatch(phone, uid, contactType);
                if (match != null) {
                    ContactViewHelper.setAvatarByIdAndMobile(match.getId(), match.getType(), match.getPhone(), avatarImage);
                } else {
                    //手机也没有者用传进来的赋值
                    ContactViewHelper.setAvatarByIdAndMobile(uid, contactType, phone, avatarImage);
                }
            }
        }
    }

    /**
     * 参会人名称，无 uid 时返回电话号码后四位
     */
    public static String getDisplayName(SipMeetingMemberState member) {
        // Passes hidePhone as true, so a member with a phone but no resolved name shows only the
        // last four digits; with no phone the uid is returned.
        return getMemberName(member, true);
    }

    /**
     * 根据电话号码返回联系人姓名或电话号码
     */
    public static String getNameOrPhone(SipMeetingMemberState member, boolean hidePhone) {
        // With hidePhone, a member lacking a uid gets the last four digits without any lookup;
        // otherwise the name of an exact phone match is returned, or else the full phone.
        if (member == null) {
            return null;
        }
        if (hidePhone && !member.hasUid()) {
            return SipMeetingHelper.lastFourDigits(member.getPhone());
        }
        SmallContact match = ContactPluginHelper.numberExactMatch(member.getPhone(), String.valueOf(member.getContactId()), member.getContactType());
        if (match != null) {
            return match.getName();
        } else {
            return member.getPhone();
        }
    }

    /**
     * 获取成员名称，返回的默认名称可能是uid或电话号码
     */
    public static String getMemberName(SipMeetingMemberState member, boolean hidePhone) {
        if (member == null) {
            return null;
        }
        return resolveMemberName(member.getUid(), member.getPhone(), hidePhone);
    }

    //获取参会人名称
    public static String resolveMemberName(String uid, String phone, boolean hidePhone) {
        // Lookup order: contact name by uid, then the friends cache, then an exact phone match of
        // type 1, 12, 6 or 9. An empty phone ends the search with the uid, which may itself be
        // null or empty. Example: an unknown uid, phone "13800001111", no match and hidePhone true
        // give "1111".
        String name = null;
        if (!TextUtils.isEmpty(uid)) {
            name = ContactPluginHelper.getContactNameByUid(uid);
        }
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        // Reached also when uid is empty, in which case the friends cache is queried with that
        // empty or null value.
        EnterpriseUser baseEntity = FriendsCache.INSTANCE.getFriend(uid);
        if (baseEntity != null) {
            name = baseEntity.getName();
        }
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        if (TextUtils.isEmpty(phone)) {
            return uid;
        }
        SmallContact match = ContactPluginHelper.numberExactMatch(phone, null, -1);
        //返回手机联系人名称
        if (match != null && (match.getType() == 1
                || match.getType() == 12
                || match.getType() == 6
                || match.getType() == 9)) {
            return match.getName();
        }
        if (hidePhone) {
            return lastFourDigits(phone);
        }
        return phone;
    }
}
