/*
 * Collects watermark text and layout values and passes them to the WatermarkInfo constructor in
 * one build call, with each setter returning the builder for chaining. Values never set keep their
 * defaults, so angle, left, top and bottom margins and text colour stay 0, and both texts stay
 * null.
 */
package app.watermark;

import android.graphics.Color;

import app.ui.toast.ScreenUtil;

public class WatermarkBuilder {
    private int padding = ScreenUtil.dpToPx(12.0F);
    private int shadowColor = Color.parseColor("#0D051B3F");
    private String firstText;
    private String secondText;
    private int angle;
    private int leftMargin;
    private int topMargin;
    private int bottomMargin;
    private int textColor;
    private float textSize = 15.0F;
    private int backgroundColor = Color.parseColor("#00000000");

    public WatermarkBuilder() {
    }

    public WatermarkInfo build() {
        // Arguments follow WatermarkInfo's constructor order, which puts topMargin before
        // leftMargin and bottomMargin after textColor.
        return new WatermarkInfo(this.firstText, this.secondText, this.padding, this.shadowColor, this.angle, this.topMargin, this.leftMargin, this.textColor, this.bottomMargin, this.textSize, this.backgroundColor);
    }

    public WatermarkBuilder setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        return this;
    }

    public WatermarkBuilder setTopMargin(int topMargin) {
        this.topMargin = topMargin;
        return this;
    }

    public WatermarkBuilder setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
        return this;
    }

    public WatermarkBuilder setSecondText(String secondText) {
        this.secondText = secondText;
        return this;
    }
}
