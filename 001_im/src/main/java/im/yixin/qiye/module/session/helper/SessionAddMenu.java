/*
 * Builds the plus-button popup, shows it at an anchor view and routes each tapped item to its
 * screen. Items carry integer tags, and the click listener dispatches on those same tags. 3000
 * traces a click and opens a team-creation contact selector, and it is offered only when
 * AppCache.isNimForbiden() is false. 3004 opens adding friends, and 3001 opens the QR scanner.
 */
package im.yixin.qiye.module.session.helper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.netease.service.meeting.MeetingPluginHelper;
import com.netease.service.trace.TracePluginHelper;

import popupmenu.PopupMenu;
import popupmenu.PopupMenuItem;
import app.event.TraceHelper;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.barcode.activity.CaptureQRCodeActivity;
import im.yixin.b.qiye.module.friends.AddFriendsActivity;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * desc：点击加号弹窗
 */

public class SessionAddMenu {

    public static void showAddMenu(final Activity activity, final View anchorView) {
        final List<PopupMenuItem> items = new ArrayList<>();
        if(!AppCache.isNimForbiden()){
            items.add(new PopupMenuItem(3000, im.yixin.qiye.nim.R.drawable.receent_fragment_popup_create_team, activity.getString(R.string.menu_send_team_sms)));
        }
        items.add(new PopupMenuItem(3004, im.yixin.qiye.nim.R.drawable.receent_fragment_popup_add_friend, activity.getString(R.string.menu_add_friend)));
        items.add(new PopupMenuItem(3001, im.yixin.qiye.nim.R.drawable.receent_fragment_popup_scan, activity.getString(R.string.menu_scan_qr_code)));

        PopupMenu popupMenu = new PopupMenu(activity, items, new PopupMenu.OnItemClickListener2() {
            @Override
            public void onItemClick(PopupMenuItem item) {
                // Dispatches on the tag each item was created with; a tag with no case does
                // nothing.
                switch (item.tag) {
                    case 3000:
                        //创建群

                        TracePluginHelper.traceClick(activity, TraceHelper.INSTANCE.getCreateTeamEvent(), Collections.singletonMap("MsgGroupChatSource","MsgPage"));

                        // Opens the contact selector with team-invite options and request code
                        // 101, after the click has been traced with the message page as its
                        // source.
                        ContactSelectorFactory.startSelector(activity, ContactSelectorFactory.createTeamInviteOptions(), 101);
                        break;
                    case 3004:
                        //添加朋友
                        if (activity instanceof TActionBarActivity) {
                            // Launching needs a TActionBarActivity; with any other activity type
                            // this item does nothing.
                            TActionBarActivity actionBarActivity = (TActionBarActivity) activity;
                            AddFriendsActivity.FriendsLauncher.start(actionBarActivity);
                        }
                        break;
                    case 3001:
                        //扫一扫
                        if(!MeetingPluginHelper.allowChat(true)){
                            // When MeetingPluginHelper.allowChat(true) refuses, the listener
                            // returns without opening the scanner.
                            return;
                        }
                        Intent intent = new Intent(activity, CaptureQRCodeActivity.class);
                        activity.startActivity(intent);
                        break;
                    case 3002:
                        //帮助
                        if (activity instanceof TActionBarActivity) {

                            TActionBarActivity actionBarActivity = (TActionBarActivity) activity;
                            actionBarActivity.notifyUI(3000, 3008, true);
                        }
                        break;
                }
            }
        });
        // Shows the menu with wrap-content width and the anchor's current height as the last
        // argument, so the anchor must already be laid out for that height to be nonzero.
        popupMenu.show(anchorView, LayoutParams.WRAP_CONTENT, anchorView.getHeight());
    }
}
