/*
 * Wraps an existing Resources object and forwards nearly every call to it. Only getText(int), both
 * getString forms and getStringArray first look the id up in the LanString tables, and they fall
 * back to the wrapped instance only when no translation is found. The superclass is built from the
 * wrapped object's assets, metrics and configuration, but the overridden getters read mRes
 * instead. The static fields hold the selected language code, display name and package version,
 * and LanString sets them when loading saved preferences and when a switch succeeds.
 * getString(int) goes through getText, so a string with a translation never reaches mRes.
 */
package im.yixin.b.qiye.application.language;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public class LanResources extends Resources {

    /**
     * Language code, also the SharedPreferences key for the stored package; "zh-CN" holds only
     * until LanString.loadData reads the saved choice.
     */
    public static String CurrentLan = "zh-CN";
    public static String CurrentLanName;
    /**
     * Version of the active language package; loadData sets -1 when none is stored.
     */
    public static long CurrentLanVersion;
    /**
     * The instance that every non-translated lookup goes to; it is null only after the
     * three-argument constructor.
     */
    private Resources mRes;

    public LanResources(Resources res) {
        // The superclass state comes from the same assets, metrics and configuration, yet
        // getConfiguration and getDisplayMetrics return mRes's values.
        super(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration());
        this.mRes = res;
    }

    @Override
    public int getColor(int id) throws NotFoundException {
        return mRes.getColor(id);
    }

    @Override
    public @NonNull ColorStateList getColorStateList(int id) throws NotFoundException {
        return mRes.getColorStateList(id);
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        return mRes.getDrawable(id);
    }

    @Override
    public @Nullable Drawable getDrawableForDensity(int id, int density) throws NotFoundException {
        return mRes.getDrawableForDensity(id, density);
    }

    @Override
    public @NonNull String getQuantityString(int id, int quantity, Object... formatArgs) throws NotFoundException {
        // Plural strings come only from the wrapped instance; no translation applies.
        return mRes.getQuantityString(id, quantity, formatArgs);
    }

    @Override
    public @NonNull String getString(int id, Object... formatArgs) throws NotFoundException {
        // The template comes from getString(int), so it is already translated when a translation
        // exists, and the args are applied with String.format in the default locale. A template
        // whose placeholders do not fit the args, e.g. "%d items" with a String argument, throws
        // and yields an empty string, not the wrapped instance's text.
        String value = getString(id);
        if (value != null) {
            try {
                value = String.format(value, formatArgs);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            value = mRes.getString(id, formatArgs);
        }
        return value;
    }

    @Override
    public @NonNull CharSequence getText(int id) throws NotFoundException {
        // The translation wins. For example, if R.string.ok maps to key "ok" and the loaded
        // package has "ok": "OK", then "OK" is returned; otherwise mRes supplies the built-in
        // text. Ids of 0 or less and ids without a key also fall back.
        CharSequence text = LanString.getInstance().getStringFromId(id);
        if (text == null) {
            text = mRes.getText(id);
        }
        return text;
    }

    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        mRes.getValue(id, outValue, resolveRefs);
    }

    @Override
    public @NonNull InputStream openRawResource(int id) throws NotFoundException {
        return mRes.openRawResource(id);
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public int getColor(int id, @Nullable Theme theme) throws NotFoundException {
        return mRes.getColor(id, theme);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public @NonNull ColorStateList getColorStateList(int id, @Nullable Theme theme) throws NotFoundException {
        return mRes.getColorStateList(id, theme);
    }

    @Override
    public Drawable getDrawable(int id, @Nullable Theme theme) throws NotFoundException {
        return mRes.getDrawable(id, theme);
    }

    @Override
    public @Nullable Drawable getDrawableForDensity(int id, int density, @Nullable Theme theme) {
        return mRes.getDrawableForDensity(id, density, theme);
    }

    @Override
    public @NonNull String getQuantityString(int id, int quantity) throws NotFoundException {
        return mRes.getQuantityString(id, quantity);
    }

    @Override
    public void getValue(String name, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        mRes.getValue(name, outValue, resolveRefs);
    }

    @Override
    public @NonNull InputStream openRawResource(int id, TypedValue value) throws NotFoundException {
        return mRes.openRawResource(id, value);
    }

    /**
     * Leaves mRes null; the superclass state comes straight from the arguments.
     */
    public LanResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        // The variant with a default value bypasses the translation tables.
        return mRes.getText(id, def);
    }

    @Override
    public @NonNull String getString(int id) throws NotFoundException {
        // Routes through getText(int) so plain string lookups see translations too.
        return getText(id).toString();
    }

    @Override
    public @NonNull XmlResourceParser getAnimation(int id) throws NotFoundException {
        return mRes.getAnimation(id);
    }

    @Override
    public boolean getBoolean(int id) throws NotFoundException {
        return mRes.getBoolean(id);
    }

    @Override
    public android.content.res.Configuration getConfiguration() {
        return mRes.getConfiguration();
    }

    @Override
    public float getDimension(int id) throws NotFoundException {
        return mRes.getDimension(id);
    }

    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        return mRes.getDimensionPixelOffset(id);
    }

    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        return mRes.getDimensionPixelSize(id);
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        return mRes.getDisplayMetrics();
    }

    @Override
    public float getFloat(int id) {
        // Resources.getFloat exists from API 29 (Q), so the wrapped call is made only from that
        // level on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return mRes.getFloat(id);
        }
        return id;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public @NonNull Typeface getFont(int id) throws NotFoundException {
        return mRes.getFont(id);
    }

    @Override
    public float getFraction(int id, int base, int pbase) {
        return mRes.getFraction(id, base, pbase);
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        return mRes.getIdentifier(name, defType, defPackage);
    }

    @Override
    public @NonNull int[] getIntArray(int id) throws NotFoundException {
        return mRes.getIntArray(id);
    }

    @Override
    public int getInteger(int id) throws NotFoundException {
        return mRes.getInteger(id);
    }

    @Override
    public @NonNull XmlResourceParser getLayout(int id) throws NotFoundException {
        return mRes.getLayout(id);
    }

    @Override
    public Movie getMovie(int id) throws NotFoundException {
        return mRes.getMovie(id);
    }

    @Override
    public @NonNull CharSequence getQuantityText(int id, int quantity) throws NotFoundException {
        return mRes.getQuantityText(id, quantity);
    }

    @Override
    public String getResourceEntryName(int resid) throws NotFoundException {
        return mRes.getResourceEntryName(resid);
    }

    @Override
    public String getResourceName(int resid) throws NotFoundException {
        return mRes.getResourceName(resid);
    }

    @Override
    public String getResourcePackageName(int resid) throws NotFoundException {
        return mRes.getResourcePackageName(resid);
    }

    @Override
    public String getResourceTypeName(int resid) throws NotFoundException {
        return mRes.getResourceTypeName(resid);
    }

    @Override
    public String[] getStringArray(int id) {
        // String arrays use the same id-to-key table as strings, and the translated value holds
        // the whole array as one text.
        String result = LanString.getInstance().getStringFromId(id);
        if (TextUtils.isEmpty(result)) {
            return mRes.getStringArray(id);
        } else {
            try {
                // A JSON array such as ["Red","Green"] yields {"Red", "Green"}; an empty array
                // skips this return and falls through to the wrapped array.
                JSONArray array = JSON.parseArray(result);
                if (array.size() > 0) {
                    String[] resultArray = new String[array.size()];
                    for (int i = 0; i < array.size(); i++) {
                        resultArray[i] = array.getString(i);
                    }
                    return resultArray;
                }
            } catch (Exception e) {
                try {
                    // When JSON parsing throws, the text is split on commas and each piece loses
                    // one leading "[" and one trailing "]". For example, "[a,b]" gives "[a" and
                    // "b]", then {"a", "b"}. Spaces after commas are kept.
                    String[] arr = result.split(",");
                    if (arr != null && arr.length > 0) {
                        String[] resultArray = new String[arr.length];
                        for (int i = 0; i < arr.length; i++) {
                            resultArray[i] = arr[i];
                            if (resultArray[i].startsWith("[")) {
                                resultArray[i] = resultArray[i].substring(1);
                            }
                            if (resultArray[i].endsWith("]")) {
                                resultArray[i] = resultArray[i].substring(0, resultArray[i].length() - 1);
                            }
                        }
                        return resultArray;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
            // Reached for an empty JSON array or when the comma fallback throws.
            return mRes.getStringArray(id);
        }
    }

    @Override
    public @NonNull CharSequence[] getTextArray(int id) throws NotFoundException {
        // Text arrays skip the translation tables, unlike getStringArray.
        return mRes.getTextArray(id);
    }

    @Override
    public void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        mRes.getValueForDensity(id, density, outValue, resolveRefs);
    }

    @Override
    public @NonNull XmlResourceParser getXml(int id) throws NotFoundException {
        return mRes.getXml(id);
    }

    @Override
    public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
        return mRes.obtainAttributes(set, attrs);
    }

    @NonNull
    @Override
    public TypedArray obtainTypedArray(int id) throws NotFoundException {
        return mRes.obtainTypedArray(id);
    }

    @Nullable
    @Override
    public AssetFileDescriptor openRawResourceFd(int id) throws NotFoundException {
        return mRes.openRawResourceFd(id);
    }

    @Override
    public void parseBundleExtra(String tagName, AttributeSet attrs, Bundle outBundle) throws XmlPullParserException {
        mRes.parseBundleExtra(tagName, attrs, outBundle);
    }

    @Override
    public void parseBundleExtras(XmlResourceParser parser, Bundle outBundle) throws IOException, XmlPullParserException {
        mRes.parseBundleExtras(parser, outBundle);
    }

    @Override
    public void updateConfiguration(Configuration config, DisplayMetrics metrics) {
        // called from the super constructor before mRes is assigned
        if (mRes == null) {
            super.updateConfiguration(config, metrics);
        } else {
            // After construction, configuration changes go to the wrapped instance, whose
            // configuration getConfiguration returns; the superclass copy is not updated here.
            mRes.updateConfiguration(config, metrics);
        }
    }
}
