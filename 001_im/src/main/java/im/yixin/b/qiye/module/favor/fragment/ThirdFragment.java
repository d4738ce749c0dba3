/*
 * Shows a saved favorite whose attachment is an AppAideInfo as a head title, a content text and an
 * optional image, hiding each part that is empty. newInstance stores the FavorModel in the
 * arguments, and onActivityCreated reads it back, fills the views and gives each shown text a
 * long-press copy dialog. The image is sized by initImage after the view's first layout, and a tap
 * opens a full preview of its URL.
 */
package im.yixin.b.qiye.module.favor.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.media.picker.activity.PreviewUrlOrFileActivity;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.b.qiye.module.favor.helper.FavorHelper;
import im.yixin.b.qiye.module.favor.model.FavorModel;
import im.yixin.b.qiye.network.http.res.AppAideInfo;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ActionSheetDialog;

import app.ui.toast.ClipboardHelper;
import app.ui.toast.ScreenUtil;

public class ThirdFragment extends TFragment {
    private ImageView ivImage;
    private TextView tvContent;
    private TextView tvTitle;

    /**
     * Fits the image to the screen width minus 18dp on each side. A wider source is scaled down
     * with its ratio kept: with maxWidth 972, a 3000x1500 source gives 972x486. A narrower source
     * keeps its own size. When the width or height comes out zero, the params are not changed and
     * noFixedSize tells ImageLoaderKit that no fixed size was set.
     */
    private void initImage(final AppAideInfo appAideInfo) {
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true).cacheInMemory(true).build();
        boolean noFixedSize = true;
        ViewGroup.LayoutParams layoutParams = this.ivImage.getLayoutParams();
        // available width: screen width minus 18dp padding on each side
        int maxWidth = ScreenUtil.screenWidth - ScreenUtil.dpToPx(18.0f) * 2;
        int width = Math.min(maxWidth, appAideInfo.getW());
        int height = appAideInfo.getH();
        if (appAideInfo.getW() > maxWidth) {
            height = (appAideInfo.getH() * maxWidth) / appAideInfo.getW();
        }
        if (!(width == 0 || height == 0)) {
            layoutParams.width = width;
            layoutParams.height = height;
            this.ivImage.setLayoutParams(layoutParams);
            noFixedSize = false;
        }
        ImageLoaderKit.displayImage(appAideInfo.getImg(), this.ivImage, noFixedSize, imageOptions, null);
        // A tap opens the preview with a one-item list of the same URL, at index 0.
        this.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> urls = new ArrayList<>(1);
                urls.add(appAideInfo.getImg());
                PreviewUrlOrFileActivity.launch(ThirdFragment.this.getActivity(), urls, 0);
            }
        });
    }

    /**
     * onActivityCreated reads the model from these arguments under the same key, so the fragment
     * must be built here; otherwise getArguments() returns null there.
     */
    public static ThirdFragment newInstance(FavorModel favorModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_FAVOR", favorModel);
        ThirdFragment thirdFragment = new ThirdFragment();
        thirdFragment.setArguments(bundle);
        return thirdFragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.tvTitle = (TextView) findView(R.id.title);
        this.ivImage = (ImageView) findView(R.id.image);
        this.tvContent = (TextView) findView(R.id.content);
        // Throws ClassCastException unless the attachment is an AppAideInfo.
        final AppAideInfo appAideInfo = (AppAideInfo) FavorHelper.getAttach((FavorModel) getArguments().getSerializable("EXTRA_FAVOR"));
        // An empty field is GONE, so it takes no space.
        if (TextUtils.isEmpty(appAideInfo.getHeadTitle())) {
            this.tvTitle.setVisibility(View.GONE);
        } else {
            this.tvTitle.setText(appAideInfo.getHeadTitle());
            // A long press shows an action sheet whose only entry is the copy label, so the index
            // is ignored. The current title text is copied, and any copy exception is dropped.
            // Returning true consumes the long press.
            this.tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    List<String> arrayList = new ArrayList<>(1);
                    arrayList.add(ThirdFragment.this.getString(R.string.copy_has_blank));
                    new ActionSheetDialog(ThirdFragment.this.getActivity(), arrayList, new ActionSheetDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(int i, String str) {
                            try {
                                ClipboardHelper.copyToClipboard(ThirdFragment.this.getActivity(), ThirdFragment.this.tvTitle.getText());
                            } catch (Exception unused) {
                            }
                        }
                    }).show();
                    return true;
                }
            });
        }
        // Same hide-or-fill pattern for the content text, with its own copy dialog.
        if (TextUtils.isEmpty(appAideInfo.getContent())) {
            this.tvContent.setVisibility(View.GONE);
        } else {
            this.tvContent.setText(appAideInfo.getContent());
            this.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    List<String> arrayList = new ArrayList<>(1);
                    arrayList.add(ThirdFragment.this.getString(R.string.copy_has_blank));
                    new ActionSheetDialog(ThirdFragment.this.getActivity(), arrayList, new ActionSheetDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(int i, String str) {
                            try {
                                ClipboardHelper.copyToClipboard(ThirdFragment.this.getActivity(), ThirdFragment.this.tvContent.getText());
                            } catch (Exception unused) {
                            }
                        }
                    }).show();
                    return true;
                }
            });
        }
        // No URL hides the image view, and initImage never runs.
        if (TextUtils.isEmpty(appAideInfo.getImg())) {
            this.ivImage.setVisibility(View.GONE);
        } else {
            // The listener runs initImage once on the first layout and then removes itself.
            // initImage's setLayoutParams requests a new layout, which would otherwise fire the
            // listener again and reload the image.
            this.ivImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    ThirdFragment.this.initImage(appAideInfo);
                    ThirdFragment.this.ivImage.removeOnLayoutChangeListener(this);
                }
            });
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflated with attachToRoot false; the fragment framework attaches the view.
        return layoutInflater.inflate(R.layout.fragment_third_favor, viewGroup, false);
    }

    /**
     * This screen handles no remote events.
     */
    @Override
    public void onReceiveRemote(Remote remote) {
    }
}
