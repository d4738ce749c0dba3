/*
 * Prepares a picked image for use as a custom sticker. When the view is created it decodes a
 * preview. For a GIF that is the first frame; for any other image it is a bitmap sub-sampled to
 * the preview size and passed through BitmapUtils.adjustOrientation. Pressing OK writes the
 * destination file, either copying a GIF byte for byte or scaling the image to fit the crop size
 * and re-encoding it, and on success sends the add-sticker request. The reply arrives in
 * onReceiveRemote, which either returns RESULT_OK to the caller or shows a failure toast.
 */
package im.yixin.b.qiye.common.media.picker.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.netease.service.sticker.StickerPluginHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.core.qiye.common.media.picker.model.PickOptions;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.network.http.code.FNHttpResCodeUtil;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.qiye.R;

import java.io.File;
import java.io.IOException;

import app.file.FileUtils;
import app.file.FileUtil;

import image.BitmapUtils;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;

import app.dialog.DialogManager;
import app.dialog.DialogHelper;

import app.ui.toast.ToastUtil;

import app.log.LogHelper;

public class CropImageForStickerFragment extends TFragment implements View.OnClickListener {

    private ImageView previewView;

    /**
     * Read from the fragment arguments in onCreate. The source and destination paths, the crop
     * size and the GIF flag all come from here.
     */
    private PickOptions params;

    private void initView() {
        previewView = (ImageView) findView(R.id.image);
        findView(R.id.btn_ok).setOnClickListener(this);

        postRunnable(new Runnable() {
            @Override
            public void run() {
                Bitmap originBitmap = null;
                if (params.isGif()) {
                    try {
                        GifDrawable gifDrawable = new GifDrawableBuilder().from(params.getSrcPath()).build();
                        if (gifDrawable != null) {
                            originBitmap = gifDrawable.seekToFrameAndGet(0);
                            gifDrawable.recycle();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    int dstWidth = getResources().getDimensionPixelSize(R.dimen.width_preview_sticker);
                    int dstHeight = getResources().getDimensionPixelSize(R.dimen.height_preview_sticker);
                    originBitmap = decodeSampledBitmap(dstWidth, dstHeight);
                    originBitmap = BitmapUtils.adjustOrientation(params.getSrcPath(), originBitmap);
                }
                // A failed decode, including an IOException on the GIF path, shows a decode-failed
                // toast and closes the activity.
                if (originBitmap == null) {
                    ToastUtil.showToast(getActivity(), R.string.decode_failed);
                    getActivity().finish();
                } else {
                    previewView.setImageBitmap(originBitmap);
                }
            }
        });
    }

    /**
     * Encodes the bitmap to the destination path in a format chosen from the source file's
     * extension. It shows a retry alert when the bitmap is null or saving fails, then recycles the
     * given bitmap. Returns whether the file was written.
     */
    private boolean saveBitmap(Bitmap bitmap) {
        boolean issave = false;
        if (bitmap != null) {
            File srcFile = new File(params.getSrcPath());
            String type = FileUtil.getFileExtension(srcFile.getName());
            Bitmap.CompressFormat ct;
            // Only all-lower or all-upper case matches count. "a.png" and "a.PNG" give PNG, while
            // "a.Png", "a.jpg" or "a.gif" fall back to JPEG.
            switch (type) {
                case "PNG":
                case "png":
                    ct = Bitmap.CompressFormat.PNG;
                    break;
                case "WEBP":
                case "webp":
                    ct = Bitmap.CompressFormat.WEBP;
                    break;
                default:
                    ct = Bitmap.CompressFormat.JPEG;
                    break;
            }
            issave = FileUtils.saveBitmapToFile(bitmap, params.getDstPath(), false, ct);
        }
        if (!issave) {
            DialogHelper.showAlert(getActivity(), getString(R.string.add_failed_and_retry),
                    getString(R.string.i_know));
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return issave;
    }

    /**
     * Decodes in two passes: the first reads only the bounds, and the second decodes with a sample
     * size taken from the larger of the two integer ratios. Example: a 4000x3000 source with a
     * 400x300 request gives max(10, 10) = 10. A source smaller than the request gives ratio 0,
     * which becomes 1. Returns null for a non-positive request, a failed decode, or an
     * out-of-memory error.
     */
    private Bitmap decodeSampledBitmap(int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        if (reqWidth > 0 && reqHeight > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            String simplePath = params.getSrcPath();
            BitmapFactory.decodeFile(simplePath, options);
            //图片原始尺寸
            int width = options.outWidth;
            int height = options.outHeight;
            int ratio = Math.max((width / reqWidth), (height / reqHeight));
            options.inJustDecodeBounds = false;
            options.inSampleSize = (ratio > 0) ? ratio : 1;
            try {
                bitmap = BitmapFactory.decodeFile(simplePath, options);
            } catch (OutOfMemoryError error) {
                LogHelper.info("CropImageForStickerFragment", "decodeFile() called " + error.getMessage());
            }
        }
        return bitmap;
    }

    private Bitmap scaleBitmap(int reqWidth, int reqHeight) {
        Bitmap bitmap = decodeSampledBitmap(reqWidth, reqHeight);

        if (bitmap != null) {
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            // The larger ratio sets the scale so both sides fit inside the request and the aspect
            // ratio is kept. Example: 1000x800 against 500x500 gives max(1.6, 2.0) = 2, so the
            // result is 500x400. A ratio of 1 or less leaves the decoded bitmap unchanged.
            float radio = Math.max((float) bh / reqHeight, (float) bw / reqWidth);
            if (radio > 1) {
                int w = (int) ((float) bw / radio);
                int h = (int) ((float) bh / radio);
                Bitmap scaledBitmap = null;
                try {
                    scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
                } catch (OutOfMemoryError error) {
                    LogHelper.info("CropImageForStickerFragment", "getProcessImage() called " + error.getMessage());
                    bitmap = null;
                }
                // If scaling ran out of memory, scaledBitmap is still null here, so the method
                // returns null.
                bitmap = scaledBitmap;
            }
        }
        return bitmap;
    }

    /**
     * The options are stored under ARG_PARAM, which onCreate reads back. A fragment built any
     * other way leaves params null.
     */
    public static CropImageForStickerFragment newInstance(PickOptions pickOptions) {
        CropImageForStickerFragment fragment = new CropImageForStickerFragment();
        Bundle args = new Bundle();
        args.putSerializable("ARG_PARAM", pickOptions);
        fragment.setArguments(args);
        return fragment;
    }

    private void submitCrop() {
        boolean isCropSuccess = false;
        if (params.isGif()) {
            // GIFs are copied unchanged so the animation is kept. A returned size of zero or less
            // counts as failure.
            long fileSize = FileUtils.copyFile(params.getSrcPath(), params.getDstPath());
            isCropSuccess = fileSize > 0;
        } else {
            Bitmap cropBitmap = scaleBitmap(params.getCropWidth(), params.getCropHeight());
            isCropSuccess = saveBitmap(cropBitmap);
        }
        if (isCropSuccess) {
            // Nothing is returned to the caller yet; that waits for the request's reply in
            // onReceiveRemote.
            StickerPluginHelper.addCustomStickerRequest(getActivity(), params.getDstPath());
        }
    }

    private void returnCropResult() {
        Intent data = new Intent();
        data.putExtra("EXTRA_CROP_COMPLETE", true);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            submitCrop();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            params = (PickOptions) bundle.getSerializable("ARG_PARAM");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crop_sticker_image, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Only remotes with action 2077 are handled, and the dialog is dismissed before the reply
        // is checked.
        if (remote.getAction() == 2077) {
            DialogManager.dismissDialog();
            FNHttpsTrans transMsg = (FNHttpsTrans) remote.getBody();
            if (transMsg.isSuccess()) {
                returnCropResult();
            } else {
                Context context = getActivity();
                String tips = null;
                if (transMsg.getResCode() == -106) { // 网络错误
                    tips = context.getString(R.string.add_failed_and_check_network);
                } else {
                    // For any other code, the hint FNHttpResCodeUtil gives for this action and
                    // code is used. The generic network message is the fallback when no hint
                    // exists.
                    tips = FNHttpResCodeUtil.getHint(transMsg.getAction(), transMsg.getResCode(), transMsg.getResMsg());
                    if (TextUtils.isEmpty(tips)) {
                        tips = context.getString(R.string.add_failed_and_check_network);
                    }
                }
                ToastUtil.showToast(context, tips);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }
}
