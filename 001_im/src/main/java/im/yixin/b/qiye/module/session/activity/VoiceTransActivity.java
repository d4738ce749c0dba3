/*
 * Shows the text transcription of one audio message over a translucent window. onCreate reads the
 * message, shows a tip dialog on first use, then calls startTranslation. That method uses a
 * locally stored transcription if one exists, or else asks the messaging service to convert the
 * audio and stores a non-empty result. setViewState switches among loading, text, error-with-retry
 * and empty-result layouts, and taps on the cancel button, text panel or text close the screen.
 * The text can be copied through a context menu.
 */
package im.yixin.b.qiye.module.session.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.UserCollectUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.model.dao.table.VoiceTransTableHelper;
import im.yixin.qiye.R;

import app.dialog.DialogHelper;

import app.ui.toast.ToastUtil;

public class VoiceTransActivity extends TActionBarActivity implements View.OnClickListener {

    private View loadingView;
    private TextView transErrorText;
    private View contentPanel;
    private TextView contentText;
    private TextView cancelButton;
    private View   textPanel;
    private IMMessage message;

    /**
     * Pending conversion. startTranslation aborts an earlier one before starting another, and
     * onDestroy aborts it so its callback no longer updates this screen.
     */
    protected AbortableFuture<String> transFuture;

    private void showText(final String text) {
        // Posted so it runs after layout, when textPanel's measured size is known.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                // 居中
                int translation = textPanel.getMeasuredHeight() - textPanel.getPaddingBottom() - textPanel.getPaddingTop();
                // The text is laid out at the panel's width to get its height, then shifted down
                // so its middle sits one third of the way down the panel's inner height, never
                // above the top. An inner height of 900 and a text height of 200 give 900/3 -
                // 200/2 = 200 px; a 700 px text gives 0. One-line text is centered, longer text
                // left-aligned.
                StaticLayout layout = new StaticLayout(text, contentText.getPaint(), textPanel.getMeasuredWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
                int t = Math.max(translation / 3 - layout.getHeight() / 2, 0);
                contentText.setTranslationY(t);
                contentText.setGravity(layout.getLineCount() == 1 ? Gravity.CENTER : Gravity.LEFT);

                // 文字
                contentText.setText(text);
            }
        });
    }

    /**
     * finish() only schedules closing, so onCreate carries on after a missing message;
     * startTranslation's null check covers that case.
     */
    protected void readMessageExtra() {
        if (getIntent().hasExtra("message")) {
            message = (IMMessage) getIntent().getSerializableExtra("message");
        }
        if (message == null) {
            finish();
        }
    }

    protected void initView() {
        cancelButton = findViewById(R.id.cancel_btn);
        loadingView = findViewById(R.id.loading_view);
        transErrorText = findViewById(R.id.trans_error_text);

        contentPanel = findViewById(R.id.content_panel);
        contentText = findViewById(R.id.content_text);
        textPanel = findViewById(R.id.text_panel);

        // Long-pressing the text opens the copy menu built in onCreateContextMenu.
        registerForContextMenu(contentText);
    }

    /**
     * 设置界面状态
     */
    protected void setViewState(int state) {
        // States: 1 is loading with a cancel button, 2 shows the transcription, 3 is an error with
        // the button turned into retry, and 4 means the conversion returned empty text. Other
        // values change nothing.
        switch (state) {
            case 1: {
                cancelButton.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                transErrorText.setVisibility(View.GONE);
                contentPanel.setVisibility(View.GONE);

                cancelButton.setOnClickListener(this);
                textPanel.setOnClickListener(null);
            }
            break;
            case 2: {
                cancelButton.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                transErrorText.setVisibility(View.GONE);
                contentPanel.setVisibility(View.VISIBLE);
                contentText.setOnClickListener(this);
                textPanel.setOnClickListener(this);
            }
            break;
            case 3: {
                cancelButton.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                transErrorText.setVisibility(View.VISIBLE);
                contentPanel.setVisibility(View.GONE);
                cancelButton.setText(R.string.retry);
                // The retry handler restores the cancel label and the activity's finishing
                // listener before restarting, so a second failure sets up retry again.
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelButton.setText(R.string.cancel);
                        cancelButton.setOnClickListener(VoiceTransActivity.this);
                        startTranslation();
                    }
                });
                textPanel.setOnClickListener(this);
            }
            break;
            case 4: {
                cancelButton.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                transErrorText.setVisibility(View.VISIBLE);
                contentPanel.setVisibility(View.GONE);
                transErrorText.setText(R.string.trans_empty_content_tips);
                textPanel.setOnClickListener(this);
            }
            break;
        }
    }

    protected void startTranslation() {
        if (message == null) {
            return;
        }
        // Transcriptions are cached per message uuid, and a non-empty entry skips the network
        // call.
        String transText = VoiceTransTableHelper.findAudioMsgText(message.getUuid());
        boolean cacheValid = !TextUtils.isEmpty(transText);
        if (cacheValid) {
            setViewState(2);
            showText(transText);
        } else if (message.getAttachment() instanceof AudioAttachment) {
            setViewState(1);
            final AudioAttachment attachment = (AudioAttachment) message.getAttachment();
            String sourceUrl = attachment.getUrl();
            String filePath = attachment.getPath();
            if (transFuture != null) {
                transFuture.abort();
            }
            transFuture = NIMClient.getService(MsgService.class).transVoiceToTextAtScene(sourceUrl, filePath, attachment.getDuration(), attachment.getNosTokenSceneKey());
            transFuture.setCallback(new RequestCallback<String>() {
                @Override
                public void onSuccess(String param) {
                    // The text is shown first, and the state then switches to 4 if it is empty.
                    // Only non-empty results are stored, so an empty answer is requested again
                    // next time.
                    setViewState(2);
                    showText(param);
                    if (TextUtils.isEmpty(param)) {
                        setViewState(4);
                    } else {
                        // 存储
                        VoiceTransTableHelper.insertTransData(message.getUuid(), param);
                    }
                }

                @Override
                public void onFailed(int code) {
                    setViewState(3);
                }

                @Override
                public void onException(Throwable exception) {
                    setViewState(3);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (transFuture != null) {
            transFuture.abort();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Adds one menu item with order 0, using the clicked view's id as the item id;
        // onContextItemSelected matches on that order.
        menu.add(0, v.getId(), 0, AppCache.getString(R.string.copy_has_blank));
    }

    @Override
    public boolean onContextItemSelected(MenuItem mItem) {
        // Copies the trimmed text, records a usage event and confirms with a toast; the menu event
        // is always reported as handled.
        if (mItem.getOrder() == 0) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            String text = contentText.getText().toString().trim();
            clipboard.setText(text);
            UserCollectUtils.collectType100();
            ToastUtil.showResToast(this, R.string.copy_done);
        }
        return true;
    }

    /**************************** 生命周期 **************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明背景
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.activity_voice_trans);

        // 初始化
        readMessageExtra();
        initView();

        // 第一次使用流程
        FNPreferences data = FNPreferences.VOICE_TRANS_FIRSTUSE;
        // The preference defaults to true and is stored as false right after, so the tip dialog
        // appears only on the first launch.
        if (data.getBoolean(true)) {
            DialogHelper.createTipDialog(this, getString(R.string.trans_tips_text), getString(R.string.confirm)).show();
        }
        data.put(false);

        // 转换
        startTranslation();
    }

    @Override
    public void onClick(View v) {
        // The cancel button, the panel and the text all just close the screen; which of them
        // respond depends on the listeners setViewState has set.
        if (v.getId() == R.id.cancel_btn
                || v.getId() == R.id.text_panel
                || v.getId() == R.id.content_text) {
            finish();
        }
    }

    @Override
    public void onReceiveRemote(Remote remote) {}
}
