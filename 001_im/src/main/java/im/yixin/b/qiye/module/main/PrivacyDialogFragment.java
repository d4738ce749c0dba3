/*
 * Shows a privacy consent dialog that cannot be cancelled. onCreate inflates the layout, and
 * initViews wires the buttons, loads a policy page into a WebView and turns the treaty titles in a
 * description text into green clickable links. The positive button reports agreement through the
 * AgreeListener, but only once the checkbox is ticked. The first negative button opens
 * TourActivity, and the optional second one finishes the host Activity and exits the process.
 */
package im.yixin.b.qiye.module.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import cn.yixin.ecp.R;

import com.netease.service.webview.WebViewPluginHelper;

import im.yixin.b.qiye.module.main.activity.TourActivity;

import java.util.ArrayList;
import java.util.List;

import app.ui.toast.ToastUtil;

public class PrivacyDialogFragment extends AlertDialog {
    private Context context;
    private TextView treatyDescView;
    private CheckBox treatyCheckBox;
    private View contentLayout;
    private View alertLayout;
    private AgreeListener listener;

    public PrivacyDialogFragment(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Each constant pairs the exact title searched for in the description text with the page that
     * opens when that title is tapped.
     */
    private enum TreatyType {
        YIXIN("用户服务协议", "https://portal.example/eula_text.html"),
        Privacy_BASIC("用户基础功能隐私政策", "https://portal.example/privacystatement_basic.html");

        public String title;
        public String url;

        TreatyType(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }

    /**
     * Static so that other screens can reuse it. It marks only the first occurrence of each title
     * and skips any title not found in the text.
     */
    public static void applyTreatyLinks(Context context, TextView textView) {
        if (textView == null) {
            return;
        }
        String content = textView.getText().toString();
        List<TreatyType> treatyList = new ArrayList<>();
        treatyList.add(TreatyType.YIXIN);
        treatyList.add(TreatyType.Privacy_BASIC);
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        for (final TreatyType treaty : treatyList) {
            int idx = content.indexOf(treaty.title);
            if (idx == -1) {
                continue;
            }
            // span also covers the character before and after the title
            int end = idx + treaty.title.length() + 1;
            // For a title of length 6 found at index 5, the span runs from 4 to 12, one character
            // wider on each side than the title.
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // Each span captures its own enum constant, so it opens that treaty's url and
                    // title.
                    WebViewPluginHelper.startTreaty(context, treaty.url, treaty.title);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Overriding updateDrawState replaces the default link look with main_green
                    // text and no underline.
                    ds.setColor(context.getResources().getColor(R.color.main_green));
                    ds.setUnderlineText(false);
                }
            }, idx - 1, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(style);
    }

    private void initViews() {
        TextView positive = findViewById(R.id.easy_dialog_positive_btn);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Agreement is blocked until the checkbox is ticked; the dialog stays open and
                // only a toast is shown.
                if (!treatyCheckBox.isChecked()) {
                    ToastUtil.showToast("请先勾选");
                    return;
                }
                if (listener != null) {
                    listener.onResult(true);
                }
                // The listener runs before dismiss and is skipped silently if none was set.
                dismiss();
            }
        });
        TextView negative = findViewById(R.id.easy_dialog_negative_btn);
        negative.setVisibility(View.VISIBLE);
        negative.setText("进入游客模式");
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering guest mode leaves this dialog showing, because dismiss is not called
                // here.
                Intent intent = new Intent(view.getContext(), TourActivity.class);
                view.getContext().startActivity(intent);
            }
        });
        TextView negativeTextView= findViewById(R.id.easy_dialog_negative_btn1);
        // This button may be absent from the layout; if so, it is simply left without a handler.
        if(negativeTextView!=null){
            negativeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // finish and dismiss run only when the context is an Activity; the process
                    // exits in either case.
                    if (context instanceof Activity){
                        ((Activity) context).finish();
                        dismiss();
                    }
                    System.exit(0);
                }
            });
        }
        alertLayout = findViewById(R.id.easy_alert_dialog_layout);
        contentLayout = findViewById(R.id.ly_content);
        TextView yxTreatyDescView = (TextView) findViewById(R.id.treaty_text_view);
        treatyDescView = (TextView) findViewById(R.id.treaty_text_view_desc2);
        treatyCheckBox = (CheckBox) findViewById(R.id.treaty_checkbox);
        final WebView webView = (WebView) findViewById(R.id.treaty_text_view_desc);
        // The WebView shows a separate policy summary page, apart from the links built below.
        webView.loadUrl("https://portal.example/privacystatement_mobile_pop.html");
        applyTreatyLinks(context, treatyDescView);
    }

    public void setOnAgreeListener(AgreeListener agreeListener) {
        this.listener = agreeListener;
    }

    public interface AgreeListener {
        void onResult(boolean agreed);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the dialog is not cancelable, back presses and outside taps cannot close it;
        // only the buttons can.
        this.setCancelable(false);
        this.setContentView(R.layout.yx_easy_dialog_privacy);
        // initViews must follow setContentView, because every findViewById lookup reads from that
        // inflated layout.
        this.initViews();
    }
}
