/*
 * Shows a list of images, given as http URLs or local file paths, in a swipeable full-screen
 * pager. The static launchers put the list, start index and options into the Intent, and onCreate
 * reads them back, finishing at once if they are unusable. onCreate then builds the select and
 * delete action-bar buttons and a ViewPager backed by PreviewUrlOrFileAdapter. setCurrentPage
 * loads a page's image through Universal Image Loader once its view exists and records it in
 * currentPosition, which the more-menu actions (forward, QR scan, save) read. A forward comes back
 * through onActivityResult with request code 100, and back press can return the selected images
 * when the options ask for it.
 */
package im.yixin.b.qiye.common.media.picker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.nim.NimPluginHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import app.dialog.DialogHelper;
import app.dialog.ListAlertDialog;
import app.file.FileUtil;
import app.ui.toast.ActionBarHelper;
import app.ui.toast.DeviceUtil;
import app.ui.toast.ToastUtil;
import app.watermark.WatermarkUtil;
import avatar.ZoomGestureListener;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.media.picker.adapter.PreviewUrlOrFileAdapter;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.imageview.BaseZoomableImageView;
import im.yixin.b.qiye.common.ui.views.imageview.MultiTouchZoomableImageView;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.CollectionUtils;
import im.yixin.qiye.common.util.PermissionFragment;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.b.qiye.module.teamsns.model.ResImage;
import im.yixin.qiye.R;

import imageaware.ZoomImageAware;

import qrcode.QrCodeManager;
import qrcode.QrResultHandler;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreviewUrlOrFileActivity extends TActionBarActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Serializable flag set carried in the "option" extra; when it is absent, getOptions
     * substitutes these defaults: menu shown, no select button, tap or swipe exits, no select
     * result, no delete button.
     */
    public static class PreviewOptions implements Serializable {

        public boolean isShowImageMenu = true;//是否显示图片更多功能

        public boolean isShowCheckSelected = false;//是否显示多选功能

        public boolean touchExit = true;//是否可以用过触摸退出

        /**
         * When true, onBackPressed returns the selected images with RESULT_OK instead of doing the
         * normal back handling.
         */
        public boolean haveSelectFunction = false; //是否含有多选功能，影响onBackPressed流程

        public boolean isShowDeleteMenu = false;//是否包含删除按钮

        public static PreviewOptions build() {
            return new PreviewOptions();
        }
    }

    private ViewPager viewPager;
    private PreviewUrlOrFileAdapter adapter;

    /**
     * Start index from the "position" extra; a value at or past the list size makes readArguments
     * fail and the activity finish.
     */
    private int position = 0;             // 打开时的位置
    /**
     * Index whose image was last loaded by setCurrentPage, -1 until the first load; the share,
     * save and forward paths read photos at this index.
     */
    private int currentPosition = -1;
    private int initialPosition = -1;
    /**
     * Recomputed from photos.size() on every updateTitle, so it follows deletions.
     */
    private int totalCount;

    private List<ResImage> photos = new ArrayList<>(); // 预览图片文件列表

    /**
     * From the "invalid" extra; when true the share item shows the invalid-file dialog instead of
     * opening the contact picker.
     */
    private boolean invalid = false;

    /**
     * When greater than zero, the forwarded message carries this and expireTime as the "ct" and
     * "et" remote extension entries.
     */
    private long createTime = 0;
    private int expireTime = -1;

    private ImageView moreButton;

    private PreviewOptions options;

    private ImageButton selectButton;
    private TextView deleteButton;

    private boolean pageChanged = false;

    private QrCodeManager qrHelper;

    /**
     * JSON text from the "header" extra, parsed into the request-header map for the image
     * downloader.
     */
    private String header;

    /**
     * Built on the first loadImage call and reused for every later page.
     */
    private DisplayImageOptions displayOptions;

    /**
     * Reads every extra into fields; returns false when there is nothing valid to show, and
     * onCreate then finishes. options may stay null here, which getOptions covers.
     */
    private boolean readArguments() {
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        createTime = intent.getLongExtra("file_create_time", 0);
        expireTime = intent.getIntExtra("file_expire", -1);
        header = intent.getStringExtra("header");
        photos = (ArrayList<ResImage>) intent.getSerializableExtra("photos");
        // For example, 3 photos with position 3 fails, while position 2 passes.
        if (photos == null || photos.isEmpty() || position >= photos.size()) {
            return false;
        }

        options = (PreviewOptions) intent.getSerializableExtra("option");
        invalid = intent.getBooleanExtra("invalid", false);
        totalCount = photos.size();
        return true;
    }

    /**
     * A non-null string is parsed with fastjson and cast to a string map, which is handed to the
     * downloader as its extra so requests can carry those headers; null leaves the extra null. The
     * disk cache matters beyond display, because save, share and forward look the downloaded file
     * up by URL in ImageLoader's disk cache. RGB_565 uses 2 bytes per pixel instead of 4.
     */
    private static final DisplayImageOptions buildDisplayOptions(String headers_s) {
        Map<String, String> headers = null;
        if(headers_s != null) {
            headers = (Map<String, String>)JSON.parse(headers_s);
        }

        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.preview_pic_default)
                .showImageOnFail(R.drawable.preview_pic_default)
                .showImageOnLoading(R.drawable.preview_pic_default)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .extraForDownloader(headers)
                .build();
    }

    /**
     * Removes the shown image from the shared photos list and rebuilds the pager over the shorter
     * list. If the list becomes empty, onBackPressed runs, which returns the selection when
     * haveSelectFunction is set. Otherwise it moves to the previous page: with 4 images, deleting
     * index 2 leaves 3 and selects index 1, while deleting index 0 gives -1, so page 0 is shown
     * directly.
     */
    private void deleteCurrentImage() {
        int currentItem = viewPager.getCurrentItem();
        if (CollectionUtils.isValidIndex(photos, currentItem)) {
            photos.remove(currentItem);
        }

        if (CollectionUtils.isEmpty(photos)) {
            onBackPressed();
            return;
        }
        // Old page views are dropped and a fresh adapter is built so page indices match the
        // shortened list again.
        viewPager.removeAllViews();
        adapter = new PreviewUrlOrFileAdapter(this, photos, getLayoutInflater(), this);
        viewPager.setAdapter(adapter);

        int newCurrentItem = currentItem-1;
        if (CollectionUtils.isValidIndex(photos, newCurrentItem)) {
            viewPager.setCurrentItem(newCurrentItem);
            // Index 0 is loaded and titled explicitly through showPageAt instead of relying on
            // setCurrentItem alone.
            if (newCurrentItem == 0) {
                showPageAt(0);
            }
        } else {
            showPageAt(0);
        }
    }

    /**
     * Must run before initUI, because updateTitle calls updateSelectIcon, which uses selectButton.
     * The select button toggles the selected flag of the current ResImage in place, and
     * putSelectedImages later collects those flags.
     */
    private void setupActionBarButtons() {
        View actionBarView = ActionBarHelper.inflateActionBarView(this, R.layout.nim_action_bar_right_picker_preview);
        selectButton = (ImageButton) actionBarView.findViewById(R.id.picker_image_preview_photos_select);
        deleteButton = (TextView) actionBarView.findViewById(R.id.picker_image_preview_photos_delete);
        if (!getOptions().isShowCheckSelected) {
            selectButton.setVisibility(View.GONE);
        } else {
            selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentItem = viewPager.getCurrentItem();
                    if (CollectionUtils.isValidIndex(photos, currentItem)) {
                        photos.get(currentItem).selected = !photos.get(currentItem).selected;
                        updateSelectIcon(currentItem);
                    }
                }
            });
        }
        if (getOptions().isShowDeleteMenu) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCurrentImage();
                }
            });
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps plain path strings as ResImage objects; no option extra is set, so getOptions falls
     * back to defaults.
     */
    public static void launch(Context context, ArrayList<String> photos, int position) {
        Intent intent = new Intent(context, PreviewUrlOrFileActivity.class);
        intent.putExtra("photos", ResImage.convertToList(photos));
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public static void launchWithOptions(Context context, ArrayList<ResImage>  photos, int position, PreviewOptions options) {
        Intent intent = new Intent(context, PreviewUrlOrFileActivity.class);
        intent.putExtra("photos", photos);
        intent.putExtra("position", position);
        intent.putExtra("option", options);
        context.startActivity(intent);
    }

    /**
     * The invalid flag gates sharing, and createTime/expireTime end up in the forwarded message's
     * remote extension.
     */
    public static void launchWithExpiry(Context context, ArrayList<String> photos, int position, boolean invalid, long createTime, int expireTime){
        Intent intent = new Intent(context, PreviewUrlOrFileActivity.class);
        intent.putExtra("photos", ResImage.convertToList(photos));
        intent.putExtra("position", position);
        intent.putExtra("invalid", invalid);
        intent.putExtra("file_create_time", createTime);
        intent.putExtra("file_expire", expireTime);
        context.startActivity(intent);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(im.yixin.qiye.skinres.R.drawable.arrow);
        }
    }

    /**
     * The adapter shares the same photos list object, so later edits to the list apply to what the
     * adapter holds.
     */
    private void initUI() {
        moreButton = (ImageView) findViewById(R.id.more_action_menu);
        setMoreButtonVisible(true);
        viewPager = (ViewPager) findViewById(R.id.picker_image_preview_viewpager);

        viewPager.setOnPageChangeListener(this);

        // Keeps up to two pages on each side of the current one alive, so their views can still be
        // found by tag.
        viewPager.setOffscreenPageLimit(2); // 界面左右图片的缓存数量。
        adapter = new PreviewUrlOrFileAdapter(this, photos, getLayoutInflater(), this);
        viewPager.setAdapter(adapter);
        updateTitle(position);              // title is count. Ex 1/8
        viewPager.setCurrentItem(position);

        DeviceUtil.addFlymeRightMargin(moreButton);
    }

    /**
     * Creates a default PreviewOptions when none came with the Intent; later calls reuse the same
     * instance.
     */
    public PreviewOptions getOptions() {
        if (options == null) {
            options = new PreviewOptions();
        }
        return options;
    }

    /**
     * The single tap exits only once the progress view is hidden, that is after a non-GIF load
     * completed or failed.
     */
    protected void bindZoomListener(final BaseZoomableImageView imageView, final View progressView) {
        imageView.setImageGestureListener(new ZoomGestureListener() {
            @Override
            public void onSingleTap() {
                exitIfTouchExit(progressView);
            }

            @Override
            public void onLongPress() {
            }

            @Override
            public void onSwipeExit() {
                if (getOptions().touchExit) {
                    finish();
                }
            }
        });
    }

    protected void exitIfTouchExit(final View progressView) {
        if (getOptions().touchExit && progressView.getVisibility() != View.VISIBLE) {
            finish();
        }
    }

    /**
     * On grant, saves the file at path with the given extension; on denial, the permission dialog
     * is shown only when result.isDataString() is true, and otherwise nothing happens.
     */
    private void handleSavePermissionResult(String path, String extension, PermissionFragment.PermissionResult result) {
        if (result.granted) {
            FileUtil.saveImageToAlbum(this, path, extension);
        } else if (result.isDataString()) {
            DialogHelper.showPermissionDialog(this, R.string.permission_dialog_title, R.string.open_ablum_permission, R.string.login_kickout_ok, true, null);
        }
    }

    public void requestSavePermission(final String path, final String name, final String filename) {
        // Storage permission with request code 1012. The third argument, which saveImageToDevice
        // fills from the MIME type, becomes the extension; name is not passed on.
        PermissionHelper.requestPermission(this, AccountUtils.Permissions.storagePermissions(), 1012, c_ -> handleSavePermissionResult(path, filename, c_));
    }

    /**
     * Collects the images whose selected flag is set, in list order, under "image_list_result"; if
     * none are selected the list is empty but still present.
     */
    private void putSelectedImages(Intent intent) {
        if (intent == null) {
            return;
        }
        ArrayList<ResImage> selectedIds = new ArrayList<>();
        for (ResImage url : photos) {
            if (url.selected == true) {
                selectedIds.add(url);
            }
        }
        intent.putExtra("image_list_result", selectedIds);
    }

    /**
     * Loads the page only if its view already exists, then always titles it as the first page;
     * both callers pass 0.
     */
    private void showPageAt(int position) {
        View view = viewPager.findViewWithTag(position);
        if (view != null) {
            loadImage(photos.get(position).getName(), photos.get(position).getPath(), view);
        }
        updateTitle(0);
    }

    /**
     * Only http images that are already in the disk cache are saved, and the cached file's path is
     * used. Remote images not yet cached get a "try again after loading" toast. Local paths get a
     * different toast and are not saved. If nothing was loaded yet, currentPosition falls back to
     * initialPosition, and an invalid index returns silently.
     */
    private void saveImageToDevice() {
        if (currentPosition < 0) {
            currentPosition = initialPosition;
        }
        if (!CollectionUtils.isValidIndex(photos, currentPosition)) {
            return;
        }
        String path = photos.get(currentPosition).getPath();
        String filename = FileUtil.getExtensionFromMime(photos.get(currentPosition).getMime());
        if (path.startsWith("http")) {
            File file = ImageLoader.getInstance().getDiskCache().get(path);
            if (file != null) {
                requestSavePermission(file.getAbsolutePath(), file.getName(), filename);
            } else {
                ToastUtil.showToast(PreviewUrlOrFileActivity.this, AppCache.getString(R.string.try_again_after_image_loaded));
            }
        } else {
            ToastUtil.showToast(PreviewUrlOrFileActivity.this, AppCache.getString(R.string.auto_gen_stringid111));
        }
    }

    /**
     * 更新标题
     */
    private void updateTitle(int position) {
        // For example, position 2 of 8 photos gives "3/8"; an empty list gives a blank title and
        // leaves the select icon alone.
        totalCount = photos.size();
        if (totalCount <= 0) {
            setTitle("");
        } else {
            updateSelectIcon(position);
            setTitle((position + 1) + "/"+totalCount);
        }
    }

    private void setMoreButtonVisible(boolean visible) {
        // The menu button is shown only when both the caller asks for it and the options allow the
        // image menu; otherwise it stays hidden and gets no click handler.
        if (visible && getOptions().isShowImageMenu) {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(this);
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the menu in this order: the share item, then an asynchronous QR decode that may add
     * an identify item, then the save item, and finally shows the dialog. The decode result may
     * come before or after show(). When isQR is true the identify item is appended. Otherwise,
     * with non-empty text, it is inserted after the share item only while the dialog is showing,
     * followed by notifyDataChanged. Empty text adds nothing.
     */
    private void showMoreMenu() {
        ListAlertDialog dialog = new ListAlertDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.addItemFromResource(R.string.menu_share_to_contact, new ListAlertDialog.ItemClickAction() {
            @Override
            public void onClick() {
                if (invalid) {
                    DialogHelper.showInvalidFileDialog(PreviewUrlOrFileActivity.this, 0, null);
                    return;
                }

                String path = photos.get(currentPosition).getPath();
                File f;
                // A remote image must already be in the disk cache before the contact picker
                // opens; a local path opens it directly. The file itself is resolved again in
                // onActivityResult.
                if (path.startsWith("http")) {
                    f = ImageLoader.getInstance().getDiskCache().get(path);
                    if (f != null) {
                        // 选择联系人, result arrives in onActivityResult with request code 100
                        ContactPluginHelper.selectContactSendToOthers(PreviewUrlOrFileActivity.this, 100);
                    } else {
                      ToastUtil.showToast(PreviewUrlOrFileActivity.this, AppCache.getString(R.string.try_again_after_image_loaded));
                    }
                } else {
                    f = new File(path);
                    ContactPluginHelper.selectContactSendToOthers(PreviewUrlOrFileActivity.this, 100);
                }
            }
        });

        String path = photos.get(currentPosition).getPath();
        // The decoder gets the cached file's path when a remote image is cached, or else the URL
        // string as it is.
        if (path.startsWith("http")) {
            //网络
            File f = ImageLoader.getInstance().getDiskCache().get(path);
            if (f != null) {
                path = f.getAbsolutePath();
            }
        }

        qrHelper.decodeQrCodeAsync(path, new QrCodeManager.ResultCallback() {
            @Override
            public void onResult(boolean isQR, final String text) {
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                if (isQR) {
                    dialog.addItemFromResource(R.string.identify_qr_code, new ListAlertDialog.ItemClickAction() {
                        @Override
                        public void onClick() {
                            QrCodeManager.handleScan(getContext(), text, false);
                        }
                    });
                } else {
                    if (dialog.isShowing()) {
                        dialog.insertItemAfter(getString(R.string.identify_qr_code), getString(R.string.menu_share_to_contact), new ListAlertDialog.ItemClickAction() {
                            @Override
                            public void onClick() {
                                QrCodeManager.handleScan(getContext(), text, false);
                            }
                        });
                        dialog.notifyDataChanged();
                    }
                }
            }
        });

        dialog.addItem(AppCache.getString(R.string.save_to_device), new ListAlertDialog.ItemClickAction() {
            @Override
            public void onClick() {
                // Requests storage permission with request code 0; only a grant leads to
                // saveImageToDevice.
                PermissionHelper.requestPermission(PreviewUrlOrFileActivity.this, AccountUtils.Permissions.storagePermissions(), 0, result -> handlePermissionResult(result));
            }

            private void handlePermissionResult(final PermissionFragment.PermissionResult result){
                if (result.granted) {
                    saveImageToDevice();
                } else if (result.isDataString()) {
                    DialogHelper.showPermissionDialog(PreviewUrlOrFileActivity.this, R.string.permission_dialog_title, R.string.open_ablum_permission, R.string.login_kickout_ok, true, null);
                }
            }
        });

        dialog.show();
    }

    public void loadImage(final String name, String path, final View view) {//path 以http开头就是网络地址，否则就是绝对地址
        final String path_1 = path == null ? "" : path;
        final View progressView = view.findViewById(R.id.progress);
        final MultiTouchZoomableImageView imageView = (MultiTouchZoomableImageView) view.findViewById(R.id.imageView);
        final ImageView gif_image_view = (ImageView) view.findViewById(R.id.gif_image_view);
        imageView.setViewPager(this.viewPager);
        bindZoomListener(imageView, progressView);
        imageView.setFullScreen(false);
        // The watermark is applied on every load, so each page view gets it when its image is
        // shown.
        WatermarkUtil.applyWatermark(imageView, false);
        if(displayOptions == null){
            displayOptions = buildDisplayOptions(header);
        }

        final String uri = path_1.startsWith("http") ? path_1 : "file://" + path_1;
        if(FileUtil.isGifFile(name)) {
            imageView.setVisibility(View.GONE);
            gif_image_view.setVisibility(View.VISIBLE);
            ImageLoaderKit.displayGif(uri, gif_image_view);
        }
        else {
            imageView.setVisibility(View.VISIBLE);
            gif_image_view.setVisibility(View.GONE);
            ZoomImageAware zoomImageAware = new ZoomImageAware(imageView);
            ImageLoader.getInstance().displayImage(uri, zoomImageAware, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    progressView.setVisibility(View.GONE);
                    // The zoom is reset after each bitmap arrives, so a page reused for another
                    // image does not keep the old scale.
                    imageView.resetZoom();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    progressView.setVisibility(View.GONE);
                    // Only network-denied and IO failures show the network toast; other failure
                    // types just hide the progress and keep the fail placeholder.
                    if (failReason.getType() == FailReason.FailType.NETWORK_DENIED || failReason.getType() == FailReason.FailType.IO_ERROR) {
                        ToastUtil.showToast(PreviewUrlOrFileActivity.this, R.string.net_broken2);
                    }
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    progressView.setVisibility(View.VISIBLE);
                }
            });
        }

        // Set after the listener from bindZoomListener. If the view holds a single listener, this
        // one takes effect: a tap closes when touchExit allows it, a long press opens the
        // menu, and swipe-exit does nothing.
        imageView.setImageGestureListener(new ZoomGestureListener() {
            @Override
            public void onSingleTap() {
                if (getOptions().touchExit) {
                    finish();
                }
            }

            @Override
            public void onLongPress() {
                showMoreMenu();
            }

            @Override
            public void onSwipeExit() {

            }
        });
    }

    /**
     * Loads the image for a page and records it in currentPosition. A page that is already current
     * returns early, so repeated calls do not reload the image. If the page view is not yet
     * attached, it retries every 300 ms through a Handler on the calling thread's looper until the
     * view is found. currentPosition changes only after a view is found, so the menu keeps acting
     * on the last loaded page.
     */
    public void setCurrentPage(final int page) {
        // Index 0 always passes this check; any other index at or past the end is ignored.
        if (photos == null || (page > 0 && page >= photos.size())) {
            return;
        }
        if (currentPosition == page) {
            return;
        }
        final View view = viewPager.findViewWithTag(page);
        if (view == null) {
            // page view not created yet, retry later
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setCurrentPage(page);
                }
            }, 300);
            return;
        }
        currentPosition = page;
        loadImage(photos.get(page).getName(), photos.get(page).getPath(), view);
    }

    /** The pager's shown page (reported again and again by the adapter). */
    public void onPrimaryItemChanged(int position) {
        setCurrentPage(position);
    }

    /**
     * Shows the selected or normal icon from the image's flag; an out-of-range index leaves the
     * icon unchanged.
     */
    public void updateSelectIcon(int position) {
        if (CollectionUtils.isValidIndex(photos, position)) {
            selectButton.setImageResource(photos.get(position).selected ? im.yixin.qiye.skinres.R.drawable.nim_picker_image_selected : R.drawable.nim_picker_image_normal);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);

        // The toolbar is set up before the arguments are checked, so it exists even on the
        // early-finish path.
        initToolbar();

        if (!readArguments()) {
            finish();
            return;
        }
        // qrHelper is assigned last, and showMoreMenu can only run after the UI exists, so it is
        // set by then.
        setupActionBarButtons();
        initUI();
        qrHelper = QrCodeManager.getInstance();
    }

    /**
     * Request code 100 is the contact picker opened from the share item. The current image's file
     * is resolved from the disk cache or the local path and forwarded as an image message only if
     * it exists. When createTime is set, the message gets a "ct"/"et" remote extension. Every
     * result, whatever its request code, is then passed to QrResultHandler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {

            if (!CollectionUtils.isValidIndex(photos, currentPosition)) {
                return;
            }
            String path = photos.get(currentPosition).getPath();

            File file;

            if (path.startsWith("http")) {
                file = ImageLoader.getInstance().getDiskCache().get(path);
            } else {
                file = new File(path);
            }
            if (file != null && file.exists()) {
                IMMessage imgMessage;
                if (createTime > 0) {
                    imgMessage = NimPluginHelper.createMessageByFileSizeWithoutExtension(null, null, file, file.getName(), false);
                    Map<String, Object> remoteExt = new HashMap<>();
                    remoteExt.put("ct", createTime);
                    remoteExt.put("et", expireTime);
                    imgMessage.setRemoteExtension(remoteExt);
                } else {
                    imgMessage = NimPluginHelper.createMessageByFileSize(null, null, file, file.getName(), false);
                }

                FileAttachment attachment = (ImageAttachment) imgMessage.getAttachment();
                String mime = photos.get(currentPosition).getMime();
                // Only remote images are checked for GIF by decoding the cached file; local ones
                // keep their stored MIME. The result then goes through getMimeOrFallback with
                // "jpeg" before being set as the attachment extension.
                boolean isGif = (path.startsWith("http") && FileUtil.isGifFileByDecode(file.getAbsolutePath()));
                mime = isGif ? "image/gif" : mime;
                mime = FileUtil.getMimeOrFallback(mime, "jpeg");
                attachment.setExtension(mime);

                NimPluginHelper.forwardMessageOnResult(PreviewUrlOrFileActivity.this, data, imgMessage);
            }
        }

        QrResultHandler.onActivityResult(getContext(), requestCode, resultCode, data);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing
    }

    /**
     * Only the title and select icon change here; loading the image happens through
     * setCurrentPage.
     */
    @Override
    public void onPageSelected(int position) {
        updateTitle(position);
        pageChanged = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.more_action_menu) {
            showMoreMenu();
        }
    }

    /**
     * With haveSelectFunction, every back press returns RESULT_OK carrying the selected list,
     * possibly empty, instead of the default back behavior.
     */
    @Override
    public void onBackPressed() {
        if (getOptions().haveSelectFunction) {
            Intent intent = new Intent();
            putSelectedImages(intent);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Remote events are handed to QrResultHandler with this activity as context.
     */
    @Override
    public void onReceiveRemote(Remote remote) {
        QrResultHandler.handleRemote(this, remote);
    }
}
