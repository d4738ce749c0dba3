/*
 * Creates each inflated view through the AppCompat delegate, then replaces the text of TextViews
 * and the hint of EditTexts with translated strings. After the delegate builds a view,
 * handleXmlText reads the raw android:text and android:hint attributes. stringValue turns a
 * resource reference into a lookup in the shared LanString tables, and a non-empty result
 * overwrites what the view's constructor set. A view the delegate cannot create comes back as
 * null, so LayoutInflater falls back to its own creation and that view gets no translation.
 */
package im.yixin.b.qiye.application.language;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;

public class LanLayoutInflaterFactory implements LayoutInflater.Factory2 {

    private static final String ANDROID_KEY = "http://schemas.android.com/apk/res/android";

    private static final String APP_KEY = "http://schemas.android.com/apk/res-auto";
    private TActionBarActivity mActivity;
    private AppCompatDelegate mDelegate;

    public LanLayoutInflaterFactory(TActionBarActivity activity) {
        this.mActivity = activity;
        mDelegate = AppCompatDelegate.create(activity, null);
    }

    private View checkAndCreateView(@Nullable View parent, @NonNull String name,
                                    @NonNull Context context, @NonNull AttributeSet attrs) {
        // Uses the activity's own delegate when it is an AppCompatActivity; otherwise the delegate
        // made in the constructor creates the view.
        if (mActivity instanceof AppCompatActivity) {
            return ((AppCompatActivity) mActivity).getDelegate().createView(parent, name, context, attrs);
        }
        return mDelegate.createView(parent, name, context, attrs);
    }

    /**
     * 在创建完view后，操作其属性，进行字符串转换
     */
    private void handleXmlText(View view, AttributeSet attrs) {
        if (view == null || attrs == null) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = ((TextView) view);
            String text = stringValue(attrs, "text");
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
            }
        }
        // EditText is also a TextView, so an EditText gets both its text and its hint replaced.
        if (view instanceof EditText) {
            EditText editText = ((EditText) view);
            String hint = stringValue(attrs, "hint");
            if (!TextUtils.isEmpty(hint)) {
                editText.setHint(hint);
            }
        }
    }

    private String stringValue(AttributeSet attrs, String name) {
        String value = attrs.getAttributeValue(ANDROID_KEY, name);
        if (!TextUtils.isEmpty(value)) {
            try {
                // A string resource reference appears as "@" plus the decimal id, e.g.
                // "@2131755123" parses to 2131755123 for the lookup, while a literal such as
                // "Hello" is returned as is. If the id has no translation the value becomes null
                // and the caller skips it, so the constructor's text stays.
                if (value.startsWith("@")) {
                    int resId = Integer.parseInt(value.substring(1));
                    value = LanString.getInstance().getStringFromId(resId);
                }
            } catch (Exception ignored) {
            }
        }
        return value;
    }

    /**
     * 覆写onCreateView，返回特定view进行属性转换
     */
    @Override
    @Nullable
    public View onCreateView(@Nullable View parent, @NonNull String name,
                             @NonNull Context context, @NonNull AttributeSet attrs) {
        View view = checkAndCreateView(parent, name, context, attrs);
        if (view != null) {
            handleXmlText(view, attrs);
            return view;
        }
        return null;
    }

    /**
     * 我们的操作不依赖此方法，默认返回null
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // Returning null tells LayoutInflater to create the view itself; only the four-argument
        // variant translates.
        return null;
    }
}
