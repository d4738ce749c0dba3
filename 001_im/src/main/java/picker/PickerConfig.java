/*
 * Mutable set of settings for a wheel picker in options or time mode: texts, colors, text sizes,
 * gravity, wheel appearance and listeners. Defaults come from the field initializers, and callers
 * set the public fields directly. The constructor only chooses the layout.
 */
package picker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.contrarywind.view.WheelView;

import listeners.OnOptionsSelectChangedListener;
import listeners.OnOptionsSelectListener;

/**
 * 配置类
 */
public class PickerConfig {
    public Context context;
    public String submitText, cancelText;
    public int submitTextColor = -16417281;
    public int cancelTextColor = -16417281;
    public int submitTextSize = 18;
    public int cancelTextSize = 18;
    public int submitGravity, cancelGravity;
    public String titleText;
    public int titleTextSize = 17;
    public int titleColor = -16777216;
    public int titleGravity;
    public String labelYear, labelMonth, labelDay;
    public boolean cyclic;
    public int layoutId;
    public ViewGroup container;
    public int itemTextColor;
    public int selectedTextColor;
    public int selectedItemColor = -1;
    public int backgroundColor = -1;
    public int dividerColor = -2763307;
    public float lineSpacingMultiplier = 1.6F;
    public int dividerBgColor = -657931;
    public boolean isDrawLine = true;
    public boolean isDialog = false;
    public boolean isCenterLabel = false;
    public boolean isCyclic = false;
    public boolean isShowing = false;
    /**
     * Six flags: by default the first three are on and the last three off.
     */
    public boolean[] typeFlags = new boolean[]{true, true, true, false, false, false};
    public boolean isBold = false;
    public boolean isDrawDivider = false;
    public int lineSpacing;
    public int gravity = Gravity.CENTER;
    public Typeface typeface = Typeface.MONOSPACE;
    public OnOptionsSelectListener callback;
    public boolean isAlphaGradient = false;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    /**
     * Number of wheel rows shown at once, 9 by default.
     */
    public int itemsVisible = 9;
    public OnOptionsSelectChangedListener timeSelectListener;
    public int textColorCenter = -14013910;
    public int textColorOut = -5723992;
    public View.OnClickListener submitListener;
    public boolean isLooping = false;
    public int textSize = 18;
    public int option1, option2;
    public boolean isLinkage = true;
    public int outSideColor = -1;

    /**
     * Type 1 selects the options layout; any other value selects the time layout.
     */
    public PickerConfig(int type) {
        if (type == 1) {
            layoutId = im.yixin.qiye.R.layout.pickerview_options;
        } else {
            layoutId = im.yixin.qiye.R.layout.pickerview_time;
        }
    }

}
