/*
 * A Toast whose view is inflated from R.layout.m_toast, with the text placed in its m_message
 * TextView.
 */
package ui.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import im.yixin.qiye.R;

public class CustomToast
  extends Toast
{
  public CustomToast(Context context)
  {
    super(context);
  }
  
  public static CustomToast create(Context context, CharSequence text, int duration)
  {
    CustomToast toast = new CustomToast(context);
    // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, and the view is inflated
    // without a parent.
    View v = ((LayoutInflater)context.getSystemService("layout_inflater"))
      .inflate(R.layout.m_toast, null);
    ((TextView)v.findViewById(R.id.m_message)).setText(text);
    toast.setView(v);
    toast.setDuration(duration);
    return toast;
  }
}
