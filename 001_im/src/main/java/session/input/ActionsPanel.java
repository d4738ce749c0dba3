/*
 * Finds the pager in the given root view and gives it an ActionsPagerAdapter over the actions. How
 * the actions are split into pages is left to that adapter.
 */
package session.input;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import im.yixin.app.qiye.module.session.actions.ActionItem;
import im.yixin.b.qiye.module.session.module.input.ActionsPagerAdapter;
import im.yixin.qiye.R;

/**
 * Fills the "+" panel's pager with the session's actions, eight per page.
 */
public class ActionsPanel {
    public static void init(View rootView, List<ActionItem> actions) {
        // The root must contain view_pager, or the setAdapter call fails on null.
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        viewPager.setAdapter(new ActionsPagerAdapter(viewPager, actions));
    }
}
