/*
 * Implements a TextView that cuts its own text to a line limit and ends it with "...", preferring
 * to cut at a space. onTextChanged stores each text set from outside as fullText and marks it
 * dirty. On the next onDraw, ellipsizeText measures fullText with a StaticLayout that uses the
 * view's paint, content width and line spacing, shortens it and displays the result. The
 * settingText flag stops that internal setText from replacing fullText. The limit is 2 lines until
 * setMaxLines is called, and setEllipsize is overridden to do nothing.
 */
package im.yixin.b.qiye.common.ui.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EllipsizingTextView extends TextView {

    private final List<EllipsizingTextView.OnEllipsizeListener> listeners = new ArrayList();
    private boolean ellipsized;
    private boolean needsEllipsize;
    private boolean settingText;
    private int maxLines;
    private boolean maxLinesSet;
    /**
     * The text as callers last set it; the displayed text may be a shortened copy of it.
     */
    private String fullText;
    private float lineSpacingMultiplier;
    private float lineSpacingExtra;

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyDefaults();
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.applyDefaults();
    }

    private void applyDefaults() {
        // A limit already stored through setMaxLines is kept; otherwise 2 lines is used.
        if (!this.maxLinesSet) {
            this.maxLines = 2;
        }
        // Spacing from XML is not set through setLineSpacing, so it is read back here.
        this.lineSpacingMultiplier = this.getLineSpacingMultiplier();
        this.lineSpacingExtra = this.getLineSpacingExtra();
    }

    private Layout createLayout(String text) {
        // The width is the content width, the view width minus left and right padding, so lines
        // break as they will be drawn; includepad is false.
        return new StaticLayout(text, this.getPaint(), this.getWidth() - this.getPaddingLeft() - this.getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier, this.lineSpacingExtra, false);
    }

    private void ellipsizeText() {
        int availableLines = this.getMaxLines();
        String workingText = this.fullText;
        boolean ellipsized = false;

        // A limit of -1 skips measuring, and fullText is shown unchanged.
        if (availableLines != -1) {
            Layout layout = this.createLayout(workingText);
            int linesCount = layout.getLineCount();
            if (linesCount > availableLines) {
                // getLineEnd(availableLines - 1) is the offset just past the last allowed line.
                // With a limit of 2, the text is cut after line index 1, then spaces at both ends
                // are trimmed.
                workingText = this.fullText.substring(0, layout.getLineEnd(availableLines - 1)).trim();

                String tempText;
                // Adding "..." can push the text onto an extra line, so whole words are dropped
                // from the last space backwards until text plus "..." fits. With no space left the
                // loop stops and keeps the text as it is.
                for (tempText = workingText + "..."; this.createLayout(tempText).getLineCount() > availableLines; tempText = workingText + "...") {
                    int lastSpace = workingText.lastIndexOf(' ');
                    if (lastSpace == -1) {
                        break;
                    }

                    workingText = workingText.substring(0, lastSpace);
                }

                workingText = workingText + "...";
                ellipsized = true;
            }
        }

        if (!workingText.equals(this.getText())) {
            // settingText is raised so onTextChanged leaves fullText and needsEllipsize alone; the
            // finally block lowers it even if setText throws.
            this.settingText = true;

            try {
                this.setText(workingText);
            } finally {
                this.settingText = false;
            }
        }

        this.needsEllipsize = false;
        // Listeners are told only when the truncated state flips, not on every pass.
        if (ellipsized != this.ellipsized) {
            this.ellipsized = ellipsized;

            for (final OnEllipsizeListener listener : this.listeners) {
                listener.onEllipsizeChanged(ellipsized);
            }
        }

    }

    public int getMaxLines() {
        return this.maxLines;
    }

    protected void onDraw(Canvas canvas) {
        // Truncation waits for drawing because the layout width is only known then; disabling the
        // built-in ellipsis in super keeps it from applying a second cut.
        if (this.needsEllipsize) {
            super.setEllipsize(null);
            this.ellipsizeText();
        }

        super.onDraw(canvas);
    }

    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (!this.settingText) {
            this.fullText = text.toString();
            this.needsEllipsize = true;
        }

    }

    /**
     * Deliberately empty, so the only ellipsis is the one ellipsizeText adds.
     */
    public void setEllipsize(TextUtils.TruncateAt where) {
    }

    /**
     * The values are stored so that createLayout measures with the same spacing the view draws
     * with.
     */
    public void setLineSpacing(float add, float mult) {
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        this.maxLinesSet = true;
        // Marks the text dirty so the next draw truncates again with the new limit.
        this.needsEllipsize = true;
    }


    public interface OnEllipsizeListener {
        void onEllipsizeChanged(boolean ellipsized);
    }

}
