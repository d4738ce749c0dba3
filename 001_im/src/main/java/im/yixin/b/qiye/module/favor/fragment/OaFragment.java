/*
 * Shows one saved favorite whose attachment is an AppAideInfo: a head title, a title, a content
 * text, an optional image and a list of form lines, each hidden when empty. newInstance stores the
 * FavorModel in the arguments, onCreateView inflates the layout, and onActivityCreated reads the
 * model back, fills the views and gives every shown text part a long-press copy dialog. The image
 * is sized and loaded by initImage only after the image view's first layout, and tapping it opens
 * a full preview of the same URL.
 */
package im.yixin.b.qiye.module.favor.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class OaFragment extends TFragment {
    private ImageView ivImage;
    private LinearLayout layFormContainer;
    private TextView tvContent;
    private TextView tvSubTitle;
    private TextView tvTitle;

    /**
     * Fits the image into the screen width and then loads it. Width is capped at maxWidth, and
     * when the source is wider the height is scaled by the same ratio: on a 1080px screen where
     * 18dp is 54px, maxWidth is 972, so a 1944x800 source becomes 972x400. A source narrower than
     * maxWidth keeps its own size. If either result is zero, as with an attachment that has no
     * sizes, the layout params are left alone and noFixedSize stays true for ImageLoaderKit.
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
        // A tap opens the preview with a one-item list holding the same URL, starting at index 0.
        this.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> urls = new ArrayList<>(1);
                urls.add(appAideInfo.getImg());
                PreviewUrlOrFileActivity.launch(OaFragment.this.getActivity(), urls, 0);
            }
        });
    }

    /**
     * The fragment must be created here. onActivityCreated reads the model back under the same
     * "EXTRA_FAVOR" key, and without these arguments getArguments() would return null there.
     */
    public static OaFragment newInstance(FavorModel favorModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_FAVOR", favorModel);
        OaFragment oaFragment = new OaFragment();
        oaFragment.setArguments(bundle);
        return oaFragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.tvTitle = (TextView) findView(R.id.title);
        this.tvSubTitle = (TextView) findView(R.id.subtitle);
        this.ivImage = (ImageView) findView(R.id.image);
        this.tvContent = (TextView) findView(R.id.content);
        this.layFormContainer = (LinearLayout) findView(R.id.forms_container);
        // The cast requires the favorite's attachment to be an AppAideInfo; any other attachment
        // type throws ClassCastException here.
        final AppAideInfo appAideInfo = (AppAideInfo) FavorHelper.getAttach((FavorModel) getArguments().getSerializable("EXTRA_FAVOR"));
        // An empty field is GONE, so it takes no space in the layout.
        if (TextUtils.isEmpty(appAideInfo.getHeadTitle())) {
            this.tvTitle.setVisibility(View.GONE);
        } else {
            this.tvTitle.setText(appAideInfo.getHeadTitle());
            // A long press opens an action sheet whose only entry is the copy label, so the click
            // handler ignores the index and copies the title's current text. Any exception from
            // the copy is swallowed, so a failed copy does nothing. Returning true marks the long
            // press as consumed.
            this.tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    List<String> arrayList = new ArrayList<>(1);
                    arrayList.add(OaFragment.this.getString(R.string.copy_has_blank));
                    new ActionSheetDialog(OaFragment.this.getActivity(), arrayList, new ActionSheetDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(int i, String str) {
                            try {
                                ClipboardHelper.copyToClipboard(OaFragment.this.getActivity(), OaFragment.this.tvTitle.getText());
                            } catch (Exception unused) {
                            }
                        }
                    }).show();
                    return true;
                }
            });
        }
        // Same hide-or-fill pattern with its own copy dialog, here for the title shown in the
        // subtitle view.
        if (TextUtils.isEmpty(appAideInfo.getTitle())) {
            this.tvSubTitle.setVisibility(View.GONE);
        } else {
            this.tvSubTitle.setText(appAideInfo.getTitle());
            this.tvSubTitle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    List<String> arrayList = new ArrayList<>(1);
                    arrayList.add(OaFragment.this.getString(R.string.copy_has_blank));
                    new ActionSheetDialog(OaFragment.this.getActivity(), arrayList, new ActionSheetDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(int i, String str) {
                            try {
                                ClipboardHelper.copyToClipboard(OaFragment.this.getActivity(), OaFragment.this.tvSubTitle.getText());
                            } catch (Exception unused) {
                            }
                        }
                    }).show();
                    return true;
                }
            });
        }
        // Same pattern for the body text.
        if (TextUtils.isEmpty(appAideInfo.getContent())) {
            this.tvContent.setVisibility(View.GONE);
        } else {
            this.tvContent.setText(appAideInfo.getContent());
            this.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    List<String> arrayList = new ArrayList<>(1);
                    arrayList.add(OaFragment.this.getString(R.string.copy_has_blank));
                    new ActionSheetDialog(OaFragment.this.getActivity(), arrayList, new ActionSheetDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(int i, String str) {
                            try {
                                ClipboardHelper.copyToClipboard(OaFragment.this.getActivity(), OaFragment.this.tvContent.getText());
                            } catch (Exception unused) {
                            }
                        }
                    }).show();
                    return true;
                }
            });
        }
        // An empty URL hides the image view, so initImage never runs.
        if (TextUtils.isEmpty(appAideInfo.getImg())) {
            this.ivImage.setVisibility(View.GONE);
        } else {
            // The image is set up from a layout-change listener that runs initImage once, on the
            // view's first layout. The listener removes itself because initImage calls
            // setLayoutParams, which requests another layout; without the removal that layout
            // would run initImage and reload the image again.
            this.ivImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    OaFragment.this.initImage(appAideInfo);
                    OaFragment.this.ivImage.removeOnLayoutChangeListener(this);
                }
            });
        }
        List<String> form = appAideInfo.getForm();
        // Rows are added only for a non-null, non-empty list; otherwise the container gets no rows
        // and no long-press listener.
        if (form != null && !form.isEmpty()) {
            // The same params object, with a 4dp top
            // margin, is reused for every form row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int topMargin = ScreenUtil.dpToPx(4.0f);
            layoutParams.setMargins(0, topMargin, 0, 0);
            // Collects all form entries joined by newlines, so ["A", "B"] gives "A\nB". It is
            // built once here, before any long press reads it.
            final StringBuilder sb = new StringBuilder();
            // Each form entry becomes one single-line row, 14sp, cut with an
            // ellipsis at the end. The full text still goes into sb.
            for (int i = 0; i < form.size(); i++) {
                TextView textView = new TextView(getActivity());
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setSingleLine();
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setText(form.get(i));
                if (i != 0) {
                    sb.append("\n");
                }
                sb.append(form.get(i));
                this.layFormContainer.addView(textView, layoutParams);
            }
            // A long press on the container copies the whole joined text in sb, not a single row.
            this.layFormContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    List<String> arrayList = new ArrayList<>(1);
                    arrayList.add(OaFragment.this.getString(R.string.copy_has_blank));
                    new ActionSheetDialog(OaFragment.this.getActivity(), arrayList, new ActionSheetDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(int i, String str) {
                            try {
                                ClipboardHelper.copyToClipboard(OaFragment.this.getActivity(), sb);
                            } catch (Exception unused) {
                            }
                        }
                    }).show();
                    return true;
                }
            });
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflated with attachToRoot false; the fragment framework attaches the returned view
        // itself.
        return layoutInflater.inflate(R.layout.fragment_oa_favor, viewGroup, false);
    }

    /**
     * This screen handles no remote events.
     */
    @Override
    public void onReceiveRemote(Remote remote) {
    }
}
