/*
 * Shows the user's saved favorites in a searchable list and, depending on which page launched it,
 * either opens a favorite's detail view or forwards it into the chat session passed in the launch
 * intent. Rows come from the PagerLoadManager singleton and are copied into mFavorData, which
 * FavorAdapter renders through viewHolderAtPosition. Search replaces mFavorData with
 * FavorHelper.search results and turns on the adapter's search mode. Later updates arrive as
 * Remote broadcasts in onReceiveRemote: deletions, sync results and the invalid-offline-favor
 * cleanup. onCreate must call findViews before initViews, because initViews and its helpers use
 * the view fields at once.
 */
package im.yixin.b.qiye.module.favor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.service.webview.WebViewPluginHelper;
import com.netease.service.work.WorkPluginHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;
import im.yixin.qiye.common.util.CollectionUtils;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.b.qiye.model.dao.table.FavorTableHelper;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.b.qiye.module.favor.FavorAdapter;
import im.yixin.b.qiye.module.favor.helper.FavorHelper;
import im.yixin.b.qiye.module.favor.model.FavorManager;
import im.yixin.b.qiye.module.favor.model.FavorModel;
import im.yixin.b.qiye.module.favor.model.PagerLoadManager;
import im.yixin.b.qiye.module.favor.model.TextAttach;
import im.yixin.b.qiye.module.favor.viewholder.AttendanceMsgViewHolder;
import im.yixin.b.qiye.module.favor.viewholder.AudioViewHolder;
import im.yixin.b.qiye.module.favor.viewholder.FileViewHolder;
import im.yixin.b.qiye.module.favor.viewholder.FolderMsgViewHolder;
import im.yixin.b.qiye.module.favor.viewholder.ImageViewHolder;
import im.yixin.b.qiye.module.favor.viewholder.LinkViewHolder;
import im.yixin.b.qiye.module.favor.viewholder.MergeMsgViewHolder;
import im.yixin.b.qiye.module.favor.viewholder.OAViewHolder;
import im.yixin.b.qiye.module.favor.viewholder.QuestionMsgViewHolder;
import im.yixin.b.qiye.module.favor.viewholder.TextViewHolder;
import im.yixin.b.qiye.module.favor.viewholder.ThirdViewHolder;
import im.yixin.b.qiye.module.favor.viewholder.VideoMsgViewHolder;
import im.yixin.b.qiye.module.session.activity.AttachmentActivity;
import im.yixin.b.qiye.module.session.activity.MergeMsgDetailActivity;
import im.yixin.b.qiye.module.session.activity.WatchVideoActivity;
import im.yixin.app.qiye.module.session.extension.QuestionAttachment;
import im.yixin.app.qiye.module.session.extension.CustomAttachment;
import im.yixin.app.qiye.module.session.extension.CustomFileAttachment;
import im.yixin.app.qiye.module.session.extension.VideoAttachment2;
import im.yixin.app.qiye.module.session.extension.MergeMsgsAttachment;
import im.yixin.app.qiye.module.session.extension.QuestionAttachment2;
import im.yixin.app.qiye.module.session.extension.UrlShareAttachment;
import im.yixin.qiye.module.session.helper.AppAideHelper;
import im.yixin.qiye.module.session.helper.AppStatusChecker;
import im.yixin.qiye.module.session.helper.AppStatusChecker.AppStatusListener;
import im.yixin.qiye.module.session.helper.ForwardHelper;
import im.yixin.qiye.module.session.helper.MessageHelper;
import im.yixin.b.qiye.module.session.model.FileAttachmentBean;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.module.teamsns.model.UrlShare;
import im.yixin.b.qiye.module.webview.TransferProxy;
import im.yixin.b.qiye.module.work.email.attachment.EmailAttachment;
import im.yixin.b.qiye.network.http.res.AppAideInfo;
import im.yixin.b.qiye.network.http.res.FavorDeleteResInfo;
import im.yixin.b.qiye.network.http.res.FetchFavorResInfo;
import im.yixin.b.qiye.network.http.res.MergeMsgsInfo;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.dialog.ActionSheetDialog;
import app.dialog.DialogHelper;
import app.dialog.DialogManager;

import app.task.TaskExecutor;

import app.file.FileUtil;

import app.preferences.AppPreferences;

import app.ui.toast.ToastUtil;

import storage.StorageUtils;

/**
 * 消息收藏夹
 */

public class FavorListActivity extends TActionBarActivity implements ViewHolderProvider, SearchView.OnQueryTextListener {

    /**
     * Intent key for the ParentPage value. initViews reads it, and the item click handler switches
     * on it.
     */
    public static final String EXTRA_PARENT = "extra_parent";

    /**
     * Intent key for a Serializable extra. In Message mode, forward casts it to IMMessage and uses
     * its session id and type as the forwarding target.
     */
    public static final String EXTRA_DATA = "extra_data";

    /**
     * Chooses the click behavior. PersonnalCenter opens detail pages and allows delete by long
     * press. Message forwards the tapped favorite and blocks long-press delete.
     */
    public enum ParentPage {
        Message,
        PersonnalCenter
    }

    /**
     * Action code that this activity sends to itself through RemoteSender after the invalid
     * cleanup. onReceiveRemote handles it by dismissing the loading dialog, refreshing the adapter
     * and updating the exceed hint.
     */
    private static final int AYS_FAVOR_EXCEED = 1;

    private static final String TAG = "FavorListActivity";

    private ListView lvFavor;

    private TextView emptyHint;

    private View favorFailHint;

    private View ll_empty;

    private ImageView iv_empty;

    /**
     * Filled by findInvalidFileFavors and read on a worker thread by the invalid dialog's delete
     * task. Nothing in this class clears it.
     */
    private List<FavorModel> invalidFavors; // 失效离线收藏

    private FavorAdapter mFavorAdapter;

    /**
     * Handed by reference to FavorAdapter, so it is cleared and refilled in place rather than
     * replaced. Every change is followed by notifyDataSetChanged on the UI thread.
     */
    private List<FavorModel> mFavorData = new ArrayList<FavorModel>();

    /**
     * Kept as a field so that onReceiveRemote can pass action 2025 to notifyStatus. appItemClick
     * sets it back to null in both callbacks. The question and attendance paths leave it set.
     */
    protected AppStatusChecker appCheck;

    /**
     * Read from the intent in initViews. It is null if no parent page was supplied.
     */
    private ParentPage parentPage;

    /**
     * Checks whether the app behind an OA favorite is available before opening its mobile URL. A
     * pending checker is reused rather than replaced. Both callbacks null the field afterwards, so
     * the next click starts with a new checker.
     */
    private void appItemClick(final AppAideInfo info) {
        if (appCheck == null) {
            appCheck = new AppStatusChecker();
        }
        appCheck.bindAppCallback(new AppStatusListener() {
            @Override
            public AppAideHelper.AppStatus appStatus() {
                return AppAideHelper.getAppStatus(info.getAppId());
            }

            @Override
            public void onAppExist() {
                WebViewPluginHelper.startApp(FavorListActivity.this, info.getMobileUrl(), true, info.getAppId());
                appCheck = null;
            }

            @Override
            public void onAppNotExist(AppAideHelper.AppStatus reason) {
                // An absent app and an invisible app get different messages. Any other reported
                // status shows nothing, but the checker is still released.
                if (reason == AppAideHelper.AppStatus.none) {
                    DialogHelper.showOneButtonDialog(FavorListActivity.this, null, AppCache.getString(R.string.app_unsale2), AppCache.getString(R.string.ok), true, null);
                } else if (reason == AppAideHelper.AppStatus.invisible) {
                    DialogHelper.showOneButtonDialog(FavorListActivity.this, null, getString(R.string.open_in_pc), AppCache.getString(R.string.ok), true, null);
                }
                appCheck = null;
            }
        }, this, 0);
    }

    /**
     * Type 12 uses the same status flow as appItemClick, except that the app id comes from the
     * attachment and an existing app opens the attendance screen. Any exception, including a
     * failed cast of the attachment, is printed and swallowed.
     */
    private void attendanceActivity(FavorModel model) {
        try {
            final QuestionAttachment attendanceAttachment = (QuestionAttachment) FavorHelper.getAttach(model);
            if (appCheck == null) {
                appCheck = new AppStatusChecker();
            }
            appCheck.bindAppCallback(new AppStatusListener() {
                @Override
                public AppAideHelper.AppStatus appStatus() {
                    return AppAideHelper.getAppStatus(attendanceAttachment.getAppId());
                }

                @Override
                public void onAppExist() {
                    WorkPluginHelper.startAttendanceActivity(FavorListActivity.this);
                }

                @Override
                public void onAppNotExist(AppAideHelper.AppStatus reason) {
                    if (reason == AppAideHelper.AppStatus.none) {
                        DialogHelper.showOneButtonDialog(FavorListActivity.this, null, AppCache.getString(R.string.app_unsale), AppCache.getString(R.string.ok), true, null);
                    } else if (reason == AppAideHelper.AppStatus.invisible) {
                        DialogHelper.showOneButtonDialog(FavorListActivity.this, null, getString(R.string.open_in_pc), AppCache.getString(R.string.ok), true, null);
                    }
                }
            }, this, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * findInvalidFileFavors runs first, whatever the stored invalid flag, so the dialog's delete
     * has the expired rows. Either condition leads to the invalid dialog. Otherwise, only the
     * exceed hint is updated and a sync may be requested.
     */
    private void checkFavors() {
        // 是否有收藏失败的离线收藏
        boolean invalid = AppPreferences.isOfflineFavorInvalid();
        // 查看所有失效的离线文件收藏
        if (findInvalidFileFavors() || invalid) {
            showFileInvalidDialog();
        } else {
            // Passing true lets favorExceedListener start a sync when the exceed flag is set and
            // the network is up.
            favorExceedListener(true);
        }
    }

    /**
     * Handles a deletion broadcast outside search mode. It calls load(1) on the pager, removes
     * from the pager's data the row whose message UUID matches, and copies that data into
     * mFavorData. If no UUID matches, the list is still recopied and the empty state rechecked.
     */
    private void deleteFavor(FavorModel model) {
        if (model == null) {
            return;
        }
        PagerLoadManager.getInstance().load(1);
        List<FavorModel> models = PagerLoadManager.getInstance().getData();
        if (models == null) {
            return;
        }

        // Only the first row with a matching UUID is removed. Later duplicates stay.
        int index = -1;
        for (int i = 0; i < models.size(); i++) {
            if (TextUtils.equals(models.get(i).getMsgUUID(), model.getMsgUUID())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            models.remove(index);
        }

        mFavorData.clear();
        mFavorData.addAll(models);
        if (mFavorAdapter != null) {
            mFavorAdapter.notifyDataSetChanged();
        }
        // 判断是否空提示
        onFavorChanged(false);
    }

    /**
     * Search-mode counterpart of deleteFavor. Only the visible search results are edited, matched
     * by message UUID, and the pager is not touched. Passing true makes an empty result show the
     * search-empty hint.
     */
    private void deleteFavorSearchMode(FavorModel model) {
        if (model == null) {
            return;
        }
        int index = -1;
        if (mFavorData != null) {
            for (int i = 0; i < mFavorData.size(); i++) {
                if (TextUtils.equals(mFavorData.get(i).getMsgUUID(), model.getMsgUUID())) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                mFavorData.remove(index);
            }
            if (mFavorAdapter != null) {
                mFavorAdapter.notifyDataSetChanged();
            }
            onFavorChanged(true);
        }
    }

    /**
     * Routes a tapped favorite by its type code: 7 link, 4 file, 5 OA, 9 video, 8 merged messages,
     * 11 question, 12 attendance. Type 10 does nothing on tap. Every other type, including 1, 2, 3
     * and 6, opens FavorDetailActivity.
     */
    private void enterFavorDetail(FavorModel favorModel) {
        switch (favorModel.getType()) {
            case 7:
                linkActivity(favorModel);
                break;
            case 4:
                fileActivity(favorModel);
                break;
            case 5:
                oaActivity(favorModel);
                break;
            case 9:
                videoActivity(favorModel);
                break;
            case 8:
                mergeActivity(favorModel);
                break;
            case 10:
                break;
            case 11:
                questionActivity(favorModel);
                break;
            case 12:
                attendanceActivity(favorModel);
                break;
            default:
                FavorDetailActivity.start(this, favorModel);
                break;
        }
    }

    /**
     * Shows the fail hint only while the stored exceed flag is set. With reqSync true and a
     * network connection, it also asks FavorHelper for a sync. The 2088 handler passes false, so
     * there it only refreshes the hint.
     */
    private void favorExceedListener(boolean reqSync) {
        if (!AppPreferences.isFavorExceed()) {
            favorFailHint.setVisibility(View.GONE);
        } else {
            favorFailHint.setVisibility(View.VISIBLE);
            if (reqSync && NetworkUtils2.isNetworkAvailable(FavorListActivity.this)) {
                FavorHelper.syncRequest(false, false);
            }
        }
    }

    /**
     * Opens a file favorite in AttachmentActivity. If the bean has no local path, one is built
     * from its URL, name and extension. The bean is then wrapped in an EmailAttachment that
     * carries the favorite as its extra.
     */
    private void fileActivity(FavorModel model) {
        FileAttachmentBean attach = (FileAttachmentBean) FavorHelper.getAttach(model);
        if (TextUtils.isEmpty(attach.getPath())) {
            attach.setPath(StorageUtils.buildFilePath(attach.getUrl(), attach.getName(), attach.getExt()));
        }
        final EmailAttachment attachment = new EmailAttachment();
        attachment.init(attach);
        attachment.setExtra(model);
        AttachmentActivity.startWithOptions(this, attachment, true, true, false, false);
    }

    /**
     * 是否有已过期失效的离线文件收藏
     */
    private boolean findInvalidFileFavors() {
        boolean change = false;
        List<FavorModel> addFavors = FavorManager.getInstance().getUnSyncAddFavors(true);
        if (addFavors == null)
            return false;
        for (FavorModel addFavor : addFavors) {
            // Only unsynced added favorites of types 4 and 3 are checked, by their file creation
            // time and expiry.
            if (addFavor.getType() == 4 || addFavor.getType() == 3) {
                // 离线文件失效
                if (FileUtil.isFileExpired(addFavor.getFileCreateTime(), addFavor.getFileExpire())) {
                    // Created at the first expired item, so it stays null when nothing has
                    // expired. The delete task checks it with CollectionUtils.isEmpty.
                    if (invalidFavors == null) {
                        invalidFavors = new ArrayList<FavorModel>();
                    }
                    invalidFavors.add(addFavor);
                    change = true;
                }
            }
        }
        return change;
    }

    /**
     * Must run before initViews, which uses these fields immediately.
     */
    private void findViews() {
        lvFavor = (ListView) findViewById(R.id.list_favor);
        emptyHint = (TextView) findViewById(R.id.hint_empty);
        favorFailHint = findViewById(R.id.favor_fail_hint);
        ll_empty = findViewById(R.id.ll_empty);
        iv_empty = (ImageView) findViewById(R.id.iv_empty);
    }

    /**
     * Builds a new message from the favorite, addressed to the session of the IMMessage passed in
     * EXTRA_DATA, then asks for confirmation before sending. Types 1, 3, 7, 8 and 9 can produce a
     * message. Types 2, 4, 5, 6, 11 and 12 only show a dialog saying they cannot be forwarded. Any
     * other type does nothing.
     */
    private void forward(FavorModel favorModel) {
        final IMMessage message = (IMMessage) getIntent().getSerializableExtra(EXTRA_DATA);
        IMMessage forward = null;
        switch (favorModel.getType()) {
            case 1: {
                TextAttach textAttach = (TextAttach) FavorHelper.getAttach(favorModel);
                forward = MessageBuilder.createTextMessage(message.getSessionId(), message.getSessionType(),
                        textAttach.getMsg());
                break;
            }
            case 3: {
                ImageAttachment imageAttach = (ImageAttachment) FavorHelper.getAttach(favorModel);
                // An image is forwarded only from its disk-cache file. If it is not cached, a
                // dialog says so and forward stays null, so no confirmation follows.
                File originImage = ImageLoaderKit.getDiskCache(imageAttach.getUrl());
                if (originImage == null)
                    DialogHelper.showOneButtonDialogByRes(this, 0, R.string.disable_forward_undownload, R.string.i_know, true, null);
                else {
                    forward = MessageHelper.createMediaMessage(message.getSessionId(),
                            message.getSessionType(), originImage, originImage.getName(), false);
                    // The new media message's attachment receives the favorite's extension.
                    FileAttachment attachment = (FileAttachment) forward.getAttachment();
                    attachment.setExtension(imageAttach.getExtension());
                }
                break;
            }
            case 2: {
                DialogHelper.showOneButtonDialogByRes(this, 0, R.string.audio_disable_forward, R.string.i_know, true, null);
                break;
            }
            case 4: {
                DialogHelper.showOneButtonDialogByRes(this, 0, R.string.file_disable_forward, R.string.i_know, true, null);
                break;
            }
            case 7: {
                // Custom types rebuild their attachment from the JSON string stored as the
                // favorite's content.
                CustomAttachment attachment = new UrlShareAttachment();
                attachment.fromJson(JSON.parseObject(favorModel.getContent()));
                forward = MessageBuilder.createCustomMessage(message.getSessionId(), message.getSessionType(),
                        attachment);
                break;
            }
            case 5:
            case 6: {
                DialogHelper.showOneButtonDialogByRes(this, 0, R.string.oa_disable_forward, R.string.i_know, true, null);
                break;
            }
            case 8: {
                CustomAttachment attachment = new MergeMsgsAttachment();
                attachment.fromJson(JSON.parseObject(favorModel.getContent()));
                forward = MessageBuilder.createCustomMessage(message.getSessionId(), message.getSessionType(),
                        attachment);
                break;
            }
            case 9: {
                CustomFileAttachment videoAttachment = new VideoAttachment2();
                videoAttachment.fromJson(JSON.parseObject(favorModel.getContent()));
                forward = MessageBuilder.createCustomMessage(message.getSessionId(), message.getSessionType(), videoAttachment);
                break;
            }
            case 11: {
                DialogHelper.showHintDialog(this, getString(R.string.question_forward_error), getString(R.string.i_know));
                break;
            }
            case 12: {
                DialogHelper.showHintDialog(this, getString(R.string.attendance_forward_error), getString(R.string.i_know));
                break;
            }
        }

        if (forward != null) {
            final String sessionId = message.getSessionId();
            final SessionTypeEnum sessionType = message.getSessionType();
            final IMMessage msg = forward;

            // Recipient name shown in the confirm dialog. Special accounts use their enum name,
            // other P2P sessions use the contact cache, and teams use the team cache. Other
            // session types keep the empty string.
            String recipientName = "";
            if (sessionType == SessionTypeEnum.P2P) {
                if (SpecialContactEnum.isSpecialAccount(sessionId)) {
                    recipientName = SpecialContactEnum.getSpecialContactByUid(sessionId).getName();
                } else {
                    recipientName = ContactsDataCache.getInstance().getContactName(sessionId);
                }
            } else if (sessionType == SessionTypeEnum.Team) {
                recipientName = TeamDataCache.getInstance().getTeamName(sessionId);
            }

            // When NIM is forbidden, a kicked-out notice replaces the confirmation and nothing is
            // sent.
            if (AppCache.isNimForbiden()) {
                DialogHelper.showOneButtonDialog(this, getString(R.string.login_kickout_title),
                        getString(R.string.login_kickout_disable_new),
                        getString(R.string.login_kickout_ok), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                return;
            }

            DialogHelper.createOkCancelDialog(this,
                    getString(R.string.confirm_send_to),
                    recipientName,
                    getString(R.string.ok),
                    getString(R.string.cancel), false, new DialogHelper.DialogCallback() {
                        @Override
                        public void doCancelAction() {
                        }

                        @Override
                        public void doOkAction() {
                            // The activity closes only when ForwardHelper reports success, so
                            // after a failed send the list stays open.
                            boolean result = ForwardHelper.forwardMessage(FavorListActivity.this, msg, sessionId, sessionType, new TransferProxy());
                            if (result) {
                                finish();
                            }
                        }
                    }).show();

        }
    }

    /**
     * Reads the parent page, checks for invalid or exceeded favorites, wires the list listeners,
     * then loads the first page into mFavorData before creating the adapter. Because the adapter
     * does not exist yet, resetFavorData skips its notify on this first fill.
     */
    private void initViews() {
        parentPage = (ParentPage) getIntent().getSerializableExtra(EXTRA_PARENT);
        checkFavors();
        lvFavor.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView currView, int scrollState) {
                // Paging runs only when scrolling stops with the last row visible, the list holds
                // more rows than are on screen, and search mode is off. When load() returns false,
                // the pager's data is copied back without a reload. When it returns true, a
                // no-more-data toast appears only if the last child's bottom edge equals the
                // list's height.
                showKeyboard(false);
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (lvFavor.getLastVisiblePosition() == mFavorData.size() - 1) {
                        // Example: 20 rows with 8 on screen passes this check. 5 rows all on
                        // screen fail it, so a short list never requests more pages.
                        if (lvFavor.getChildCount() < mFavorData.size()) {
                            if (!mFavorAdapter.isSearchMode()) {
                                // 是否是滑到底部了
                                if (!PagerLoadManager.getInstance().load()) {
                                    resetFavorData(false);
                                    onFavorChanged(false);
                                } else {
                                    View v = currView.getChildAt(lvFavor.getChildCount() - 1);
                                    int d = v.getBottom();
                                    if (d == currView.getHeight()) {
                                        ToastUtil.showToast(FavorListActivity.this, R.string.no_more_data);
                                    }

                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        lvFavor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows shift adapter positions, so the header count is subtracted before
                // indexing mFavorData. With one header, tapped position 3 becomes index 2.
                position = position - lvFavor.getHeaderViewsCount();
                FavorModel favorModel = mFavorData.get(position);
                switch (parentPage) {
                    case PersonnalCenter:
                        enterFavorDetail(favorModel);
                        break;
                    case Message:
                        forward(favorModel);
                        break;
                    default:
                        break;
                }
            }
        });

        lvFavor.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // 消息页面不提供删除功能
                if (ParentPage.Message == parentPage) {
                    return true;
                }
                List<String> list = new ArrayList<String>(1);
                list.add(getString(R.string.delete));
                ActionSheetDialog deleteDialog = new ActionSheetDialog(FavorListActivity.this, list, new ActionSheetDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int index, String label) {
                        // The index is recomputed when the menu button is clicked, from the
                        // position captured at long press. Only the message UUID goes to
                        // hintForDeleteFavor; the list itself is changed later, in
                        // onReceiveRemote.
                        FavorModel model = mFavorData.get(position - lvFavor.getHeaderViewsCount());
                        // 收藏字符串id
                        FavorHelper.hintForDeleteFavor(FavorListActivity.this, model.getMsgUUID());
                    }
                });
                deleteDialog.show();
                return true;
            }
        });
        // The first page is loaded with a reload before the adapter exists. Search mode is set off
        // explicitly before the adapter is attached.
        resetFavorData(true);
        mFavorAdapter = new FavorAdapter(this, mFavorData, this);
        searchModeChange(false);
        lvFavor.setAdapter(mFavorAdapter);
        onFavorChanged(false);
    }

    /**
     * 列表是否在搜索模式
     */
    private boolean interceptBroadcast() {
        // Needs the adapter created in initViews. onReceiveRemote calls it for every action except
        // AYS_FAVOR_EXCEED and 2025.
        return mFavorAdapter.isSearchMode();
    }

    /**
     * Opens a type 7 favorite's shared link in the web view. A missing attachment or an empty URL
     * is ignored.
     */
    private void linkActivity(FavorModel favorModel) {
        UrlShare url = (UrlShare) FavorHelper.getAttach(favorModel);
        if (url == null || TextUtils.isEmpty(url.getUrl())) {
            return;
        }
        WebViewPluginHelper.start(this, url.getUrl());
    }

    /**
     * Tags the merged-message info with the favorite's UUID before opening the detail screen.
     */
    private void mergeActivity(FavorModel model) {
        MergeMsgsInfo mergeInfo = (MergeMsgsInfo) FavorHelper.getAttach(model);
        mergeInfo.setMsgIdForFavor(model.getMsgUUID());
        // 打开合并消息
        MergeMsgDetailActivity.start(this, mergeInfo, true);
    }

    /**
     * A type 5 favorite without a mobile URL falls back to the generic detail page. With a URL,
     * app availability is checked first. A null attachment is ignored.
     */
    private void oaActivity(FavorModel favorModel) {
        AppAideInfo info = (AppAideInfo) FavorHelper.getAttach(favorModel);
        if (info == null)
            return;
        if (TextUtils.isEmpty(info.getMobileUrl())) {
            FavorDetailActivity.start(this, favorModel);
        } else {
            appItemClick(info);
        }
    }

    /**
     * Switches between the list and the empty panel based only on whether mFavorData is empty.
     * isSearch only picks which empty text and image appear: search-failed art for searches,
     * no-favor art otherwise.
     */
    private void onFavorChanged(boolean isSearch) {
        if (mFavorData.isEmpty()) {
            lvFavor.setVisibility(View.GONE);
            if (isSearch) {
                emptyHint.setText(R.string.search_favor_failed);
                iv_empty.setImageResource(R.drawable.general_search_empty);
            } else {
                emptyHint.setText(R.string.hint_no_favor);
                iv_empty.setImageResource(R.drawable.favor_list_empty);
            }
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
            lvFavor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the visible rows with search results. Null or empty data leaves the list empty. The
     * empty panel is not updated here.
     */
    private void onSearchOver(ArrayList<FavorModel> data) {
        mFavorData.clear();
        if (data != null && data.size() > 0) {
            mFavorData.addAll(data);
        }
        if (mFavorAdapter != null) {
            mFavorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Type 11 uses the same status flow with the question attachment's app id and opens its mobile
     * URL when the app exists. Exceptions are printed and swallowed.
     */
    private void questionActivity(FavorModel model) {
        try {
            final QuestionAttachment2 questionAttach = (QuestionAttachment2) FavorHelper.getAttach(model);
            if (appCheck == null) {
                appCheck = new AppStatusChecker();
            }
            appCheck.bindAppCallback(new AppStatusListener() {
                @Override
                public AppAideHelper.AppStatus appStatus() {
                    return AppAideHelper.getAppStatus(questionAttach.getAppId());
                }

                @Override
                public void onAppExist() {
                    WebViewPluginHelper.startApp(FavorListActivity.this, questionAttach.getMobileUrl());
                }

                @Override
                public void onAppNotExist(AppAideHelper.AppStatus reason) {
                    if (reason == AppAideHelper.AppStatus.none) {
                        DialogHelper.showOneButtonDialog(FavorListActivity.this, null, AppCache.getString(R.string.app_unsale), AppCache.getString(R.string.ok), true, null);
                    } else if (reason == AppAideHelper.AppStatus.invisible) {
                        DialogHelper.showOneButtonDialog(FavorListActivity.this, null, getString(R.string.open_in_pc), AppCache.getString(R.string.ok), true, null);
                    }
                }
            }, this, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * parent selects the click behavior. When parent is Message, extra must be an IMMessage,
     * because forward casts it.
     */
    public static void start(Context context, ParentPage parent, Serializable extra) {
        Intent intent = new Intent(context, FavorListActivity.class);
        intent.putExtra(EXTRA_PARENT, parent);
        intent.putExtra(EXTRA_DATA, extra);
        context.startActivity(intent);
    }

    /**
     * With reloadData true, the pager reloads first; otherwise its current data is copied as it
     * is. A null list leaves mFavorData and the adapter unchanged.
     */
    private void resetFavorData(boolean reloadData) {
        PagerLoadManager dataMgr = PagerLoadManager.getInstance();
        if (reloadData) {
            dataMgr.reload();
        }
        List<FavorModel> favors = dataMgr.getData();
        if (favors != null) {
            mFavorData.clear();
            mFavorData.addAll(favors);
            if (mFavorAdapter != null) {
                mFavorAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only flips the adapter flag. That flag decides whether scrolling pages in more data and
     * whether onReceiveRemote treats broadcasts as search updates.
     */
    private void searchModeChange(boolean searchMode) {
        mFavorAdapter.setSearchMode(searchMode);
    }

    /**
     * On confirm, shows a loading dialog and moves the work to a TaskExecutor thread. There the
     * stored invalid flag is cleared, expired favorites are dropped from the list on the UI thread
     * and deleted from the database by id. AYS_FAVOR_EXCEED is sent when the database delete
     * returns true or when there was nothing to delete.
     */
    private void showFileInvalidDialog() {
        DialogHelper.showFavorInvalidDialog(FavorListActivity.this, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.showLoading(FavorListActivity.this);
                TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // 清除失败标记
                        AppPreferences.setInvalidOfflineFavor(false);
                        // 删除本地数据
                        if (!CollectionUtils.isEmpty(invalidFavors)) {
                            int count = invalidFavors.size();
                            // The ids are copied into an array first, so the same keys serve both
                            // the list removal and FavorTableHelper.deleteFavor.
                            Long[] lk = new Long[count];
                            for (int j = 0, len = invalidFavors.size(); j < len; j++) {
                                lk[j] = invalidFavors.get(j).getId();
                            }
                            // The adapter reads mFavorData on the UI thread, so the rows are
                            // removed there and the adapter told, ahead of the AYS_FAVOR_EXCEED
                            // refresh.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 从列表中查找id
                                    Iterator<FavorModel> it = mFavorData.iterator();
                                    // Each row is compared with every collected id.
                                    // Iterator.remove lets rows be deleted during the loop without
                                    // a ConcurrentModificationException.
                                    while (it.hasNext()) {
                                        FavorModel model = it.next();
                                        for (int index = 0; index < count; index++) {
                                            if (lk[index].longValue() == model.getId()) {
                                                it.remove();
                                                break;
                                            }
                                        }
                                    }
                                    if (mFavorAdapter != null) {
                                        mFavorAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                            // 从数据库后台删除
                            if (FavorTableHelper.deleteFavor(lk)) {
                                RemoteSender.send(AYS_FAVOR_EXCEED, 1);
                            }
                        } else {
                            RemoteSender.send(AYS_FAVOR_EXCEED, 1);
                        }
                    }
                });
            }
        });
    }

    /**
     * Wraps the favorite's video attachment in a new P2P custom message addressed to the current
     * account. The attachment is marked as transferred before the message is passed to
     * WatchVideoActivity. Exceptions, such as a failed cast, are printed and swallowed.
     */
    private void videoActivity(FavorModel model) {
        try {
            VideoAttachment2 videoAttachment = (VideoAttachment2) FavorHelper.getAttach(model);
            IMMessage videoMessage = MessageBuilder.createCustomMessage(NimKit.getAccount(), SessionTypeEnum.P2P, videoAttachment);
            videoMessage.setAttachStatus(AttachStatusEnum.transferred); // 设置附件的状态
            WatchVideoActivity.start(this, videoMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean enabled(int viewType) {
        // Every view type is treated as clickable.
        return true;
    }

    /**
     * One type for each view holder class that viewHolderAtPosition can return.
     */
    @Override
    public int getViewTypeCount() {
        // The text holder plus eleven typed holders makes twelve. Adding a holder class to
        // viewHolderAtPosition means raising this count.
        return 12;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favor_list);
        setTitle(R.string.favor);
        findViews();
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contacts_search_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView mSearchView = (SearchView) item.getActionView();
        SearchView.SearchAutoComplete actionBarSearch = (SearchView.SearchAutoComplete) mSearchView.findViewById(androidx.appcompat.R.id.search_src_text);
        actionBarSearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        actionBarSearch.setHintTextColor(Color.parseColor("#cccccc"));
        actionBarSearch.setHint(getString(R.string.search_all_favors));

        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // 退出搜索模式
                searchModeChange(false);

                // Returning false lets SearchView carry out its default close handling after
                // search mode is turned off.
                return false;
            }
        });

        mSearchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the pager singleton's state when the screen is destroyed.
        PagerLoadManager.getInstance().clear();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (TextUtils.isEmpty(newText)) {
            // 退出搜索模式
            searchModeChange(false);
            // 使用普通分页方式加载数据
            resetFavorData(true);
            onFavorChanged(false);
        } else {
            searchModeChange(true);
            List<FavorModel> seachResult = FavorHelper.search(newText);
            onSearchOver((ArrayList<FavorModel>) seachResult);
            onFavorChanged(true);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; the search itself
        // already runs on each text change.
        return false;
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        if (AYS_FAVOR_EXCEED == remote.getAction()) {
            DialogManager.dismissDialog();
            if (mFavorAdapter != null) {
                mFavorAdapter.notifyDataSetChanged();
            }
            favorExceedListener(true);
            return;
        }

        if (remote.getAction() == 2025) {
            DialogManager.dismissDialog();
            if (appCheck != null) {
                // Passes the status to the pending app check. Nothing happens when no check is
                // pending.
                appCheck.notifyStatus(0);
            }
            return;
        }
        boolean intercept = interceptBroadcast();
        if (intercept) {
            if (remote.getAction() == 3021 && remote.getBody() instanceof FavorModel) {
                FavorHelper.processHint(FavorListActivity.this, getString(R.string.already_delete));
                deleteFavorSearchMode((FavorModel) remote.getBody());
            } else if (remote.getAction() == 3022) {
                onSearchOver((ArrayList<FavorModel>) remote.getBody());
            }
            return;
        }
        switch (remote.getAction()) {
            case 3021:
                FavorHelper.processHint(FavorListActivity.this, getString(R.string.already_delete));
                deleteFavor((FavorModel) remote.getBody());
                break;
            case 2088:
                favorExceedListener(false);
                resetFavorData(true);
                onFavorChanged(false);
                break;
            case 2089: {
                FNHttpsTrans trans = (FNHttpsTrans) remote.getBody();
                if (trans.isSuccess()) {
                    FetchFavorResInfo response = (FetchFavorResInfo) trans.getResData();
                    if (response != null && (response.getFavors() != null && !response.getFavors().isEmpty())) {
                        resetFavorData(true);
                        onFavorChanged(false);
                    }
                }
            }
            break;
            case 2087: {
                FNHttpsTrans trans = (FNHttpsTrans) remote.getBody();
                if (trans.isSuccess()) {
                    FavorDeleteResInfo res = (FavorDeleteResInfo) trans.getResData();
                    if (res != null && (res.getList() != null && res.getList().length > 0)) {
                        // Each returned id is matched against the current rows. An id that is not
                        // on screen leaves a null slot, which the next loop skips. Example: ids
                        // {5, 9} with only 9 shown gives [null, model9], so one row is removed.
                        FavorModel deletedModels[] = new FavorModel[res.getList().length];
                        for (int i = 0; i < res.getList().length; i++) {
                            for (FavorModel model : mFavorData) {
                                if (model.getId() == res.getList()[i])
                                    deletedModels[i] = model;
                            }
                        }

                        // Removal happens in a second pass because removing inside the for-each
                        // over mFavorData would throw ConcurrentModificationException.
                        for (int i = 0; i < deletedModels.length; i++) {
                            if (deletedModels[i] != null) {
                                mFavorData.remove(deletedModels[i]);
                            }
                        }
                        if (mFavorAdapter != null) {
                            mFavorAdapter.notifyDataSetChanged();
                        }
                        onFavorChanged(false);
                    }
                }
                break;
            }
        }
    }

    @Override
    public Class<? extends AdapterViewHolder> viewHolderAtPosition(int position) {
        int type = mFavorData.get(position).getType();
        Class<? extends AdapterViewHolder> cls = TextViewHolder.class;
        switch (type) {
            case 3:
                cls = ImageViewHolder.class;
                break;
            case 2:
                cls = AudioViewHolder.class;
                break;
            case 4:
                cls = FileViewHolder.class;
                break;
            case 5:
                cls = OAViewHolder.class;
                break;
            case 6:
                cls = ThirdViewHolder.class;
                break;
            case 7:
                cls = LinkViewHolder.class;
                break;
            case 10:
                cls = FolderMsgViewHolder.class;
                break;
            case 8:
                cls = MergeMsgViewHolder.class;
                break;
            case 9:
                cls = VideoMsgViewHolder.class;
                break;
            case 12:
                cls = AttendanceMsgViewHolder.class;
                break;
            case 11:
                cls = QuestionMsgViewHolder.class;
                break;
        }
        return cls;
    }
}
