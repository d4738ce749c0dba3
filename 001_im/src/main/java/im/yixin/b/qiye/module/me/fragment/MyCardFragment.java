/*
 * Shows the user's own profile card on top of ProfileCardFragment. It hides the set-often button
 * and the button container, leaves the title empty, labels the edit button, colours the action bar
 * and top background, and sends right-button clicks to MyCardInfoActivity.
 */
package im.yixin.b.qiye.module.me.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.card.ProfileCardFragment;
import im.yixin.b.qiye.module.me.activity.MyCardInfoActivity;
import im.yixin.qiye.R;

public class MyCardFragment extends ProfileCardFragment {
    @Override
    protected void fillData() {
        super.fillData();
        // Runs after super.fillData, so these views stay hidden whatever visibility the base class
        // gave them.
        btnSetOften.setVisibility(View.GONE);
        mBtnContainer.setVisibility(View.GONE);
    }

    @Override
    protected String getTitleString() {
        return "";
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        btnEdit.setText(getString(R.string.edit));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the host is a TActionBarActivity. The colour is applied only when it has a
        // support action bar.
        if (((TActionBarActivity)getActivity()).getSupportActionBar() != null) {
            ((TActionBarActivity)getActivity()).getSupportActionBar().setBackgroundDrawable(new
                    ColorDrawable(ContextCompat.getColor(AppCache.getContext(), R.color.main_green)));
        }
        mTopBg.setBackgroundResource(R.color.main_blue);
    }

    @Override
    public void onClick(View v) {
        // Only the right button is intercepted here. Every other click goes to the base handler.
        if (v.getId() == R.id.right_btn) {
            MyCardInfoActivity.start(getContext());
            return;
        }
        super.onClick(v);
    }
}
