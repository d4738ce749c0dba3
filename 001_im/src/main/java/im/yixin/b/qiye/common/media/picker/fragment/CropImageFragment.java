/*
 * Lets the user crop a picked image to a fixed aspect ratio and returns the result to the calling
 * activity. Once the view is created, the crop view takes its ratio from the options. A posted
 * task then decodes the source, adjusts its orientation and loads it into the crop view. OK
 * returns the crop either as JPEG bytes in the result intent or as a file at the destination path,
 * depending on the options' return type. Cancel just finishes, and the crop view is released when
 * the view is destroyed.
 */
package im.yixin.b.qiye.common.media.picker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.core.qiye.common.media.picker.model.PickOptions;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.common.ui.views.imageview.CropImageView;
import im.yixin.qiye.R;

import image.BitmapDecoder;
import image.BitmapUtils;

public class CropImageFragment extends TFragment implements View.OnClickListener {

    private CropImageView cropView;
    private PickOptions params;

    private void initView() {
        cropView = (CropImageView) findView(R.id.cropable_image_view);
        findView(R.id.cancel_btn).setOnClickListener(this);
        findView(R.id.ok_btn).setOnClickListener(this);

        cropView.setAspectRatio(params.getCropWidth(), params.getCropHeight());

        postRunnable(new Runnable() {
            @Override
            public void run() {
                // The source is decoded sub-sampled to about the screen's size, then rotated to
                // match its orientation.
                Bitmap bitmap = BitmapDecoder.decodeFile(params.getSrcPath(),
                        getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
                bitmap = BitmapUtils.adjustOrientation(params.getSrcPath(), bitmap);
                cropView.setBitmapWithCrop(bitmap);
            }
        });


    }

    /**
     * Stores the options under ARG_PARAM, which onCreate reads back into params. Building the
     * fragment any other way leaves params null.
     */
    public static CropImageFragment newInstance(PickOptions pickOptions) {
        CropImageFragment fragment = new CropImageFragment();
        Bundle args = new Bundle();
        args.putSerializable("ARG_PARAM", pickOptions);
        fragment.setArguments(args);
        return fragment;
    }

    private void returnCroppedResult() {
        // Both return types finish the activity whether or not the crop worked. RESULT_OK and
        // EXTRA_CROP_COMPLETE are set only on success, so on failure the caller gets the
        // activity's default result. Any other return type does nothing and leaves the screen
        // open.
        switch (params.getReturnType()) {
            case ByteData: {
                // The JPEG bytes go back inside the result intent under the key "data".
                byte[] jpeg = cropView.toJpegBytes();
                if (jpeg != null) {
                    Intent data = new Intent();
                    data.putExtra("data", jpeg);
                    data.putExtra("EXTRA_CROP_COMPLETE", true);
                    getActivity().setResult(Activity.RESULT_OK, data);
                }
                getActivity().finish();
                break;
            }
            case FilePath:
                // The crop is written to the destination path, and only the completion flag goes
                // in the intent.
                boolean ok = cropView.saveCropped(params.getDstPath());
                if (ok) {
                    Intent data = new Intent();
                    data.putExtra("EXTRA_CROP_COMPLETE", true);
                    getActivity().setResult(Activity.RESULT_OK, data);
                }
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.cancel_btn) {
            getActivity().finish();
        } else if (viewId == R.id.ok_btn) {
            returnCroppedResult();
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
        return inflater.inflate(R.layout.fragment_crop_image, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cropView is assigned only in initView, so this release depends on onViewCreated having
        // run first.
        cropView.release();
    }

    @Override
    public void onReceiveRemote(Remote remote) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }
}
