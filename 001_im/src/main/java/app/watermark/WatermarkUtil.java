/*
 * Decides whether a view gets a watermark, renders its text into a bitmap and installs that bitmap
 * as a tiled background and foreground. The apply methods read the cached contact for the current
 * account, build a WatermarkInfo, and setWatermark renders it into a TiledBitmapDrawable. With no
 * cached contact and needWebRequest set, they instead start a user-info request and return it.
 */
package app.watermark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.netease.service.contact.ContactInterface;
import com.netease.service.contact.ContactPluginHelper;

import app.log.LogHelper;
import app.preferences.AppPreferences;
import app.ui.toast.DateUtil2;
import app.ui.toast.ScreenUtil;
import app.util.StringUtils;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.qiye.common.util.ViewBackgroundUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.qiye.R;

public class WatermarkUtil {
    /**
     * Tests bit 2 for task screens and bit 1 otherwise against the stored preference mask; a mask
     * of 2 enables only the task case, and 3 enables both.
     */
    public static final boolean hasFlag(boolean isTask) {
        return ((isTask ? 2 : 1) & AppPreferences.getAllowWaterMark()) != 0;
    }

    public static WatermarkInfo createWatermarkInfo(String name, String phone) {
        DateUtil2.formatDate(DateUtil2.nowMillis(), "yyyy.MM.dd");
        // A null tail becomes an empty string, so the word null never appears in the text.
        String rightFour = StringUtils.takeLast(phone, 4);
        // Only the second text is set, so drawWatermark finds the first text empty and takes the
        // single-line path; the text reads name, tail and app name, e.g. Ann 1234 followed by the
        // app name.
        WatermarkInfo watermarkInfo = (new WatermarkBuilder())
                .setLeftMargin(ScreenUtil.dpToPx(0.0F))
                .setBottomMargin(ScreenUtil.dpToPx(30.0F))
                .setTopMargin(ScreenUtil.dpToPx(50.0F))
                .setSecondText(String.format("%s %s %s", name, TextUtils.isEmpty(rightFour) ? "" : rightFour, AppCache.getString(R.string.app_name)))
                .build();
        return watermarkInfo;
    }

    /**
     * Returns null when both texts are empty or allocation fails, a single-line bitmap when
     * exactly one text is empty, and otherwise one bitmap holding both texts.
     */
    public static final Bitmap drawWatermark(WatermarkInfo info) {
        Bitmap b;
        if (TextUtils.isEmpty(info.getFirstText()) && TextUtils.isEmpty(info.getSecondText())) {
            b = null;
        } else if (TextUtils.isEmpty(info.getSecondText())) {
            b = drawSingleLine(info, info.getFirstText());
        } else if (TextUtils.isEmpty(info.getFirstText())) {
            b = drawSingleLine(info, info.getSecondText());
        } else {
            Paint paint = new Paint();
            paint.setColor(info.getTextColor());
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(info.getTextSize());
            Rect firstRect = new Rect();
            paint.getTextBounds(info.getFirstText(), 0, info.getFirstText().length(), firstRect);
            int firstWidth = firstRect.width() + 6;
            int firstHeight = firstRect.height();
            firstRect.setEmpty();
            paint.getTextBounds(info.getSecondText(), 0, info.getSecondText().length(), firstRect);
            int secondWidth = firstRect.width() + 6;
            int secondHeight = firstRect.height();

            int padding = info.getPadding();
            int angle = info.getAngle();
            double rad = Math.toRadians(angle);
            // This adds margins, padding and each text's rotated size, truncates the sum, then
            // adds 1; at angle 0 it is left + right margin + padding + firstWidth/2 +
            // secondWidth/2 + 1.
            int width = (int) ((info.getLeftMargin() + info.getRightMargin() + padding) + Math.sin(rad) * firstHeight + Math.cos(rad) * firstWidth / 2.0D + Math.sin(rad) * secondHeight + Math.cos(rad) * secondWidth / 2.0D) + 1;
            double firstExtent = Math.sin(rad) * firstWidth + Math.cos(rad) * firstHeight;
            double secondExtent = Math.sin(rad) * secondWidth + Math.cos(rad) * secondHeight;
            boolean firstHigher = firstExtent >= secondExtent;
            // Height holds the margins plus only the taller rotated extent, sin·width +
            // cos·height; bottom 30, top 50 and extents 20 and 18 give 101.
            int height = (int) ((info.getBottomMargin() + info.getTopMargin()) + Math.max(firstExtent, secondExtent)) + 1;
            try {
                b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                LogHelper.e("watermark", e.getMessage());
                return null;
            }
            Canvas c = new Canvas(b);
            c.drawColor(0);
            Path path = new Path();
            // Both texts run side by side along the rotated baseline; the one with the larger
            // vertical extent starts getTopMargin() above the bottom edge.
            int firstStartX = (int) (info.getLeftMargin() + Math.sin(rad) * firstHeight);
            int firstStartY;
            // The text with the smaller extent starts at bottomMargin plus half the taller extent
            // plus half its own rise, sin·width/2; the second text's start mirrors this choice
            // below.
            if (firstHigher) {
                firstStartY = height - info.getTopMargin();
            } else {
                firstStartY = (int) (info.getBottomMargin() + secondExtent / 2.0D + Math.sin(rad) * firstWidth / 2.0D);
            }

            int firstEndX = (int) (firstStartX + Math.cos(rad) * firstWidth);
            int firstEndY = (int) (firstStartY - Math.sin(rad) * firstWidth);
            // This offsets by the padding and by cos times half the width difference; widths 100
            // and 140 at angle 0 shift the second text 20 pixels left of firstStartX + padding.
            int secondStartX = (int) ((firstStartX + padding) + Math.cos(rad) * ((firstWidth - secondWidth) / 2.0F));
            int secondStartY;
            if (firstHigher) {
                secondStartY = (int) (firstExtent / 2.0D + info.getBottomMargin() + Math.sin(rad) * secondWidth / 2.0D);
            } else {
                secondStartY = height - info.getTopMargin();
            }

            int secondEndX = (int) (secondStartX + Math.cos(rad) * secondWidth);
            int secondEndY = (int) (secondStartY - Math.sin(rad) * secondWidth);
            path.moveTo(firstStartX, firstStartY);
            path.lineTo(firstEndX, firstEndY);
            c.drawTextOnPath(info.getFirstText(), path, 0.0F, 0.0F, paint);
            // The reset makes the second text follow only its own segment.
            path.reset();
            path.moveTo(secondStartX, secondStartY);
            path.lineTo(secondEndX, secondEndY);
            c.drawTextOnPath(info.getSecondText(), path, 0.0F, 0.0F, paint);
        }
        return b;
    }

    /**
     * Draws the text twice per tile, the second copy shifted by the gap and one line, and adds a
     * 60 dp gap to the width.
     */
    private static Bitmap drawSingleLine(WatermarkInfo info, String text) {
        Paint paint = new Paint();
        paint.setColor(info.getTextColor());
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(info.getTextSize());
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        int textWidth = rect.width();
        int textHeight = rect.height();
        double rad = Math.toRadians(info.getAngle());
        int singleBitmapWidth = (int) (Math.sin(rad) * textHeight + Math.cos(rad) * textWidth) + 1;
        int singleBitmapHeight = (int) (Math.sin(rad) * textWidth + Math.cos(rad) * textHeight) + 1;
        int gap = ScreenUtil.dpToPx(60.0F);
        int bitmapWidth = info.getPadding() + singleBitmapWidth + gap;
        // This leaves room for two copies, twice the top margin and a fixed 100 pixels;
        // singleBitmapHeight 21 and topMargin 150 give 42 + 300 + 100 = 442.
        int bitmapHeight = singleBitmapHeight * 2 + info.getTopMargin() * 2 + 100;
        Bitmap b;
        try {
            b = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            LogHelper.e("watermark", e.getMessage());
            return null;
        }

        Canvas c = new Canvas(b);
        Path path = new Path();
        int firstStartX = (int) (info.getLeftMargin() + Math.sin(rad) * textHeight);
        // Used as the path's end Y; at angle 0 it equals singleBitmapHeight, so the baseline runs
        // along the first box's bottom edge.
        int firstStartY = (int) (singleBitmapHeight - Math.sin(rad) * textWidth);
        path.moveTo(firstStartX, singleBitmapHeight);
        path.lineTo(singleBitmapWidth + firstStartX, firstStartY);
        c.drawTextOnPath(text, path, 0.0F, 0.0F, paint);
        // Second copy, shifted right by the gap and down by one line
        c.translate(gap, info.getTopMargin() + singleBitmapHeight);
        path = new Path();
        path.moveTo(firstStartX, singleBitmapHeight);
        path.lineTo(singleBitmapWidth + firstStartX, firstStartY);
        c.drawTextOnPath(text, path, 0.0F, 0.0F, paint);
        return b;
    }

    /**
     * Picks one of three stat events by (uid XOR cid) % 4; uid 5 and cid 6 give 3 and send 3039,
     * while a remainder of 0 or a negative remainder sends nothing.
     */
    public static final void reportWatermarkStat(int uid, int cid) {
        int flowId = (uid ^ cid) % 4;
        switch (flowId) {
            case 1:
                RemoteSender.send(3000, 3037);
                break;
            case 2:
                RemoteSender.send(3000, 3038);
                break;
            case 3:
                RemoteSender.send(3000, 3039);
        }
    }

    public static final HttpTrans applyWatermark(View view, boolean needWebRequest) {
        return applyWatermarkWithFlag(view, needWebRequest, false);
    }

    /**
     * Returns a request only when the flag is set, no contact is cached and needWebRequest is
     * true, and null otherwise. With the flag off, only the background is reset; the foreground is
     * not touched.
     */
    public static final HttpTrans applyWatermarkWithFlag(View view, boolean needWebRequest, boolean isTask) {
        boolean has = hasFlag(isTask);
        HttpTrans trans = null;
        if (has) {
            ContactInterface contact = ContactPluginHelper.getContactFromCache(AppCache.getAccount());
            if (contact != null) {
                String name = contact.getDisplayName();
                // Names longer than 15 characters keep their first 15; the emptiness check also
                // keeps a null name away from substring.
                if (!TextUtils.isEmpty(name) && name.length() > 15) {
                    name = name.substring(0, 15);
                }

                setWatermark(view, createWatermarkInfo(name, contact.getEcpPhoneCode()));
            } else if (needWebRequest) {
                trans = (HttpTrans) ContactPluginHelper.getUserInfo(AppCache.getAccount());
            }
        } else {
            view.setBackgroundResource(R.color.transparent);
        }

        return trans;
    }

    /**
     * A null bitmap still yields a drawable, just without a shader; one instance serves as both
     * background and foreground, so both show the same tiles.
     */
    private static final void setWatermark(View view, WatermarkInfo watermarkInfo) {
        Bitmap watermarkBitmap = drawWatermark(watermarkInfo);
        TiledBitmapDrawable drawable = new TiledBitmapDrawable(watermarkBitmap);
        ViewBackgroundUtils.setBackground(view, drawable);
        view.setForeground(drawable);
    }

    /**
     * Follows applyWatermarkWithFlag but skips the preference check, and passes the contact's
     * account instead of its phone code as the value whose tail ends up in the text.
     */
    public static final HttpTrans applyWatermarkCached(View view, boolean needWebRequest) {
        HttpTrans trans = null;
        ContactInterface contact = ContactPluginHelper.getContactFromCache(AppCache.getAccount());
        if (contact != null) {
            String name = contact.getDisplayName();
            if (!TextUtils.isEmpty(name) && name.length() > 15) {
                name = name.substring(0, 15);
            }

            setWatermark(view, createWatermarkInfo(name, contact.getAccount()));
        } else if (needWebRequest) {
            trans = (HttpTrans) ContactPluginHelper.getUserInfo(AppCache.getAccount());
        }

        return trans;
    }
}
