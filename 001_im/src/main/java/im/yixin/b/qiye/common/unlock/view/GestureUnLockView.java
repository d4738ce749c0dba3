/*
 * Draws a centred 3x3 grid of dots and turns one drag over it into an ordered list of dot ids.
 * Finger-down resets the pad and the error colour; each move adds the dot under the finger unless
 * it is already linked; lifting or cancelling reports the whole list. onDraw reads the same
 * selected list for the linking lines, a trailing line to the finger while dragging, and dots
 * coloured by selection and error state.
 */
package im.yixin.b.qiye.common.unlock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern pad. Dots are numbered 1-9 row by row; a drag links dots and, when the finger is
 * lifted, the listener gets the ids in the order they were linked.
 */
public class GestureUnLockView extends View {

    public interface GestureListener {
        void onGestureStarted();

        void onGestureChanged(int[] ids);

        void onGestureFinished(int[] ids);
    }

    private static final int NORMAL = Color.parseColor("#C8CDD3");
    private static final int SELECTED = Color.parseColor("#337EFF");
    private static final int ERROR = Color.RED;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ids 1-9 in linking order with no repeats; kept after the finger lifts until the next touch
     * or clearGesture.
     */
    private final List<Integer> selected = new ArrayList<>();
    private GestureListener listener;
    private boolean errorState;
    private float touchX;
    private float touchY;
    private boolean drawing;

    public GestureUnLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Joins ids without separators, for example {1, 5, 9} becomes "159".
     */
    public static String idsToString(int[] ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(id);
        }
        return sb.toString();
    }

    public void setGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    public void setErrorState(boolean error) {
        errorState = error;
        invalidate();
    }

    public void clearGesture() {
        selected.clear();
        drawing = false;
        invalidate();
    }

    /**
     * Side of one cell: the grid is a square sized by the shorter side and centred. For a 900x1200
     * view the cell is 300, so dot 5 sits at (450, 600), the vertical offset being (1200 - 900) /
     * 2 = 150.
     */
    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int id) {
        return (getWidth() - cell() * 3) / 2 + cell() * ((id - 1) % 3 + 0.5f);
    }

    private float centerY(int id) {
        return (getHeight() - cell() * 3) / 2 + cell() * ((id - 1) / 3 + 0.5f);
    }

    private int hit(float x, float y) {
        // A touch counts within a third of a cell of a dot's centre, 100 px in the 900-wide
        // example, which is wider than the drawn radius of cell / 8.
        float radius = cell() / 3;
        for (int id = 1; id <= 9; id++) {
            float dx = x - centerX(id);
            float dy = y - centerY(id);
            if (dx * dx + dy * dy <= radius * radius) {
                return id;
            }
        }
        // 0 means no dot, since ids start at 1.
        return 0;
    }

    private int[] ids() {
        int[] ids = new int[selected.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = selected.get(i);
        }
        return ids;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new drag starts from an empty pattern in the normal colour.
                clearGesture();
                errorState = false;
                drawing = true;
                if (listener != null) {
                    listener.onGestureStarted();
                }
                // The first dot can be hit on finger-down, before any move.
                addHit();
                break;
            case MotionEvent.ACTION_MOVE:
                addHit();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                // A drag that touched no dot reports nothing.
                if (listener != null && !selected.isEmpty()) {
                    listener.onGestureFinished(ids());
                }
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps the move and up events of the drag coming to this view.
        return true;
    }

    private void addHit() {
        int id = hit(touchX, touchY);
        // Only a touch point inside a dot's radius adds it, so a dot the drawn line merely crosses
        // between two events is not linked.
        if (id != 0 && !selected.contains(id)) {
            selected.add(id);
            if (listener != null) {
                listener.onGestureChanged(ids());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int active = errorState ? ERROR : SELECTED;
        float radius = cell() / 8;
        linePaint.setColor(active);
        linePaint.setStrokeWidth(radius / 2);
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
                    centerX(selected.get(i)), centerY(selected.get(i)), linePaint);
        }
        if (drawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
        for (int id = 1; id <= 9; id++) {
            dotPaint.setColor(selected.contains(id) ? active : NORMAL);
            canvas.drawCircle(centerX(id), centerY(id), radius, dotPaint);
        }
    }
}
