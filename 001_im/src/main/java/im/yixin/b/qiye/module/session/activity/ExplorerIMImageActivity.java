/*
 * Full-screen viewer for chat image messages. It takes a message from the intent and either shows
 * it alone or queries the image messages of its session, so the user can swipe through them.
 * `currentMessage` follows the selected page, and every action works on it: loading the image, the
 * origin-download panel, the more menu, forwarding and the back result. `onCreate` must read the
 * intent before `findViews`, and `findViews` must run before the pager is set up. Listeners added
 * there and in `observeMessages(true)` are removed again in `onDestroy`. When a thumbnail rect is
 * passed, the pager grows from that rect on entry, and back press returns the displayed image rect
 * so the caller can animate the exit.
 */
package im.yixin.b.qiye.module.session.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.CollectionUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.favor.helper.FavorHelper;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.module.session.fragment.MessageFragment;
import im.yixin.qiye.module.session.helper.ForwardHelper;
import im.yixin.qiye.module.session.helper.MessageUtils;
import im.yixin.qiye.module.session.helper.ImageDownloader2;
import im.yixin.b.qiye.network.http.trans.AddFavorTrans;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import qrcode.QrCodeManager;
import qrcode.QrResultHandler;

import app.file.FileUtil;

import app.dialog.DialogHelper;
import app.dialog.ListAlertDialog;

import app.log.LogHelper;
import files.FileUtils;
import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import app.preferences.AppPreferences;

import app.ui.toast.DeviceUtil;
import app.ui.toast.ToastUtil;

public class ExplorerIMImageActivity extends TActionBarActivity implements View.OnClickListener {
    /**
     * Request code for the contact selector opened from the share item; `onActivityResult`
     * forwards only when it sees this code with `RESULT_OK`.
     */
    private static final int RESULT_CODE_SELECT_CONTACT = 1000;

    protected ViewPager viewPager;
    protected View loadingLayout;
    protected View moreActionMenu;
    protected View showOriginPanel;

    protected TextView scanOriginBtn;
    protected View downloadOriginPanel;
    protected TextView downloadOriginProgress;
    protected View downloadOriginCancel;

    /**
     * Message of the page on screen. It is set from the intent, replaced in `onPageSelected`, and
     * read by the panel, the menu and the result logic; when it is null after `readIntent` the
     * activity finishes at once.
     */
    protected IMMessage currentMessage;
    /**
     * Pager data, in the order the pager shows it. It is filled once, by `initSingleImage` or by
     * the query callback, and positions in it are the adapter positions.
     */
    protected List<IMMessage> messages = new ArrayList<>();
    protected ImagePagerAdapter pagerAdapter;
    /**
     * Position of `currentMessage` in `messages`; it stays 0 when `computeCurrentIndex` finds no
     * match.
     */
    protected int currentIndex = 0;
    /**
     * Screen rect of the tapped thumbnail from the `params_rect` extra. It stays empty without
     * that extra, which skips the enter animation, and `runEnterAnimation` widens it in place.
     */
    protected Rect originRect = new Rect();
    protected AbortableFuture abortableFuture;
    /**
     * While true, `onPause` removes the window transition because this screen animates itself;
     * `finishWithResult` clears it when it has no rect to return.
     */
    protected boolean animateExit = true;
    protected View watchPictureBgLayout;
    /**
     * Start scale of the enter animation, written by `runEnterAnimation`.
     */
    protected float scale;
    /**
     * True when started by `startSingle` with that flag: no session query, so there is a single
     * page and no swiping.
     */
    protected boolean singleImage = false;
    /**
     * Optional message that is forwarded and checked for expiry in place of `currentMessage`, read
     * only in single-image mode.
     */
    protected IMMessage fileMessage = null;

    /**
     * Defaults to true; the queried list is reversed only when the caller passes false explicitly.
     */
    protected boolean reverse = true;
    protected boolean hasOriginRect = false;

    protected QrCodeManager qrCodeManager;

    /**
     * Watches revocations; when the revoked message is the one on screen, a confirm dialog is
     * shown whose button closes the viewer.
     */
    Observer<RevokeMsgNotification> revokeObserver = new Observer<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification notification) {
            // Events without a message, or arriving while no message is shown, are ignored.
            if (notification == null || notification.getMessage() == null || currentMessage == null) {
                return;
            }

            if (notification.getMessage().isTheSame(currentMessage)) {
                DialogHelper.showConfirmDialog(ExplorerIMImageActivity.this, R.string.revoke, R.string.revoke_msg_tips, R.string.i_know,
                        false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
            }
        }
    };

    /**
     * Opens the viewer without a result request, so nothing receives the result `finishWithResult`
     * sets. `fileMessage` may be null and is then left out of the intent.
     */
    public static void startSingle(Activity context, IMMessage message, boolean singleImage, IMMessage fileMessage) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_EXTRA_IMAGE", message);
        if (fileMessage != null) {
            intent.putExtra("INTENT_EXTRA_FILE_MSG", fileMessage);
        }
        intent.putExtra("explorer_single_image", singleImage);
        intent.setClass(context, ExplorerIMImageActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the viewer for a result with request code 1017. The rect travels as an int array
     * {left, top, right, bottom} and is rebuilt by `readIntent`; the system animation is turned
     * off because `playEnterAnimation` scales the pager from this rect.
     */
    public static void startWithRect(Activity context, IMMessage message, Rect rect, boolean isreverse) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_EXTRA_IMAGE", message);
        intent.putExtra("params_isreverse", isreverse);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setClass(context, ExplorerIMImageActivity.class);
        if (rect != null) {
            intent.putExtra("params_rect", new int[] {rect.left, rect.top,
                    rect.right, rect.bottom});
        }
        context.startActivityForResult(intent, 1017);
    }

    /**
     * Order matters: `readIntent` supplies `currentMessage`, `findViews` supplies `viewPager` and
     * the panels that `setupPager` and `playEnterAnimation` use, and observers are registered only
     * after the early finish check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explorer_picture_activity);

        readIntent();
        if (currentMessage == null) {
            finish();
            return;
        }
        findViews();
        if (singleImage) {
            initSingleImage();
        } else {
            queryImages();
        }
        observeMessages(true);
        qrCodeManager = QrCodeManager.getInstance();
        playEnterAnimation();
    }

    /**
     * Undoes what `onCreate` and `findViews` registered, so the downloader and the message service
     * stop calling into this finished activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        observeMessages(false);
        if (abortableFuture != null) {
            abortableFuture.abort();
        }
        ImageDownloader2.getInstance().removeListener(downloadListener);
        ImageDownloader2.getInstance().removeProgressListener(progressListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (animateExit) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Tapping the progress text cancels the download, just as the cancel button does.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.more_action_menu) {
            showMoreMenu();
        } else if (id == R.id.scan_origin_btn) {
            startOriginDownload();
        } else if (id == R.id.download_origin_cancel || id == R.id.download_origin_progress) {
            cancelOriginDownload();
        }
    }

    /**
     * `params_rect`, when present, must hold at least four ints in left, top, right, bottom order.
     */
    private void readIntent() {
        currentMessage = (IMMessage) getIntent().getSerializableExtra("INTENT_EXTRA_IMAGE");
        reverse = getIntent().getBooleanExtra("params_isreverse", true);
        if (getIntent().hasExtra("params_rect")) {
            int[] rectArray = getIntent().getIntArrayExtra("params_rect");
            // Rebuilds the thumbnail rect from the four ints in the order `startWithRect` wrote
            // them.
            originRect.set(rectArray[0], rectArray[1], rectArray[2], rectArray[3]);
            hasOriginRect = true;
        } else {
            hasOriginRect = false;
        }
        singleImage = getIntent().getBooleanExtra("explorer_single_image", false);
        // The file message is read only in single-image mode, because `onActivityResult` and the
        // share check use it only then.
        if (singleImage && getIntent().hasExtra("INTENT_EXTRA_FILE_MSG")) {
            fileMessage = (IMMessage) getIntent().getSerializableExtra("INTENT_EXTRA_FILE_MSG");
        }
    }

    /**
     * single image
     */
    private void initSingleImage() {// 不从数据库拉取，不能左右滑动
        // With one element `computeCurrentIndex` finds index 0, so the pager opens on this
        // message.
        messages.add(currentMessage);
        computeCurrentIndex();
        setupPager();
    }

    /**
     * query images
     */
    private void queryImages() {
        // Anchor built from the current session with time 0, used as the starting point of the
        // query below.
        IMMessage anchor = MessageBuilder.createEmptyMessage(currentMessage.getSessionId(), currentMessage
                .getSessionType(), 0);

        // Limit `Integer.MAX_VALUE` asks the service for image messages of this session with no
        // practical cap; results arrive on the callback.
        NIMClient.getService(MsgService.class).queryMessageListByType(MsgTypeEnum.image, anchor, Integer.MAX_VALUE)
                .setCallback(new RequestCallback<List<IMMessage>>() {

                    @Override
                    public void onSuccess(List<IMMessage> result) {
                        addFilteredMessages(result);
                        // Reversed before computeCurrentIndex, so the index matches the order the
                        // pager shows. On failure the pager shows only the current message.
                        if (reverse) {
                            Collections.reverse(messages);
                        }
                        computeCurrentIndex();
                        setupPager();
                    }

                    @Override
                    public void onFailed(int code) {
                        // Either failure falls back to showing just the current message, so the
                        // viewer still opens.
                        initSingleImage();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        initSingleImage();
                    }
                });
    }

    /**
     * Appends to `messages` every queried message except two kinds: expired images whose saved
     * file is gone, and messages `MessageUtils` hides from the gallery. An expired message without
     * an `ImageAttachment` passes the first check.
     */
    private void addFilteredMessages(List<IMMessage> messageList) {
        for (IMMessage message : messageList) {
            if (FileUtil.isDownloadTimeout(message)) {
                if (message.getAttachment() instanceof ImageAttachment) {
                    ImageAttachment image = (ImageAttachment) message.getAttachment();
                    if (!FileUtil.fileExists(image.getPathForSave())) {
                        continue;// 本地文件不可用时跳过
                    }
                }
            }
            if (MessageUtils.shouldHideInGallery(message)) {
                continue;
            }

            messages.add(message);
        }
    }

    /**
     * msg status observer
     */
    private void observeMessages(boolean register) {
        // 注册修改消息状态的监听
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        // The same calls register or unregister, depending on `register`; `onCreate` passes true
        // and `onDestroy` false.
        service.observeMsgStatus(messageStatusObserver, register);
        service.observeRevokeMessage(revokeObserver, register);
    }

    /**
     * Linear search by uuid returning the adapter position, or -1. `TextUtils.equals` treats two
     * null uuids as equal, so a null uuid matches the first item that also has none.
     */
    private int indexOfMessage(IMMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            IMMessage item = messages.get(i);
            if (TextUtils.equals(message.getUuid(), item.getUuid())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Reacts to status changes of the message on screen only. It copies the new attach status into
     * the fragment's own message and reloads it, so the fragment can show the result of a finished
     * attachment download.
     */
    private Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            // Stops after destroy, or before `setupPager` has created the adapter, since no
            // fragment exists to update then.
            if (!message.isTheSame(currentMessage) || isDestroyedCompatible() || pagerAdapter == null) {
                return;
            }
            int index = indexOfMessage(message);
            if (index == -1) {
                return;
            }

            // A fragment that is off-screen or not ready yet is skipped; it loads when its page is
            // selected.
            ImageFragment fragment = pagerAdapter.getFragment(index);
            if (fragment == null || !fragment.isReady()) {
                return;
            }

            fragment.getMessage().setAttachStatus(message.getAttachStatus());
            fragment.loadImage();
        }
    };

    /**
     * Callbacks for original-picture downloads. Only the download for the page on screen updates
     * the UI; if the user has swiped away, a completion for the earlier page is ignored here.
     */
    private ImageDownloader2.DownloadListener2 downloadListener = new ImageDownloader2.DownloadListener2() {
        @Override
        public void onComplete(String url, IMMessage message) {
            if (!currentMessage.isTheSame(message)) {
                return;
            }
            int index = indexOfMessage(currentMessage);
            if (index != -1) {
                ImageFragment fragment = pagerAdapter.getFragment(index);
                if (fragment != null) {
                    // Hands the finished message to the fragment so it can show the downloaded
                    // original, then hides the panel through `updateOriginPanel`.
                    fragment.updateMessage(currentMessage);
                }
            }

            updateOriginPanel();
        }

        @Override
        public void onError(String url, IMMessage message, Exception error) {
            // Any failed download raises the toast, whichever page it belongs to.
            ToastUtil.showToast(ExplorerIMImageActivity.this, AppCache.getString(R.string.download_failed_and_try_again));
        }
    };

    private ImageDownloader2.DownloadProgressListener progressListener = new ImageDownloader2.DownloadProgressListener() {
        @Override
        public void onProgress(String url, IMMessage message, long current, long total) {
            if (!currentMessage.isTheSame(message)) {
                return;
            }

            // Percent done as an integer: current 512 of total 2048 gives 0.25 × 100 = 25; the
            // cast drops any fraction.
            int progress = (int) (current / (float) total * 100);
            updateDownloadProgress(progress);
        }
    };

    /**
     * Leaves `currentIndex` unchanged when no uuid matches, so the pager then opens on position 0.
     */
    private void computeCurrentIndex() {
        for (int i = 0; i < messages.size(); i++) {
            IMMessage item = messages.get(i);
            if (TextUtils.equals(currentMessage.getUuid(), item.getUuid())) {
                currentIndex = i;
                break;
            }
        }
    }

    /**
     * Creates the adapter and selects `currentIndex` before the listener is added, so that first
     * selection raises no `onPageSelected`.
     */
    private void setupPager() {
        FragmentManager fm = getSupportFragmentManager();
        pagerAdapter = new ImagePagerAdapter(fm);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // `currentMessage` is updated before loading, so the panel and the menu act on the
                // page just selected.
                currentMessage = messages.get(position);
                loadPageAt(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The first page is loaded only after the pager has laid out and instantiated its
        // fragments, because `getFragment` returns null before that.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                loadPageAt(currentIndex);
            }
        });
    }

    /**
     * Keeps the live fragment for each position, so the activity can reach the fragments the
     * framework creates.
     */
    private final class ImagePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds only instantiated pages: entries are put in `instantiateItem` and removed in
         * `destroyItem`, so a lookup for an unloaded position gives null.
         */
        private SparseArray<ImageFragment> fragments = new SparseArray<>();

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public ImageFragment getFragment(int pos) {
            return fragments.get(pos);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a new fragment whose arguments carry its message and position.
            return createFragment(messages.get(position), position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may return a fragment it restored instead of calling `getItem`, so
            // the map is filled here, where both cases pass.
            ImageFragment fragment = (ImageFragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }
    }

    /**
     * The fragment reads its message from `params_msg` and its position from `params_index`.
     */
    public ImageFragment createFragment(IMMessage message, int i) {
        ImageFragment fragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("params_msg", message);
        bundle.putInt("params_index", i);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadPageAt(int index) {
        // Ignores positions outside `messages`, for example when the list is empty.
        if (!CollectionUtils2.isValidIndex(messages, index)) {
            return;
        }

        LogHelper.debug("image_scanner", "start load image");
        ImageFragment fragment = pagerAdapter.getFragment(index);
        if (fragment != null) {
            // A position with no live fragment skips the image load but still refreshes the origin
            // panel.
            fragment.loadImage();
        }

        updateOriginPanel();
    }

    private void playEnterAnimation() {
        // With no `params_rect` the rect is empty, so there is nothing to grow from and the pager
        // just appears.
        if (originRect.width() == 0 || originRect.height() == 0) {
            return;
        }

        // Posted so the pager has been laid out and `getGlobalVisibleRect` returns its real
        // bounds.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                runEnterAnimation(viewPager, originRect);
            }
        });

        // Fade in the background
        Animation anim = new AlphaAnimation(0, 1);
        anim.setDuration(200);
        // The 200 ms delay matches the 200 ms scale animation, so the background fades in as the
        // pager finishes growing.
        anim.setStartOffset(200);
        watchPictureBgLayout.startAnimation(anim);
    }

    private void findViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager_image);
        loadingLayout = findViewById(R.id.loading_layout);

        moreActionMenu = findViewById(R.id.more_action_menu);
        moreActionMenu.setOnClickListener(this);

        showOriginPanel = findViewById(R.id.show_origin_panel);
        scanOriginBtn = (TextView) showOriginPanel.findViewById(R.id.scan_origin_btn);
        scanOriginBtn.setOnClickListener(this);

        watchPictureBgLayout = findViewById(R.id.watch_picture_bg_layout);

        downloadOriginPanel = findViewById(R.id.download_origin_panel);
        downloadOriginProgress = (TextView) findViewById(R.id.download_origin_progress);
        downloadOriginProgress.setOnClickListener(this);
        downloadOriginCancel = findViewById(R.id.download_origin_cancel);
        downloadOriginCancel.setOnClickListener(this);

        // Registered here and removed in `onDestroy`; progress and completion events update the
        // origin panel.
        ImageDownloader2.getInstance().addListener(downloadListener);
        ImageDownloader2.getInstance().addProgressListener(progressListener);

        DeviceUtil.addFlymeRightMargin(moreActionMenu);
    }

    /**
     * On the first progress event the download panel replaces the button; later events only change
     * the text, for example "25%".
     */
    private void updateDownloadProgress(int progress) {
        if (downloadOriginPanel.getVisibility() == View.GONE) {
            scanOriginBtn.setVisibility(View.GONE);
            downloadOriginPanel.setVisibility(View.VISIBLE);
        }

        downloadOriginProgress.setText(progress + "%");
    }

    private void startOriginDownload() {
        if (currentMessage == null) {
            return;
        }

        // Progress and completion arrive on `progressListener` and `downloadListener`.
        ImageDownloader2.getInstance().startDownload(currentMessage);
    }

    private void cancelOriginDownload() {
        if (currentMessage == null) {
            return;
        }

        // The download is cancelled by the original picture's URL, the same key
        // `isOriginDownloaded` uses to find the file.
        String url = FileUtils.getOriginImageUrl(currentMessage);
        ImageDownloader2.getInstance().cancelDownload(url);

        // Restores the button so the user can start the download again.
        downloadOriginPanel.setVisibility(View.GONE);
        scanOriginBtn.setVisibility(View.VISIBLE);
    }

    private static boolean isOriginDownloaded(IMMessage message) {
        // Downloaded means a cached file exists for the original URL; a null or missing file
        // counts as not downloaded.
        java.io.File file = ImageLoaderKit.findOriginFile(FileUtils.getOriginImageUrl(message));
        return file != null && file.exists();
    }

    /** Size of the original picture, put in the remote extension ("orImageSize") when it was sent as original; 0 otherwise. */
    private static long getOriginSize(IMMessage message) {
        Object size = message.getRemoteExtension() == null ? null : message.getRemoteExtension().get("orImageSize");
        // A missing extension, missing key or non-numeric value all give 0.
        return size instanceof Number ? ((Number) size).longValue() : 0;
    }

    /** The picture file on the device: the full picture when downloaded, else its thumbnail. */
    private static String getImagePath(IMMessage message) {
        // The attachment must be a `FileAttachment`; the cast throws otherwise.
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        return FileUtil.fileExists(attachment.getPath()) ? attachment.getPath() : attachment.getThumbPath();
    }

    /**
     * Decides what the panel shows for the message on screen. It stays hidden for outgoing
     * messages, for originals already cached, and when no original size was recorded. Otherwise it
     * shows either the progress panel (while downloading) or the button with the formatted size.
     * Example: an incoming image with orImageSize 2048, not cached and not downloading, shows the
     * button with that size.
     */
    private void updateOriginPanel() {
        // Only image messages have an origin panel; anything else leaves the views as they are.
        if (currentMessage == null || !(currentMessage.getAttachment() instanceof ImageAttachment)) {
            return;
        }

        if (currentMessage.getDirect() == MsgDirectionEnum.In) {
            if (isOriginDownloaded(currentMessage)) {
                showOriginPanel.setVisibility(View.GONE);
            } else {
                showOriginPanel.setVisibility(View.VISIBLE);

                long fileSize = getOriginSize(currentMessage);
                if (fileSize > 0) {
                    if (ImageDownloader2.getInstance().isDownloading(currentMessage)) {
                        downloadOriginPanel.setVisibility(View.VISIBLE);
                        scanOriginBtn.setVisibility(View.GONE);
                    } else {
                        downloadOriginPanel.setVisibility(View.GONE);
                        scanOriginBtn.setVisibility(View.VISIBLE);
                    }
                    scanOriginBtn.setText(getString(R.string.scan_origin_picture_text,
                            FileUtil.formatSize2(fileSize)));
                } else {
                    showOriginPanel.setVisibility(View.GONE);
                }
            }
        } else {
            showOriginPanel.setVisibility(View.GONE);
        }
    }

    public void addFavorite() {
        FavorHelper.addFavor(this, currentMessage);
    }

    private void addFavoriteIfAvailable() {
        if (currentMessage != null) {
            addFavorite();
        }
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        if (remote == null) {
            return;
        }

        // The QR handler sees every remote event first; the switch then handles the add-favorite
        // result.
        QrResultHandler.handleRemote(this, remote);

        switch (remote.getAction()) {
            case 3020:// 添加收藏
                AddFavorTrans addFavorTrans = (AddFavorTrans) remote.getBody();
                if (addFavorTrans.isSuccess()) {
                    FavorHelper.processHint(this, getString(R.string.already_favor));
                } else {
                    // Shows the server's message when it sent one, else a default failure text.
                    ToastUtil.showToast(this, TextUtils.isEmpty(addFavorTrans.getResMsg()) ? getString(R.string.add_favor_fail) : addFavorTrans.getResMsg());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the menu in this order: share (unless NIM is forbidden), save (only when the
     * preference allows), and favorite, then shows it at once. The QR item comes from an async
     * decode and is added whenever the decode answers, so it can land before or after the dialog
     * appears.
     */
    public void showMoreMenu() {
        final ListAlertDialog dialog = new ListAlertDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        if (!AppCache.isNimForbiden()) {
            dialog.addItemFromResource(R.string.menu_share_to_contact,
                    new ListAlertDialog.ItemClickAction() {
                        @Override
                        public void onClick() {
                            if (currentMessage != null) {
                                // The file message is checked when present, because it is the one
                                // `onActivityResult` forwards.
                                if (FileUtil.isDownloadTimeout(fileMessage != null ? fileMessage : currentMessage)) {
                                    DialogHelper.showFileExpiredDialog(ExplorerIMImageActivity.this, 0, null);
                                    return;
                                }
                                ContactSelectorFactory.startSelector(ExplorerIMImageActivity.this, ContactSelectorFactory.createAccountSelector(currentMessage), RESULT_CODE_SELECT_CONTACT);
                            }
                        }
                    });
        }
        // QR decoding uses the full picture when it is on disk, else the thumbnail.
        String filePath = getImagePath(currentMessage);
        qrCodeManager.decodeQrCodeAsync(filePath, new QrCodeManager.ResultCallback() {
            @Override
            public void onResult(boolean hit, final String text) {
                // An empty text adds nothing. A hit appends the item; otherwise the item is
                // inserted after the share entry, but only into a dialog that is already showing.
                if (!TextUtils.isEmpty(text)) {
                    if (hit) {
                        dialog.addItemFromResource(R.string.identify_qr_code,
                                new ListAlertDialog.ItemClickAction() {
                                    @Override
                                    public void onClick() {
                                        QrCodeManager.handleScan(getContext(), text, false);
                                    }
                                });
                    } else {
                        // 对话框已显示时，插入到分享菜单项之后
                        if (dialog.isShowing()) {
                            dialog.insertItemAfter(getString(R.string.identify_qr_code), getString(R.string.menu_share_to_contact),
                                    new ListAlertDialog.ItemClickAction() {
                                        @Override
                                        public void onClick() {
                                            QrCodeManager.handleScan(getContext(), text, false);
                                        }
                                    });
                            // Makes the showing dialog redraw its list with the inserted item.
                            dialog.notifyDataChanged();
                        }
                    }
                }
            }
        });

        if (AppPreferences.isCloseClientFileShare()) {
            dialog.addItem(AppCache.getString(R.string.save_to_device), new ListAlertDialog.ItemClickAction() {
                @Override
                public void onClick() {
                    if (currentMessage != null) {
                        saveToDevice();
                    }
                }
            });
        }

        // Favoriting reports back through `onReceiveRemote` with `AddFavorTrans`.
        dialog.addItem(AppCache.getString(R.string.favor), () -> {
            addFavoriteIfAvailable();
        });
        dialog.show();
    }

    private void saveToDevice() {
        saveMessage();

    }

    public void saveMessage() {
        FileUtil.saveMessageFile(currentMessage, this);
    }

    /**
     * Hands the caller the image's displayed rect (left, top, width, height as floats) with
     * `RESULT_OK`, so the chat screen can animate back to its thumbnail. This happens only when
     * `MessageFragment.sharedItems` holds a rect for the message and the image is ready; in every
     * other case it clears `animateExit` and finishes without a result.
     */
    public void finishWithResult() {
        if (currentMessage == null) {
            return;
        }

        Rect rect = null;
        for (int i = 0; i < MessageFragment.sharedItems.size(); i++) {
            if (currentMessage.isTheSame(MessageFragment.sharedItems.get(i).message)) {
                rect = MessageFragment.sharedItems.get(i).rect;
                break;
            }
        }

        if (rect != null && currentMessage != null && pagerAdapter != null) {
            // The fragment comes from the pager's current item, which is the page on screen.
            ImageFragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (fragment != null) {
                RectF displayedRect = fragment.getImageView().getDisplayRect();
                if (displayedRect != null && fragment.getImageView().isImageReady()) {
                    Intent intent = new Intent();
                    intent.putExtra("message", currentMessage);
                    intent.putExtra("rect_left", displayedRect.left);
                    intent.putExtra("rect_top", displayedRect.top);
                    intent.putExtra("rect_width", displayedRect.width());
                    intent.putExtra("rect_height", displayedRect.height());
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
            }
        }

        // With `animateExit` false, `onPause` leaves the default exit transition in place.
        animateExit = false;
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back press goes through `finishWithResult` so the exit can be animated.
        finishWithResult();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_CODE_SELECT_CONTACT && intent != null) {
            // In single-image mode a supplied file message is forwarded in place of the image
            // message.
            if (singleImage && fileMessage != null) {//forward file message when in singleImage mode,fileMessage can be Null
                ForwardHelper.forwardToSelected(this, intent, fileMessage, null);
            } else {
                ForwardHelper.forwardToSelected(this, intent, currentMessage, null);
            }
        }

        // Every result also goes to the QR handler, whatever the request code.
        QrResultHandler.onActivityResult(getContext(), requestCode, resultCode, intent);
    }

    /**
     * Grows the pager from the thumbnail rect to its full bounds. `startRect` is widened to the
     * pager's aspect ratio so the scale is the same on both axes. Example: pager 1080×1920,
     * thumbnail (100,500)-(400,800); 0.5625 is not above 1, so scale = 300/1080 ≈ 0.278 and start
     * height ≈ 533. The top becomes 500 − 116.7 → 383, and the animation runs from (100,383) at
     * 0.278 to (0,0) at 1.
     */
    private void runEnterAnimation(final View view, Rect startRect) {
        Rect endRect = new Rect();
        Point globalOffset = new Point();
        // Gives the pager's visible rect and its top-left corner in window coordinates.
        viewPager.getGlobalVisibleRect(endRect, globalOffset);
        int leftInParent = globalOffset.x;
        if (leftInParent < 0) {
            // A negative left offset is clamped to 0, so the rect below is then not shifted
            // horizontally.
            globalOffset.x = Math.max(leftInParent, 0);
        }

        // Moves the rect by the pager's offset, so it starts at the pager's own origin in local
        // coordinates.
        endRect.offset(-globalOffset.x, -globalOffset.y);

        float startScale;
        float vw = (float) endRect.width();
        float vh = (float) endRect.height();
        // The wider shape keeps the thumbnail's height and grows its width; otherwise it keeps the
        // width and grows the height, centred on the thumbnail.
        if (vw / vh > (float) startRect.width() / startRect.height()) {
            startScale = scale = (float) startRect.height() / endRect.height();
            float startWidth = startScale * endRect.width();
            float deltaWidth = (startWidth - startRect.width()) / 2;
            startRect.left = (int) (startRect.left - deltaWidth);
            startRect.right = (int) (startRect.right + deltaWidth);
        } else {
            startScale = scale = (float) startRect.width() / endRect.width();
            float startHeight = startScale * endRect.height();
            float deltaHeight = (startHeight - startRect.height()) / 2;
            startRect.top = (int) (startRect.top - deltaHeight);
            startRect.bottom = (int) (startRect.bottom + deltaHeight);
        }

        // A pivot at the top-left makes the translation values the on-screen position of that
        // corner at every scale.
        view.setPivotX(0);
        view.setPivotY(0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(view, "translationX", startRect.left,
                endRect.left)).with(ObjectAnimator.ofFloat(view, "translationY", startRect.top,
                endRect.top)).with(ObjectAnimator.ofFloat(view, "scaleX", startScale, 1))
                .with(ObjectAnimator.ofFloat(view, "scaleY", startScale, 1));
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }
}
