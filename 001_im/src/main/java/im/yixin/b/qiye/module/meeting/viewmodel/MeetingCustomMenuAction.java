/*
 * Customises the in-meeting menus and handles the injected invite item. configMoreMenus and
 * configToolbarMenus build the item lists that JoinMeetingViewModel places in the join options.
 * setupMenuClickListener registers a listener on the kit's meeting service that, for item 101,
 * calls startInviteMember. That method fetches the current meeting, converts its participants into
 * serializable NEMeetingUser records and opens MeetingInviteMemberActivity.
 */
package im.yixin.b.qiye.module.meeting.viewmodel;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.netease.yunxin.kit.meeting.sdk.NECallback;
import com.netease.yunxin.kit.meeting.sdk.NEInMeetingUserInfo;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingInfo;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingKit;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingOnInjectedMenuItemClickListener;
import com.netease.yunxin.kit.meeting.sdk.menu.NEMeetingMenuItem;
import com.netease.yunxin.kit.meeting.sdk.menu.NEMenuClickInfo;
import com.netease.yunxin.kit.meeting.sdk.menu.NEMenuItemInfo;
import com.netease.yunxin.kit.meeting.sdk.menu.NEMenuItemListBuilder;
import com.netease.yunxin.kit.meeting.sdk.menu.NEMenuItems;
import com.netease.yunxin.kit.meeting.sdk.menu.NEMenuStateController;
import com.netease.yunxin.kit.meeting.sdk.menu.NEMenuVisibility;
import com.netease.yunxin.kit.meeting.sdk.menu.NESingleStateMenuItem;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.meeting.MeetingInviteMemberActivity;
import im.yixin.qiye.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.log.LogHelper;

public class MeetingCustomMenuAction {

  /**
   * Custom id for the invite item; the click listener compares against it.
   */
  public static final int MENU_ITEM_INVITE_ID = 101;
  private static final String TAG = "MeetingCustomMenuAction";

  private Context context;

  public MeetingCustomMenuAction(Context context) {
    this.context = context;
  }

  /**
   * Builds the more menu in this order: invite, screen share, chat, whiteboard. The whiteboard
   * entry is forced to always visible; the others keep the kit's default visibility.
   */
  public List<NEMeetingMenuItem> configMoreMenus() {
    List<NEMeetingMenuItem> list = new ArrayList<>();
    NESingleStateMenuItem menuItem = new NESingleStateMenuItem(MENU_ITEM_INVITE_ID,
            NEMenuVisibility.VISIBLE_ALWAYS,
            new NEMenuItemInfo(AppCache.getString(R.string.invitation), R.drawable.nim_meeting_invite));
    NEMeetingMenuItem defaultChatMenuItem = NEMenuItems.chatMenu();
    NEMeetingMenuItem defaultWhiteboardMenuItem = NEMenuItems.whiteBoardShareMenu();
    defaultWhiteboardMenuItem.setVisibility(NEMenuVisibility.VISIBLE_ALWAYS);
    NEMeetingMenuItem defaultScreenShareMenu = NEMenuItems.screenShareMenu();
    list.add(menuItem);
    list.add(defaultScreenShareMenu);
    list.add(defaultChatMenuItem);
    list.add(defaultWhiteboardMenuItem);
    return new NEMenuItemListBuilder(list).build();
  }

  /**
   * 配置工具栏按钮：使用默认工具栏并移除 ID 为 2 的按钮
   */
  public List<NEMeetingMenuItem> configToolbarMenus() {
    NEMenuItemListBuilder toolbarMenuBuilder = NEMenuItemListBuilder.toolbarMenuBuilder();
    toolbarMenuBuilder.removeMenuById(2);
    return toolbarMenuBuilder.build();
  }

  /**
   * 配置点击事件的逻辑实现
   */
  public void setupMenuClickListener() {
    // Without a meeting service no listener is registered, so clicks on injected items go
    // unhandled.
    if (NEMeetingKit.getInstance().getMeetingService() == null) {
      return;
    }

    NEMeetingKit.getInstance().getMeetingService().setOnInjectedMenuItemClickListener(new NEMeetingOnInjectedMenuItemClickListener() {
      @Override
      public void onInjectedMenuItemClick(Context context, NEMenuClickInfo itemInfo, NEMeetingInfo meetingInfo, final NEMenuStateController menuStateController) {
        FragmentActivity fragmentActivity = null;
        if (context instanceof FragmentActivity) {
          fragmentActivity = (FragmentActivity) context;
        }
        if (fragmentActivity == null) {
          return;
        }
        LogHelper.logPlain(TAG, itemInfo.getItemId() + " click " + itemInfo.toString() + "  meeting " + meetingInfo.meetingId + "  " + meetingInfo.subject);
        if (itemInfo.getItemId() == MENU_ITEM_INVITE_ID) {
          startInviteMember(meetingInfo);
        }
      }
    });
  }

  /**
   * A null or empty input yields an empty list, never null. Each participant's tag becomes userId;
   * for users who joined through JoinMeetingViewModel that tag is their account.
   */
  public static ArrayList<NEMeetingUser> convertMeetingUserList(List<NEInMeetingUserInfo> data) {
    final ArrayList<NEMeetingUser> meetingUserArrayList = new ArrayList<>(8);
    if (data != null && data.size() > 0) {
      for (NEInMeetingUserInfo userInfo : data) {
        NEMeetingUser meetingUser = new NEMeetingUser();
        meetingUser.userId = userInfo.tag;
        meetingUser.userName = userInfo.userName;
        meetingUserArrayList.add(meetingUser);
      }
    }
    return meetingUserArrayList;
  }

  /**
   * The argument is not used: the inner callback's meetingInfo shadows it, and the meeting number
   * and participants come from a fresh getCurrentMeetingInfo lookup. The result code is not
   * checked; only null meeting data stops the invite screen.
   */
  public void startInviteMember(NEMeetingInfo meetingInfo) {
    NEMeetingKit.getInstance().getMeetingService().getCurrentMeetingInfo(new NECallback<NEMeetingInfo>() {
      @Override
      public void onResult(int code, String errorMsg, NEMeetingInfo meetingInfo) {
        if (meetingInfo == null) {
          return;
        }
        MeetingInviteMemberActivity.start(context, String.valueOf(meetingInfo.meetingNum),
                convertMeetingUserList(meetingInfo.userList));
      }
    });
  }

  /**
   * Serializable so the ArrayList of these records can be passed to
   * MeetingInviteMemberActivity.start.
   */
  public static class NEMeetingUser implements Serializable {
    public String userId;
    public String userName;

  }
}
