/*
 * An edit text whose rounded background switches between a normal drawable and a red error
 * drawable. Every constructor applies the normal one through initView.
 */
package im.yixin.b.qiye.module.meeting.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import im.yixin.qiye.R;

public class MeetingInputEditText extends AppCompatEditText {

    public MeetingInputEditText(Context context) {
        super(context);
        initView(context);
    }

    public MeetingInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MeetingInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setNormal();
    }

    /**
     * 设置是否异常状态
     */
    public void setError() {
        // setNormal reverts this; both methods only replace the background resource.
        setBackgroundResource(R.drawable.input_round_red);
    }

    public void setNormal() {
        setBackgroundResource(R.drawable.input_round);
    }

}
