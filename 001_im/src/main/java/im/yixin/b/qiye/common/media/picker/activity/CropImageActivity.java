/*
 * Hosts a crop fragment chosen from the PickOptions passed in the intent. launch stores the
 * options under "EXTRAS_INFO" and starts the activity. onCreate sets the layout and, only on a
 * fresh start, places either the normal or the sticker crop fragment into R.id.container. When the
 * activity is recreated, no new fragment is added.
 */
package im.yixin.b.qiye.common.media.picker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.media.picker.fragment.CropImageForStickerFragment;
import im.yixin.b.qiye.common.media.picker.fragment.CropImageFragment;
import im.yixin.core.qiye.common.media.picker.model.PickOptions;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.qiye.R;

public class CropImageActivity extends TActionBarActivity {

    private void initView() {
    }

    private void setupFragment(boolean recreate) {
        PickOptions options = (PickOptions)getIntent().getSerializableExtra("EXTRAS_INFO");

        // recreate is true when onCreate received saved state, and then nothing is added here.
        if (!recreate) {
            TFragment fragment = null;
            switch (options.getCropMode()) {
                case Normal:
                    setTitle("");
                    fragment = CropImageFragment.newInstance(options);
                    break;

                // Sticker mode also sets a preview title and gives the action bar a gray
                // background.
                case Sticker:
                    setTitle(R.string.picker_image_preview);
                    getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.bg_primary_gray));
                    fragment = CropImageForStickerFragment.newInstance(options);
                    break;
            }
            fragment.setContainerId(R.id.container);
            switchContent(fragment);
        }
    }

    public static void launch(Context context, PickOptions options, int requestCode) {
        Intent intent = new Intent(context, CropImageActivity.class);
        if (options != null) {
            intent.putExtra("EXTRAS_INFO", options);
        }

        // Only an Activity can receive a result; for any other context requestCode is ignored and
        // no result comes back.
        if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, requestCode);

        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.nim_crop_image_activity);
        initView();
        setupFragment(savedInstanceState != null);

    }

    @Override
    public void onReceiveRemote(Remote remote) {

    }
}
