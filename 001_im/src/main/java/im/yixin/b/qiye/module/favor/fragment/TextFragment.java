/*
 * Shows a saved text favorite. newInstance puts the FavorModel in the arguments under
 * "EXTRA_FAVOR", and onActivityCreated reads its TextAttach message, passes it through MoonUtil
 * and then LinkSpanUtils.linkify, and puts the result in the single content view. Tapping a link
 * opens it through WebViewPluginHelper, phone number clicks do nothing, and a long press offers to
 * copy the text.
 */
package im.yixin.b.qiye.module.favor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.service.webview.WebViewPluginHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.qiye.common.util.LinkSpanUtils;
import im.yixin.b.qiye.module.favor.helper.FavorHelper;
import im.yixin.b.qiye.module.favor.model.FavorModel;
import im.yixin.b.qiye.module.favor.model.TextAttach;
import im.yixin.qiye.module.session.helper.PhoneLinkMovementMethod;
import im.yixin.b.qiye.module.sticker.helper.MoonUtil;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ActionSheetDialog;

import app.ui.toast.ClipboardHelper;

public class TextFragment extends TFragment {
    private TextView tvContent;

    /**
     * The fragment must be created here, since onActivityCreated reads the model back from these
     * arguments under the same key.
     */
    public static TextFragment newInstance(FavorModel favorModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_FAVOR", favorModel);
        TextFragment textFragment = new TextFragment();
        textFragment.setArguments(bundle);
        return textFragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.tvContent = (TextView) findView(R.id.content);
        // The copy reads tvContent's text when the button is pressed, so it copies the spanned
        // text set below, not the raw message. Exceptions from the copy are swallowed.
        this.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                List<String> arrayList = new ArrayList<>(1);
                arrayList.add(TextFragment.this.getString(R.string.copy_has_blank));
                new ActionSheetDialog(TextFragment.this.getActivity(), arrayList, new ActionSheetDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int i, String str) {
                        try {
                            ClipboardHelper.copyToClipboard(TextFragment.this.getActivity(), TextFragment.this.tvContent.getText());
                        } catch (Exception unused) {
                        }
                    }
                }).show();
                return true;
            }
        });
        // The cast requires the attachment to be a TextAttach; any other type throws
        // ClassCastException.
        TextAttach textAttach = (TextAttach) FavorHelper.getAttach((FavorModel) getArguments().getSerializable("EXTRA_FAVOR"));
        SpannableString emojiText = MoonUtil.identifyFaceExpression(this.tvContent.getContext(), this.tvContent, textAttach.getMsg(), 0);
        Context context = this.tvContent.getContext();
        this.tvContent.setText(LinkSpanUtils.linkify(context, emojiText));
        // Links react to taps only once a movement method is set. This one sends link clicks to
        // WebViewPluginHelper and gives phone number clicks no action.
        this.tvContent.setLinksClickable(true);
        this.tvContent.setMovementMethod(new PhoneLinkMovementMethod() {
            @Override
            public void onLinkClick(String url) {
                WebViewPluginHelper.start(TextFragment.this.getActivity(), url);
            }

            @Override
            public void onPhoneNumberClick(String str) {
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflated without attaching; the fragment framework adds the returned view.
        return layoutInflater.inflate(R.layout.fragment_text_favor, viewGroup, false);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
    }
}
