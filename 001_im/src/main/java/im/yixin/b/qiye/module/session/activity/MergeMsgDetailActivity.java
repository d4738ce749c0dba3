/*
 * Shows the messages inside a merged message as a list, and lets the user forward the whole merge
 * to a contact or delete it from favorites through a popup menu. onCreate reads the intent,
 * installs the toolbar, then sets the title and builds the list from mergeInfo. The intent carries
 * either an IMMessage whose attachment holds the merged data, or the MergeMsgsInfo itself along
 * with a delete-button flag. onCreateOptionsMenu gives the "more" item a custom action view, and a
 * tap on it opens a ListPopupWindow whose choices go back through onOptionsItemSelected.
 * Forwarding opens a contact selector, and onActivityResult turns the first selected entry into a
 * session and type before the merge is sent as a custom message.
 */
package im.yixin.b.qiye.module.session.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.service.nim.MergeMsgInterface;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.CollectionUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.favor.helper.FavorHelper;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.module.session.adapter.MergeItemAdapter;
import im.yixin.app.qiye.module.session.extension.MergeMsgsAttachment;
import im.yixin.qiye.module.session.helper.ForwardHelper;
import im.yixin.b.qiye.module.teamsns.adapter.ListPopupAdapter;
import im.yixin.b.qiye.module.teamsns.util.YXCompat;
import im.yixin.b.qiye.module.webview.TransferProxy;
import im.yixin.b.qiye.network.http.res.MergeMsg;
import im.yixin.b.qiye.network.http.res.MergeMsgsInfo;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

import app.file.FileUtil;

import app.dialog.DialogHelper;

import app.ui.toast.ToastUtil;

/**
 * 合并消息详情页面
 */

public class MergeMsgDetailActivity extends TActionBarActivity implements View.OnClickListener {
    /**
     * intent 中合并消息的对象
     */
    private static final String KEY_MERGE_MSG = "mergemsg_info";
    /**
     * intent 消息对象
     */
    private static final String KEY_MESSAGE = "message";
    /**
     * intent 是否需要展示删除按钮
     */
    private static final String KEY_NEED_DELETE_BTN = "need_delete_btn";
    /**
     * 请求联系人选择器标识
     */
    private static final int CONTACT_SELECTOR_REQUEST = 1008;

    /**
     * Built once, on the first createMenuClickListener call, and reused after that. It is also
     * dismissed before the contact selector opens.
     */
    protected ListPopupWindow popupWindow;

    /**
     * Cached by createMenuItems on its first call. It reads needDeleteButton, so readIntentExtras
     * must have run by then; onCreate runs before the menu is created.
     */
    private List<MenuItem> menuItems;

    //列表数据
    protected List<? extends MergeMsgInterface> msgList;
    //列表适配器
    protected MergeItemAdapter adapter;
    /**
     * Set in initRecyclerView, even when there is no merge data to show.
     */
    protected RecyclerView recyclerView;

    /**
     * 合并消息展开的详情
     */
    protected MergeMsgsInfo mergeInfo;

    //PopupMenu 最大宽度
    private int popupWidth;

    /**
     * 是否需要显示删除按钮
     */
    protected boolean needDeleteButton = false;

    /**
     * With no merge data the title and list stay unset and the page shows empty.
     */
    private void initView() {
        if (mergeInfo == null) {
            return;
        }
        getSupportActionBar().setTitle(mergeInfo.getTitle());
        initRecyclerView();
    }

    /**
     * 发送消息
     */
    private void sendMergeMsgToSession(String sessionId, SessionTypeEnum sessionType) {
        // All three values are required. A session type that onActivityResult could not map
        // arrives as null and stops the send here, with no message to the user.
        if (sessionId != null && sessionType != null && mergeInfo != null) {
            IMMessage msg = MessageBuilder.createCustomMessage(sessionId, sessionType, new MergeMsgsAttachment(mergeInfo));

            if (msg != null) {
                //转发消息
                boolean succeed = ForwardHelper.forwardMessage(this, msg, sessionId, sessionType, new TransferProxy());
                // The toast appears only when ForwardHelper reports success; a failed forward
                // shows nothing from this method.
                if (succeed) {
                    ToastUtil.showToast(this, getString(R.string.has_send));
                }
            }
        }
    }


    /**
     * 构造列表数据
     */
    private static List<MergeMsgInterface> buildMsgList(MergeMsgsInfo msgsInfo) {
        // Null info or null data gives an empty list. Otherwise a time-tip row goes at index 0,
        // ahead of the messages: for example, 3 merged messages give a list of 4, which is why the
        // capacity is size + 1.
        if (msgsInfo == null || msgsInfo.getData() == null) {
            return new ArrayList<MergeMsgInterface>();
        } else {
            List<MergeMsgInterface> msgList = new ArrayList<MergeMsgInterface>(msgsInfo.getData().size() + 1);
            //添加首行时间提示
            msgList.add(MergeMsg.createTimeTipMergeMsg(msgsInfo.getData()));
            msgList.addAll(msgsInfo.getData());
            return msgList;
        }
    }

    /**
     * 启动合并消息详情页面
     *
     * @param context 上下文
     * @param msg     合并消息
     */
    public static void start(Context context, IMMessage msg) {
        // Sends the whole message. readIntentExtras later casts its attachment to
        // MergeMsgsAttachment, and since no delete flag is set the delete menu item never appears.
        Intent intent = new Intent();
        intent.setClass(context, MergeMsgDetailActivity.class);
        intent.putExtra(KEY_MESSAGE, msg);
        context.startActivity(intent);
    }

    /**
     * 启动合并消息详情页面
     *
     * @param context          上下文
     * @param info             合并消息详情
     * @param needDeleteButton 是否需要显示删除按钮
     */
    public static void start(Context context, MergeMsgsInfo info, boolean needDeleteButton) {
        // Passes the merge data directly, together with the flag that decides whether the delete
        // item is added.
        Intent intent = new Intent();
        intent.setClass(context, MergeMsgDetailActivity.class);
        intent.putExtra(KEY_MERGE_MSG, info);
        intent.putExtra(KEY_NEED_DELETE_BTN, needDeleteButton);
        context.startActivity(intent);
    }

    /**
     * 创建MenuItem
     */
    @SuppressLint("RestrictedApi")
    private List<MenuItem> createMenuItems() {
        // The list is built only once, so the first call fixes which items appear. The share item
        // is left out while AppCache reports NIM as forbidden.
        if (menuItems == null) {
            menuItems = new ArrayList<MenuItem>();
            // The MenuBuilder is used only to create MenuItem objects; the popup lists them
            // through ListPopupAdapter.
            MenuBuilder menu = new MenuBuilder(this);
            //add item
            if (!AppCache.isNimForbiden()) { //NIM 被禁用时不添加
                MenuItem sendContact = menu.add(Menu.NONE, R.id.action_send_contact, 0, R.string.menu_share_to_contact);
                menuItems.add(sendContact);
            }
            //删除收藏
            if (needDeleteButton) {
                MenuItem delete = menu.add(Menu.NONE, R.id.action_delete_favor, 0, R.string.delete);
                menuItems.add(delete);
            }
        }
        return menuItems;
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.item_list);
        recyclerView.setHasFixedSize(true);

        //layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The layout manager is set before this check, so the RecyclerView is configured even when
        // there is no data.
        if (mergeInfo == null) {
            return;
        }

        //list data
        msgList = buildMsgList(mergeInfo);
        //adapter
        adapter = new MergeItemAdapter(this, msgList);
        //RecyclerView设置adapter
        recyclerView.setAdapter(adapter);
    }

    /**
     * 读取intent中的信息
     * <p>
     * 注意：数据可能是直接传递的合并消息对象
     * 也可能是传递的消息对象
     */
    private void readIntentExtras() {
        // Any failure is printed and swallowed, such as a non-merge attachment failing the cast.
        // mergeInfo then stays null and initView shows nothing. When both extras are present,
        // KEY_MESSAGE wins.
        try {
            needDeleteButton = getIntent().getBooleanExtra(KEY_NEED_DELETE_BTN, false);

            if (getIntent().hasExtra(KEY_MESSAGE)) {
                IMMessage message = (IMMessage) getIntent().getSerializableExtra(KEY_MESSAGE);
                MergeMsgsAttachment attachment = (MergeMsgsAttachment) message.getAttachment();
                mergeInfo = attachment.getMergeMsgsData();
            } else if (getIntent().hasExtra(KEY_MERGE_MSG)) {
                mergeInfo = (MergeMsgsInfo) getIntent().getSerializableExtra(KEY_MERGE_MSG);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_detail);

        // The toolbar has to exist before initView sets the action bar title, and mergeInfo has to
        // be read before initView uses it.
        installToolbar();
        readIntentExtras();
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.merge_msg_detail_menu, menu);
        // Swaps the inflated "more" item's view for the custom popup trigger.
        setupMenuActionView(menu.findItem(R.id.action_more));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_send_contact) {
            // If any listed message has an expired file, a tip dialog shows instead of the
            // selector. Returning true keeps the popup listener from passing the item on to
            // fragments.
            if (FileUtil.hasExpiredFile(msgList)) {
                DialogHelper.showTipDialog(this, 1, null);
                return true;
            } else {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                showContactSelector();
            }
        } else if (itemId == R.id.action_delete_favor) {
            // Uses the favor id from the merge data; the call then falls through to super like
            // other items.
            FavorHelper.hintForDeleteFavor(this, mergeInfo.getMsgIdForFavor());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 显示联系人选择器
     */
    private void showContactSelector() {
        ContactSelectorFactory.startSelector(this, ContactSelectorFactory.createAccountSelector(mergeInfo), CONTACT_SELECTOR_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored, and so is any request code other than
        // CONTACT_SELECTOR_REQUEST.
        if (resultCode != Activity.RESULT_OK) {
            return;
        } else if (requestCode == CONTACT_SELECTOR_REQUEST) {

            if (data == null) {
                return;
            } else {
                List<Pair<String, Integer>> items = ForwardHelper.getSelectedItems(data);
                if (!CollectionUtils2.isEmpty(items)) {
                    // Only the first selected entry is used; any further selections are ignored.
                    Pair<String, Integer> item = items.get(0);
                    //获得会话及类型，转发消息
                    SessionTypeEnum sessionType = null;
                    // A second value of 1 or 11 maps to P2P and 2 maps to Team. Any other value
                    // leaves sessionType null, so sendMergeMsgToSession sends nothing.
                    if (1 == item.second || 11 == item.second) {
                        sessionType = SessionTypeEnum.P2P;
                    } else if (2 == item.second) {
                        sessionType = SessionTypeEnum.Team;
                    }

                    sendMergeMsgToSession(item.first, sessionType);
                }
            }
        }
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Action 3021 closes the page; other remote actions are ignored.
        if (remote.getAction() == 3021) {
            finish();
        }
    }

    /**
     * 获取popupMenu点击监听
     */
    public View.OnClickListener createMenuClickListener(final List<MenuItem> items) {
        // Listeners and style are set up only on the first call. Later calls just replace the
        // adapter and the content width.
        if (popupWindow == null) {
            popupWindow = new ListPopupWindow(this, null, 0);
            popupWindow.setListSelector(getApplicationContext().getResources().getDrawable(im.yixin.qiye.skinres.R.drawable.byx_comm_list_item_selector_press));
            popupWindow.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.pops_bg));
            Resources resources = getApplicationContext().getResources();
            // Caps the popup at the smaller of 4/5 of the screen width and the preference-dialog
            // width. For example, a 1080px-wide screen gives 864, and if the dimension resolves to
            // 960px the cap is 864.
            popupWidth = Math.min(resources.getDisplayMetrics().widthPixels * 4 / 5, resources.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_config_prefDialogWidth));

            popupWindow.setAnimationStyle(im.yixin.qiye.skinres.R.style.AnimationUpDown);

            popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MenuItem item = (MenuItem) parent.getAdapter().getItem(position);
                    // Items this activity does not handle are offered to each attached fragment in
                    // order, stopping at the first fragment that consumes the item.
                    if (!onOptionsItemSelected(item)) {
                        //如果当前的activity不处理，则交给其下属的fragment去处理
                        List<Fragment> fragments = getSupportFragmentManager().getFragments();
                        if (fragments != null) {
                            for (int index=0; index<fragments.size(); index++) {
                                Fragment fragment = fragments.get(index);
                                if (fragment != null && fragment.onOptionsItemSelected(item)) {
                                    break;
                                }
                            }
                        }

                    }
                    // The popup closes after every click, whether or not anything handled the
                    // item.
                    popupWindow.dismiss();
                }
            });

            popupWindow.setModal(true);
        }

        ListPopupAdapter adapter = new ListPopupAdapter(this, items);

        popupWindow.setAdapter(adapter);
        // The width is the adapter's maximum width as reported by YXCompat.getMaxWidth, but never
        // more than popupWidth.
        popupWindow.setContentWidth(Math.min(YXCompat.getMaxWidth(adapter), popupWidth));

        return new View.OnClickListener() {
            @Override
            public void onClick(View anchorView) {
                popupWindow.setAnchorView(anchorView);
                // The negative offset of 4/5 of the action bar height moves the popup upward. For
                // example, a 150px bar gives an offset of -120.
                popupWindow.setVerticalOffset((int) (-getSupportActionBar().getHeight() * 4.0f / 5));
                popupWindow.show();
            }
        };
    }

    protected void setupMenuActionView(MenuItem item) {
        if (item == null) {
            return;
        }
        View actionView = LayoutInflater.from(this).inflate(R.layout.view_merge_msg_detail_menu, null);
        //set action view
        MenuItemCompat.setActionView(item, actionView);

        List<MenuItem> menuList = createMenuItems();
        // With no items, both the action view and the menu item are hidden, though the click
        // listener is still attached below.
        if (menuList == null || menuList.size() == 0) {
            actionView.setVisibility(View.GONE);
            item.setVisible(false);
        }

        actionView.setOnClickListener(createMenuClickListener(menuList));
    }

    @Override
    public void onClick(View view) {

    }

}
