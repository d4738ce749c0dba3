/*
 * Profile card for a contact known only by account and alias, both read from intent extras. It
 * shows the default avatar and no field rows, and hides the send and center buttons. The email
 * button is shown only when AppCache.getBizEmail() is true.
 */
package im.yixin.b.qiye.module.contact.card;

import android.content.Intent;
import android.view.View;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.me.activity.ShowHeadImageActivity;
import im.yixin.qiye.R;

public class InvalidateCardFragment extends ProfileCardFragment{
    protected String mAcount, mAlias;
    @Override
    protected void initData() {
        Intent intent = getActivity().getIntent();
        mAcount = intent.getStringExtra(ProfileCardActivity.EXTRA_ID);
        mAlias = intent.getStringExtra(ProfileCardActivity.EXTRA_ALIAS);
    }

    @Override
    protected void fillData() {
        mHead.setImageResource(R.drawable.ic_avatar_def);
        mTvName.setText(mAlias);
        mTvEmail.setText(mAcount);
        // Clearing mLists leaves the card with no field rows.
        mLists.clear();
        mBtnSend.setVisibility(View.GONE);
        mBtnCenter.setVisibility(View.GONE);
        mBtnSendEmail.setVisibility(AppCache.getBizEmail() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onIconClicked() {
        ShowHeadImageActivity.start(getActivity(), "drawable://" + R.drawable.ic_avatar_def, false);
    }
    @Override
    protected String getEmail() {
        String email;
        // If the part before @ equals the alias, the bare account is used; otherwise the result is
        // alias<account>. The match is case-sensitive, so a local part tom with alias Tom gives
        // Tom<account>.
        if (mAcount.contains("@")){
            if (mAcount.substring(0, mAcount.indexOf("@")).equals(mAlias))
                email = mAcount;
            else
                email = mAlias + "<" + mAcount + ">";//别名<地址>
        } else {
            email = mAcount; //地址
        }
        return email;
    }
}
