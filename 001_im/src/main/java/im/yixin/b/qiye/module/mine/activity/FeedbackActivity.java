/*
 * Feedback entry screen with a "my feedback" row, whose red dot follows ContactCacheHelper's
 * new-feedback flag, and a button that opens CreateFeedbackActivity. Tapping the row clears that
 * flag, hides the dot, sends Remote action 2060, and asks MineHttpClient for the feedback page
 * URL. The answer comes back as Remote action 2165 and is opened in a web view when it holds a
 * non-empty URL.
 */
package im.yixin.b.qiye.module.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.service.webview.WebViewPluginHelper;

import contact.ContactCacheHelper;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.network.http.MineHttpClient;
import im.yixin.b.qiye.network.http.res.FeedbackUrlResInfo;
import im.yixin.b.qiye.network.http.trans.FeebackUrlTrans;
import im.yixin.qiye.R;

public class FeedbackActivity extends TActionBarActivity {

    FeedbackItemHolder itemHolder;

    private void initView() {
        setTitle(R.string.feedback_title);

        // Wraps the included item layout; its red dot view is used by both red-dot methods.
        itemHolder = new FeedbackItemHolder(findViewById(R.id.item_my_feedback));

        itemHolder.setTitleText(this, R.string.my_feedback);

        TextView commit = findViewById(R.id.txt_create_feedback);
        commit.setOnClickListener((view) -> {
            CreateFeedbackActivity.start(this);
        });

        refreshRedDot();
    }

    private void clearRedDotAndRefresh() {
        ContactCacheHelper.getInstance().setHasNewFeedback(false);
        itemHolder.redDotView.setVisibility(View.GONE);
        // 2060 is the same action this activity handles in onReceiveRemote to refresh the red dot.
        RemoteSender.send(3000, 2060);
    }

    private void refreshRedDot() {
        // The dot follows the cached flag each time the screen is built or 2060 arrives.
        boolean showRedDot = ContactCacheHelper.getInstance().hasNewFeedback();
        itemHolder.redDotView.setVisibility(showRedDot ? View.VISIBLE : View.GONE);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
    }

    /****************************************
     * click event
     *****************************************/

    public class FeedbackItemHolder {
        public View itemView;
        public TextView titleView;
        public ImageView rightArrowView;
        public ImageView redDotView;

        public FeedbackItemHolder(View item) {
            this.itemView = item;
            bindViews();
        }

        private void bindViews() {
            titleView = (TextView) itemView.findViewById(R.id.item_title); //获取标题
            titleView.setTextColor(getResources().getColor(R.color.color_black_111111));

            rightArrowView = (ImageView) itemView.findViewById(R.id.iv_right); //获取右侧标识的小箭头
            rightArrowView.setVisibility(View.VISIBLE);

            redDotView = (ImageView) itemView.findViewById(R.id.img_red);

            // Every click passes itemView, whose id is item_my_feedback, so onNextClick always
            // takes its branch from here.
            itemView.setOnClickListener(v -> onItemClick(v));
        }

        private void onItemClick(View view) {
            FeedbackActivity.this.onNextClick(itemView);
        }

        public void setTitleText(Context context, int strId) {
            titleView.setText(context.getResources().getString(strId));
        }
    }

    /**
     * Only the my-feedback item's id does anything; the URL answer arrives later as action 2165.
     */
    public synchronized void onNextClick(View v) {
        if (v.getId() == R.id.item_my_feedback) {
            clearRedDotAndRefresh();
            MineHttpClient.queryFeedbackUrl();
        }
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        if (remote == null) {
            return;
        }

        if (remote.getAction() == 2060) {
            refreshRedDot();
        } else if (remote.getAction() == 2165 && remote.getBody() instanceof FeebackUrlTrans){
            FeebackUrlTrans trans = (FeebackUrlTrans) remote.getBody();
            // The page only opens for a successful answer with FeedbackUrlResInfo data and a
            // non-empty URL; otherwise nothing is shown.
            if(trans.isSuccess() && trans.getResData() != null && trans.getResData() instanceof FeedbackUrlResInfo ) {
                FeedbackUrlResInfo resInfo = (FeedbackUrlResInfo) trans.getResData();
                if (!TextUtils.isEmpty(resInfo.getUrl())) {
                    WebViewPluginHelper.startExcept(this, resInfo.getUrl());
                }
            }
        }
    }
}
