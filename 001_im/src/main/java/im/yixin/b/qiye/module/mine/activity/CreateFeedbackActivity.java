/*
 * Lets the user write a feedback text, pick one of four feedback types and optionally attach one
 * image, then submits it to the server. Submitting starts two uploads side by side: the attached
 * image goes through ResUploadManager, and a zip of the log directory plus the SDK log goes
 * through NimPluginHelper. Each upload, on success or failure, clears its own flag and calls
 * submitFeedback, which sends the request only once both flags are false. The server's answer
 * comes back as a Remote with action 2061, which closes the progress dialog and either finishes
 * the screen or shows an error hint. Images come from the gallery, or from the camera through a
 * preview screen, and are re-encoded to a temp JPEG plus a 75x75 thumbnail.
 */
package im.yixin.b.qiye.module.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.service.NosUploadCallback;
import com.netease.service.clouddisk.CloudDiskPluginHelper;
import com.netease.service.nim.NimPluginHelper;
import com.netease.service.nim.SendImageHelplerCallback;

import image.BitmapDecoder;
import app.config.AppFlags;
import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import app.dialog.ListAlertDialog;
import app.task.TaskExecutor;
import imagepicker.ImagePicker;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.media.picker.activity.PreviewImageFromCameraActivity;
import im.yixin.core.qiye.common.media.picker.model.MediaItem;
import im.yixin.core.qiye.common.media.picker.model.PickerContract;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.widget.ClearableEditText;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.qiye.common.util.ZipUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.teamsns.model.ResImage;
import im.yixin.b.qiye.module.teamsns.protocol.ResUploadManager;
import im.yixin.b.qiye.module.teamsns.util.BitmapImageLoader;
import im.yixin.b.qiye.network.http.MineHttpClient;
import im.yixin.b.qiye.network.http.code.FNHttpResCodeUtil;
import im.yixin.b.qiye.network.http.task.HttpTaskManager;
import im.yixin.b.qiye.network.http.trans.CreateFeedbackTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.qiye.R;
import storage.StorageHelper;
import storage.StorageType;
import storage.StorageUtils;
import app.ui.toast.ActionBarHelper;
import app.ui.toast.ToastUtil;
import app.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles clicks on the add-image and remove-image icons itself; the type buttons and the submit
 * button get their own listeners in initView.
 */
public class CreateFeedbackActivity extends TActionBarActivity implements View.OnClickListener {

    /**
     * Used by uploadLogs to move back from the worker thread, so the flags and submitFeedback are
     * only touched on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Request codes that onActivityResult uses to tell the gallery, camera and preview results
     * apart.
     */
    private static final int REQUEST_CODE_PICK_FROM_LIBRARY = 100;
    private static final int REQUEST_CODE_PICK_FROM_CAMERA = 101;
    private static final int REQUEST_CODE_PICK_FROM_PREVIEW = 102;
    /**
     * Feedback category sent to the server, 1 to 4 for rbtn_1 to rbtn_4; it starts at 1 and
     * initView replaces it with the "_type" extra.
     */
    private int feedbackType = 1;
    private ImageView cancelPicView;
    private ImageView addPicView;
    private BitmapImageLoader imageLoader;
    private ClearableEditText feedbackInput;
    private TextView limitHint;
    private TextView submitView;
    /**
     * startSubmit sets both flags to true, and submitFeedback returns early while either one is
     * true, so the request only goes out after the slower of the two uploads finishes.
     */
    private boolean logUploading;
    private boolean imageUploading;
    /**
     * Null after clearPicture; loadPickedImage creates a new one when an image is picked again.
     */
    private ResImage selectedImage = new ResImage();
    /**
     * Result of the image upload; it stays null when no image was uploaded or the upload failed,
     * and then no image URL is sent.
     */
    private ResImage uploadedImage;
    /**
     * Holds the videoId from the log upload callback, not its url.
     */
    private String logUrl;
    /**
     * Kept so that cancelling the progress dialog can cancel this HTTP task.
     */
    private HttpTrans feedbackTrans;

    /**
     * Both outcomes end in submitFeedback; on error uploadedImage keeps the null set by
     * startSubmit, so the feedback is sent without an image.
     */
    private final ResUploadManager.ImageUploadComplete imageUploadCallback = new ResUploadManager.ImageUploadComplete() {

        @Override
        public void onImageUploadComplete(ResImage result) {
            imageUploading = false;
            uploadedImage = result;
            submitFeedback();
        }

        @Override
        public void onUploadError(int errCode, Throwable e) {
            imageUploading = false;
            submitFeedback();
        }
    };

    /**
     * 通过URI加载选择的图片并设置为待上传图片，传入的可以是File URI
     */
    private void loadPickedImage(final Uri imgUri) {
        // A null bitmap makes the whole method do nothing, with no toast.
        Bitmap localBitmap = imageLoader.loadBitmap(imgUri);
        if (localBitmap != null) {
            // The picked image is written again as a JPEG temp file, and that path is what gets
            // uploaded.
            String strSDPath = saveBitmapToFile(localBitmap);

            if (!TextUtils.isEmpty(strSDPath)) {
                // The thumbnail is decoded from the saved file; OPTIONS_RECYCLE_INPUT recycles the
                // full-size decoded bitmap once the 75x75 copy is made.
                Bitmap abm = ThumbnailUtils.extractThumbnail(BitmapDecoder.decodeFile(strSDPath), 75, 75, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                addPicView.setImageBitmap(abm);

                // clearPicture leaves selectedImage null, so it has to be created again here.
                if (selectedImage == null) {
                    selectedImage = new ResImage();
                }
                selectedImage.setBitmap(abm);
                selectedImage.setPosition(-1);
                selectedImage.setPath(strSDPath);
                selectedImage.selected = true;
                // A visible cancel icon also makes showPickImageDialog return early, which keeps
                // the attachment to one image.
                cancelPicView.setVisibility(View.VISIBLE);

            } else {
                showAddImageFailed();
                cancelPicView.setVisibility(View.GONE);
            }

            // Only the thumbnail is kept; the loaded source bitmap is freed once it has been
            // written to disk.
            if (!localBitmap.isRecycled()) {
                localBitmap.recycle();
            }
        }
    }

    private void submitFeedback() {
        String imageUrl = null;

        // The gate for the two parallel uploads: whichever callback runs first returns here, and
        // the last one sends the request.
        if (imageUploading || logUploading) {
            return;
        }
        if(uploadedImage != null) {
            imageUrl = uploadedImage.getUrl();
        }
        // The text is sent as typed, not trimmed; the result arrives later in onReceiveRemote as
        // action 2061.
        feedbackTrans = MineHttpClient.createFeedback(feedbackInput.getText().toString(), imageUrl, feedbackType, logUrl);
    }

    private void clearPicture() {
        addPicView.setImageResource(R.drawable.add_pic);
        cancelPicView.setVisibility(View.GONE);

        // Frees the thumbnail bitmap; onDestroy also calls this method.
        if (selectedImage != null && selectedImage.getBitmap() != null && !selectedImage.getBitmap().isRecycled()) {
            selectedImage.getBitmap().recycle();
        }
        selectedImage = null;
    }

    private ImagePicker.PickerOptions buildPickerOptions() {
        ImagePicker.PickerOptions options = new ImagePicker.PickerOptions();
        options.titleResId = R.string.sns_post_msg_pick_new_image;
        options.showCamera = true;
        options.outputDir = getString(R.string.confirm2);
        // 最大可选择图片数量
        options.maxCount = 1;
        return options;
    }

    /**
     * Clears the results of any earlier attempt so a retry cannot reuse an old image URL or log
     * id.
     */
    private void startSubmit() {
        logUrl = null;
        uploadedImage = null;
        // Both flags are set before either upload starts, so an upload that finishes at once
        // cannot pass the gate in submitFeedback early.
        imageUploading = true;
        logUploading = true;
        uploadImage();
        // Runs on an executor thread; uploadImage may already have cleared imageUploading by this
        // point.
        uploadLogs();
    }

    private boolean handleDebugCommand(String text) {
        // The caller only calls this when the text starts with this prefix, so the substring
        // cannot go past the end; for example "qyyx:getUid" leaves "getUid".
        final String feedControl = "qyyx:";
        text = text.substring(feedControl.length());

        String hint;

        if (!"debugWebview".equals(text)) {
            if (!"stopJsCheck".equals(text)) {
                if (!"getUid".equals(text)) {
                    // Any other word returns false, and the caller then submits the whole text,
                    // prefix included, as normal feedback.
                    return false;
                } else {
                    // getUid shows the current account in a toast.
                    hint = AppCache.getAccount();
                }
            } else {
                hint = "success";
                // "stopJsCheck" turns the network flag on, and "debugWebview" below turns the
                // logging flag on; both show "success".
                AppFlags.setNetworkEnabled(true);
            }
        } else {
            hint = "success";
            AppFlags.setLoggingEnabled(true);
        }

        ToastUtil.showToast(hint);
        return true;
    }

    private void pickFromLocal() {

        ImagePicker.PickerOptions options = buildPickerOptions();
        ImagePicker.pickImageNoCrop(this, REQUEST_CODE_PICK_FROM_LIBRARY, options);
    }

    private String saveBitmapToFile(Bitmap bm) {

        // The file name is a random UUID in temp storage, so every pick gets a new file.
        String path = StorageHelper.getReadyFilePath(StringUtils.generateUuid() + ".jpg", StorageType.TYPE_TEMP);

        File file = new File(path);

        if (bm == null || bm.isRecycled()) {
            return null;
        }
        try {
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
                // JPEG at quality 80; buffered output is flushed before the try-with-resources
                // closes the stream.
                bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
            }
        } catch (FileNotFoundException e) {
            // Any write failure returns null, which loadPickedImage treats as a failure and shows
            // the add-image error toast.
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return path;
    }

    private void setSubmitEnabled(boolean canSubmit) {
        if (canSubmit) {
            // The text colour and the enabled state change together, so a grey button never takes
            // clicks.
            submitView.setTextColor(getResources().getColor(R.color.text_link));
            submitView.setEnabled(true);
        } else {
            submitView.setTextColor(getResources().getColor(R.color.desc));
            submitView.setEnabled(false);
        }
    }

    private void showAddImageFailed() {
        if (!this.isDestroyedCompatible()) {  //activity still active
            ToastUtil.showToast(this, R.string.sns_post_msg_add_image_failed);
        }
    }

    public static void showPermissionRationale(Activity activity, final String permission, final String text1, final String text2) {
        // 检测是否总是拒绝了该权限
        boolean ignored = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        // The dialog shows only when shouldShowRequestPermissionRationale returns false, and its
        // single button only closes it.
        if (!ignored) {
            DialogHelper.showAlertDialog(activity, text1, text2, AppCache.getString(R.string.iknow), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    private void showPickImageDialog() {
        // An image is already attached, so tapping the add icon does nothing until it is removed.
        if (cancelPicView.getVisibility() == View.VISIBLE) {
            return;
        }
        ListAlertDialog alert = new ListAlertDialog(this);
        alert.setTitle(R.string.sns_post_msg_pick_new_image);
        alert.addItemFromResource(R.string.sns_post_msg_pick_new_image_from_camera, new ListAlertDialog.ItemClickAction() {

            @Override
            public void onClick() {
                // Request code 501 matches the camera case in handlePermissionResult; a denial
                // shows the rationale only when result.isDataString() is true.
                PermissionHelper.requestPermission(CreateFeedbackActivity.this, AccountUtils.Permissions.cameraPermissions(), 501, result -> {
                    if (result.granted) {
                        openCamera();
                    } else if (result.isDataString()) {
                        handlePermissionResult(CreateFeedbackActivity.this, 501, false);
                    }
                });
            }
        });
        alert.addItemFromResource(R.string.sns_post_msg_pick_new_msg_from_local, new ListAlertDialog.ItemClickAction() {
            @Override
            public void onClick() {
                // Same flow with storage permissions and request code 502, which leads to the
                // gallery.
                PermissionHelper.requestPermission(CreateFeedbackActivity.this, AccountUtils.Permissions.storagePermissions(), 502, result -> {
                    if (result.granted) {
                        pickFromLocal();
                    } else if (result.isDataString()) {
                        handlePermissionResult(CreateFeedbackActivity.this, 502, false);
                    }
                });
            }
        });

        alert.show();
    }

    private void previewCameraImage(Intent data) {
        Intent intent = new Intent();
        // ImagePicker fills the new intent from the camera result; if it returns false the photo
        // is dropped without a message.
        if (!ImagePicker.handleImageResult(intent, data, this)) {
            return;
        }
        intent.setClass(this, PreviewImageFromCameraActivity.class);
        intent.putExtra("preview_image_btn_text", getString(R.string.confirm2));
        // The preview screen returns under REQUEST_CODE_PICK_FROM_PREVIEW, where RESULT_SEND or
        // RESULT_RETAKE decide what happens next.
        startActivityForResult(intent, REQUEST_CODE_PICK_FROM_PREVIEW);
    }

    public static void startWithType(Context context) {
        Intent intent = new Intent(context, CreateFeedbackActivity.class);
        // Type 4 makes initView select the fourth type button.
        intent.putExtra("_type", 4);
        context.startActivity(intent);
    }

    private void uploadLogs() {
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The zip is written inside the log directory itself, so the old one is deleted
                // first to keep it out of the file list below.
                String zipPath = StorageUtils.getLogDir() + "/log.zip";
                File logPackage = new File(zipPath);
                if (logPackage.exists()) {
                    logPackage.delete();
                }
                List<File> files = new ArrayList<>();

                // Every entry of the log directory is added, whatever its kind.
                File[] fileList = new File(StorageUtils.getLogDir()).listFiles();
                for (File f : fileList) {
                    files.add(f);
                }
                // The SDK's own log is added only if that file exists.
                String NIMPath = NIMClient.getSdkStorageDirPath() + "/log/nim_sdk.log";
                File NIMFile = new File(NIMPath);
                if (NIMFile.exists()) {
                    files.add(NIMFile);
                }
                try {
                    ZipUtils.zip(zipPath, files.toArray(new File[]{}));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (logPackage.exists()) {
                    // Posted to the main thread so the upload starts there and its callbacks
                    // change the flags on the UI thread.
                    mainHandler.post(() -> NimPluginHelper.uploadToNos(logPackage.getAbsolutePath(), new NosUploadCallback() {
                        @Override
                        public void onSuccess(@NonNull String url, @NonNull String videoId, @Nullable JSONObject materialBean) {
                            logUploading = false;
                            // The videoId is sent as the log reference.
                            logUrl = videoId;
                            submitFeedback();

                            CloudDiskPluginHelper.traceUploadNos(logPackage, videoId);
                        }

                        @Override
                        public void onError(int code, @Nullable String errorMsg) {
                            logUploading = false;
                            logUrl = null;
                            submitFeedback();
                            // On failure the trace call gets an empty id.
                            CloudDiskPluginHelper.traceUploadNos(logPackage, "");
                        }
                    }));
                } else {
                    // With no zip, the log step counts as done and the feedback is sent without
                    // logs.
                    mainHandler.post(() -> {
                        logUploading = false;
                        submitFeedback();
                    });
                }
            }
        });
    }

    private void openCamera() {
        ImagePicker.PickerOptions options = buildPickerOptions();
        // The result comes back under REQUEST_CODE_PICK_FROM_CAMERA.
        ImagePicker.pickImageForChat(this, REQUEST_CODE_PICK_FROM_CAMERA, options);

    }

    private void uploadImage() {
        // If no upload is started (a false return), the flag is cleared at once so submitFeedback
        // only waits for the logs.
        if (!ResUploadManager.getInstance().uploadImage(selectedImage, imageUploadCallback, -1)) {
            imageUploading = false;
        }
    }

    private void dismissProgressDialog() {
        DialogManager.dismissDialog();
    }

    private void initView() {

        feedbackInput = findViewById(R.id.et_input_feedback);
        limitHint = findViewById(R.id.txt_limit_hint);
        addPicView = findViewById(R.id.img_add_pic);
        cancelPicView = findViewById(R.id.img_cancel_pic);
        cancelPicView.setOnClickListener(this);
        cancelPicView.setVisibility(View.GONE);
        addPicView.setOnClickListener(this);
        // The loader that loadPickedImage uses to decode picked URIs.
        imageLoader = new BitmapImageLoader(this, AppCache.getContext());

        TextView typeProduct = findViewById(R.id.rbtn_1);
        TextView typeFunc = findViewById(R.id.rbtn_2);
        TextView typeCloud = findViewById(R.id.rbtn_3);
        TextView typeOther = findViewById(R.id.rbtn_4);

        // The start type comes from the "_type" extra that startWithType sets; without it the type
        // is 1.
        feedbackType = this.getIntent().getIntExtra("_type", 1);

        List<TextView> options = Arrays.asList(typeProduct, typeFunc, typeCloud, typeOther);
        // Maps each button id to its type number; bindTypeButtons handles the single-selection
        // look.
        bindTypeButtons(options, (btn) -> {
            int id = btn.getId();
            if (id == R.id.rbtn_1) {
                feedbackType = 1;
            } else if (id == R.id.rbtn_2) {
                feedbackType = 2;
            } else if (id == R.id.rbtn_3) {
                feedbackType = 3;
            } else if (id == R.id.rbtn_4) {
                feedbackType = 4;
            }
        });

        // Highlights the button that matches the start type; any value other than 2, 3 or 4
        // highlights the first button.
        switch (feedbackType) {
            case 2:
                ((TextView) findView(R.id.rbtn_2)).setSelected(true);
                break;
            case 3:
                ((TextView) findView(R.id.rbtn_3)).setSelected(true);
                break;
            case 4:
                ((TextView) findView(R.id.rbtn_4)).setSelected(true);
                break;
            default:
                ((TextView) findView(R.id.rbtn_1)).setSelected(true);
                break;
        }
        feedbackInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String feedback = feedbackInput.getText().toString();
                int length = feedback.length();
                // Shows the character count against 500, for example "12/500"; this listener does
                // not cut the text at that length.
                limitHint.setText(length + "/500");

                // Any character, even only spaces, enables submit; the click handler checks the
                // trimmed text again.
                if (length > 0) {
                    setSubmitEnabled(true);
                } else {
                    setSubmitEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The submit control is a text button placed in the action bar.
        submitView = (TextView) ActionBarHelper.inflateActionBarView(this, R.layout.action_right_text_button);
        submitView.setId(0);
        submitView.setText(R.string.feedback_submit);
        setSubmitEnabled(false);
        submitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String feedback = feedbackInput.getText().toString().trim();
                if (TextUtils.isEmpty(feedback)) {
                    ToastUtil.showToast(getContext(), getString(R.string.feedback_empty_tip));

                } else {
                    if (feedback.startsWith("qyyx:")) {

                        // A recognised debug command only shows its toast, and no feedback is
                        // sent.
                        if (handleDebugCommand(feedback)) {
                            return;
                        }
                    }
                    // The dialog opens before the uploads start; cancelling it cancels
                    // feedbackTrans.
                    showProgressDialog();
                    startSubmit();
                }

            }
        });

        @ColorInt int mRedColor = ContextCompat.getColor(this, R.color.title_primary_red);
        SpannableString cSS = new SpannableString(getString(R.string.feedback_select_type_title));
        // Colours the first "*" in the title red to mark a required field; the same is done for
        // the description label below.
        int startIndexCSS = cSS.toString().indexOf("*");
        cSS.setSpan(new ForegroundColorSpan(mRedColor), startIndexCSS, startIndexCSS + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        TextView tvTypeDes = (TextView) findView(R.id.tv_type);
        tvTypeDes.setText(cSS);

        SpannableString master = new SpannableString(getString(R.string.feedback_problem_des));
        int stateIndex = master.toString().indexOf("*");
        master.setSpan(new ForegroundColorSpan(mRedColor), stateIndex, stateIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        TextView tvProblemDes = (TextView) findView(R.id.tv_desc);
        tvProblemDes.setText(master);
    }

    private void showProgressDialog() {
        DialogManager.showCancelableMessage(this,
                "", true,
                new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Only the HTTP request can be cancelled, and only after submitFeedback
                        // has created it; uploads still running are not stopped.
                        if(feedbackTrans != null) {
                            HttpTaskManager.getInstance().cancelTaskForKey(feedbackTrans);
                        }
                    }
                })
                .setCanceledOnTouchOutside(false);
    }

    /**************
     * public methods
     *************/

    public static void start(Context context) {
        // Opens without a "_type" extra, so the first type is selected.
        Intent intent = new Intent(context, CreateFeedbackActivity.class);
        context.startActivity(intent);
    }

    public void bindTypeButtons(List<TextView> buttons, Consumer<TextView> onSelect) {

        // Makes the buttons behave like a radio group: the clicked one is selected, the callback
        // runs, then every other button is cleared.
        for (TextView btn : buttons) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(true);
                    onSelect.accept((TextView) v);
                    for (TextView btn : buttons) {
                        if (btn != v) {
                            btn.setSelected(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * 权限请求结果处理
     */
    public void handlePermissionResult(Activity activity, int requestCode, boolean granted) {
        // 501 is the camera request and 502 the storage request made from showPickImageDialog; 500
        // only shows the storage rationale on denial.
        switch (requestCode) {
            case 501: {
                if (!granted) {
                    showPermissionRationale(activity, Manifest.permission.CAMERA, activity.getString(R.string.can_not_use_camera), activity.getString(R.string.camera_tip));
                } else {
                    openCamera();
                }

            }
            break;
            case 502: {
                if (!granted) {
                    showPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getString(R.string.can_not_use_sd), activity.getString(R.string.sd_tip));
                } else {
                    pickFromLocal();
                }
            }
            break;
            case 500: {
                if (!granted) {
                    showPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getString(R.string.can_not_use_sd), activity.getString(R.string.sd_tip));
                }
            }
            break;
            default:
                break;
        }
    }

    /*******************
     * override methods
     **************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 0 is Activity.RESULT_CANCELED, so a cancelled picker or preview changes nothing.
        if (resultCode == 0) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_PICK_FROM_LIBRARY: {
                // The gallery picker's selection is read from its cache in the result intent.
                List<MediaItem> pickedImages = PickerContract.getImageCache(data);
                if (pickedImages == null) {
                    ToastUtil.showToast(this, R.string.get_image_error);
                    return;
                }

                // Iterates over a copy of the list; maxCount is 1, and each loaded item would
                // replace the one before it.
                for (MediaItem item : new ArrayList<>(pickedImages)) {
                    loadPickedImage(Uri.fromFile(new File(item.getAbsolutePath())));
                }
            }

            break;

            case REQUEST_CODE_PICK_FROM_CAMERA: {
                if (data == null) {
                    ToastUtil.showToast(this, getString(R.string.picker_image_error));
                    return;
                }

                // Results marked from_local are ignored here.
                boolean fromLocal = data.getBooleanExtra("from_local", false);
                if (fromLocal) {
                    return;
                }

                previewCameraImage(data);
            }

            break;

            case REQUEST_CODE_PICK_FROM_PREVIEW: {

                boolean sendImage = data.getBooleanExtra("RESULT_SEND", false);

                if (sendImage) {
                    // NimPluginHelper takes the chosen file out of the preview result and passes
                    // it to sendImage, which attaches it; videos are ignored.
                    NimPluginHelper.sendImageAfterPreviewPhotoActivityResult(data, new SendImageHelplerCallback() {
                        @Override
                        public void sendImage(File file, boolean isOrig, String account) {
                            loadPickedImage(Uri.fromFile(file));
                        }

                        @Override
                        public void sendVideo(File file, MediaItem mediaItem, String account) {

                        }
                    });
                    return;
                }

                boolean isRetake = data.getBooleanExtra("RESULT_RETAKE", false);

                // Retake opens the camera again, and its result comes back through the camera
                // case.
                if (isRetake) {
                    openCamera();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add and cancel icons use this listener; they were registered in initView.
        int id = v.getId();

        if (id == R.id.img_add_pic) {
            showPickImageDialog();
        } else if (id == R.id.img_cancel_pic) {
            clearPicture();
        }
    }

    /**************
     * lifecycle
     ***************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_feedback);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Frees the thumbnail bitmap before the activity goes away.
        clearPicture();
        super.onDestroy();
    }

    /****************
     * remote event
     ****************/
    @Override
    public void onReceiveRemote(Remote remote) {

        if (remote == null) {
            return;
        }

        // 2061 carries the result of the createFeedback request; the dialog is closed before the
        // outcome is checked.
        if (remote.getAction() == 2061) {
            dismissProgressDialog();
            CreateFeedbackTrans feedbackTrans = (CreateFeedbackTrans) remote.getBody();
            if (feedbackTrans.isSuccess()) {
                ToastUtil.showToast(this, AppCache.getString(R.string.auto_gen_stringid316));
                this.finish();
            } else {
                // The hint comes from the server's result code and message, with a fixed fallback
                // string.
                String hint = FNHttpResCodeUtil.getHint(feedbackTrans.getAction(), feedbackTrans.getResCode(), feedbackTrans.getResMsg(), AppCache.getString(R.string.auto_gen_stringid317));
                ToastUtil.showToast(this, hint);
            }
        }

    }
}
