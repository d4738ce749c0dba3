package builder;

import android.content.Context;

import listeners.OnOptionsSelectChangedListener;
import listeners.OnOptionsSelectListener;
import picker.OptionsPickerView;
import picker.PickerConfig;

/**
 * Collects the settings of an options picker and builds it.
 */
public class OptionsPickerBuilder<T> {
    private final PickerConfig config = new PickerConfig(1);

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        config.context = context;
        config.callback = listener;
    }

    public OptionsPickerBuilder<T> setTextSize(int textSize) {
        config.textSize = textSize;
        return this;
    }

    public OptionsPickerBuilder<T> setDividerColor(int color) {
        config.dividerColor = color;
        return this;
    }

    public OptionsPickerBuilder<T> setSelectedOptions(int option1, int option2) {
        config.option1 = option1;
        config.option2 = option2;
        return this;
    }

    public OptionsPickerBuilder<T> setBgColor(int color) {
        config.backgroundColor = color;
        return this;
    }

    public OptionsPickerBuilder<T> setTitleColor(int color) {
        config.titleColor = color;
        return this;
    }

    public OptionsPickerBuilder<T> setSubmitColor(int color) {
        config.submitTextColor = color;
        return this;
    }

    public OptionsPickerBuilder<T> setCancelColor(int color) {
        config.cancelTextColor = color;
        return this;
    }

    public OptionsPickerBuilder<T> setTextColorCenter(int color) {
        config.textColorCenter = color;
        return this;
    }

    public OptionsPickerBuilder<T> setTextColorOut(int color) {
        config.textColorOut = color;
        return this;
    }

    public OptionsPickerBuilder<T> isCenterLabel(boolean centerLabel) {
        config.isCenterLabel = centerLabel;
        return this;
    }

    public OptionsPickerBuilder<T> setLinkage(boolean linkage) {
        config.isLinkage = linkage;
        return this;
    }

    /** Colour of the dimmed area around the picker. */
    public OptionsPickerBuilder<T> setBackgroundColor(int color) {
        config.outSideColor = color;
        return this;
    }

    public OptionsPickerBuilder<T> setOnOptionsSelectChangedListener(OnOptionsSelectChangedListener listener) {
        config.timeSelectListener = listener;
        return this;
    }

    public OptionsPickerBuilder<T> setSubmitText(String text) {
        config.submitText = text;
        return this;
    }

    public OptionsPickerBuilder<T> setCancelText(String text) {
        config.cancelText = text;
        return this;
    }

    public OptionsPickerView<T> build() {
        return new OptionsPickerView<>(config);
    }
}
