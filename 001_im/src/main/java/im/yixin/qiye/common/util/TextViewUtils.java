/*
 * Puts text into a TextView, or sets the view to GONE when the text is null or empty so it takes
 * no space. A null view is ignored.
 */
package im.yixin.qiye.common.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class TextViewUtils {
    public static final void setTextOrHide(TextView controlText,String text){
        if(controlText==null)return;
        if(TextUtils.isEmpty(text)){
            controlText.setVisibility(View.GONE);
        }else{
            controlText.setText(text);
            controlText.setVisibility(View.VISIBLE);
        }
    }
}
