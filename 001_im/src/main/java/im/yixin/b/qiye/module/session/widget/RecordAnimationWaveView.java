/*
 * Draws a row of rounded vertical bars whose heights follow recorded volume samples. The newest
 * sample is on the left, and the whole row shifts right by one pixel for each sample.
 */
package im.yixin.b.qiye.module.session.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.ui.toast.ScreenUtil;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

public class RecordAnimationWaveView extends View {
    static final int maxBarHeight = ScreenUtil.dpToPx(80.0F);
    public static final int minBarHeight = ScreenUtil.dpToPx(5.0F);
    static final int barWidth = ScreenUtil.dpToPx(5.0F);
    private List<Integer> barHeights;
    private Paint paint;
    private int tickCount = 0;

    public RecordAnimationWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white));
        barHeights = new ArrayList<>();
    }

    /**
     * 音量（上限25000）换算为波形条高度，加到最前面
     *
     * @param amplitude 音量
     */
    private void addAmplitude(int amplitude) {
        // The shift counter is advanced right away, while the height itself is added only on the
        // posted runnable.
        tickCount += 1;
        if (amplitude > 25000) {
            amplitude = 25000;
        }
        // The sample is capped at 25000. For example, 12500 gives 0.5, so the bar height is 5dp +
        // 0.5 × 75dp = 42.5dp.
        float per  = amplitude / 25000.0f;
        final int barHeight = (int) (minBarHeight + per * (maxBarHeight - minBarHeight));
        // Posting keeps changes to the list on the UI thread, where onDraw reads it.
        post(new Runnable() {
            @Override
            public void run() {
                barHeights.add(0, barHeight);
                invalidate();
            }
        });
    }

    public void setAmplitude(int amplitude) {
        addAmplitude(amplitude);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Each slot is one bar width plus 15 px of gap, and only as many whole slots as fit the
        // width are drawn.
        int num = width / (barWidth + 15);
        // The offset cycles from 0 up to the slot width minus one, one pixel per sample.
        int offset = tickCount * 1 % (barWidth + 15);
        for (int i = 0; i < num; i++) {
            int barHeight = minBarHeight;
            // Slots with no sample yet are drawn at the minimum height.
            if (barHeights.size() > i) {
                barHeight = barHeights.get(i);
            }
            // Centers each bar vertically.
            int  top = (height - barHeight) / 2;
        canvas.drawRoundRect(new RectF(i * (barWidth + 15) + offset , top,
                    i * (barWidth + 15)  + barWidth + offset, top + barHeight), barWidth / 2, barWidth / 2, paint);
        }
    }
}
