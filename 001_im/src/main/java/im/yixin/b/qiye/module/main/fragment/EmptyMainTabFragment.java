/*
 * Placeholder tab page that hides whatever its root view holds and shows a centred "coming soon"
 * text over the full screen size.
 */
package im.yixin.b.qiye.module.main.fragment;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.toast.ScreenUtil;

/**
 * 首页主Tab占位空页面
 */
public class EmptyMainTabFragment extends MainTabFragment {

    @Override
    protected void onInit() {
        // Without a view nothing is done; the root is assumed to be a ViewGroup.
        if (getView() != null) {
            ViewGroup vg = (ViewGroup) getView();
            // Existing children are set to GONE rather than removed, so they stay in the view
            // tree.
            for (int j = 0; j < vg.getChildCount(); j++) {
                vg.getChildAt(j).setVisibility(View.GONE);
            }

            TextView textView = new TextView(getContext());
            textView.setText("敬请期待");
            textView.setGravity(Gravity.CENTER);
            // The size is given in pixels as 30dp converted, so the text does not scale with the
            // system font setting.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(30.0F));
            ((ViewGroup) getView()).addView(textView, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
        }
    }
}
