/*
 * Text input that switches between a normal and an error background. It refuses any typed or
 * pasted text that contains one of the characters isIllegalFileChar rejects. The character filter
 * is appended after any filters already set on the view, so those keep applying.
 */
package im.yixin.b.qiye.common.ui.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import im.yixin.b.qiye.common.ui.views.widget.ClearableEditText;
import im.yixin.qiye.R;

/**
 * <br>Description: 群名标题输入框
 */
public class TeamGroupInputEditText extends ClearableEditText {

    public TeamGroupInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TeamGroupInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public static boolean isIllegalFileChar(char ch) {
        return ch == '\"' || ch == '*' || ch == '/' || ch == ':' || ch == '<' || ch == '\\' || ch == '>' || ch == '?';
    }

    private void initView(Context context) {
        setNormal();
        //文件名不能出现以下字符
        // <（小于）
        // >（大于）
        // :（冒号）
        // “（双引号）
        // /（正斜杠）
        // \（反斜杠）
        // ?（问号）
        // *（星号）

        InputFilter illegalCharFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // If any character of the inserted range is illegal, the whole insertion is
                // dropped, so pasting a/b inserts nothing rather than ab. Returning null keeps the
                // input unchanged.
                for (int i = start; i < end; i++) {
                    if (isIllegalFileChar(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };

        InputFilter[] filters = getFilters();
        InputFilter[] temps = new InputFilter[filters.length + 1];
        for (int i = 0; i < filters.length; i++) {
            temps[i] = filters[i];
        }

        temps[filters.length] = illegalCharFilter ;
        setFilters(temps);
    }

    /**
     * Only changes the background; setNormal restores it.
     */
    public void setError() {
        setBackgroundResource(R.drawable.team_group_input_round_error);
    }

    public void setNormal() {
        setBackgroundResource(R.drawable.team_group_input_round);
    }

}
