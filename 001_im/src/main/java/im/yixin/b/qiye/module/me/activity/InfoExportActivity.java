/*
 * Runs a two-page flow for exporting personal info: page 0 takes an email address and page 1 shows
 * the result. Swiping is turned off, so the pager only moves when showResult sets the email on the
 * result fragment and jumps to page 1. The adapter hands out the fragment instances held in the
 * fields, so showResult always updates the same result fragment the pager shows.
 */
package im.yixin.b.qiye.module.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.module.me.fragment.ExportInfoInputEmailFragment;
import im.yixin.b.qiye.module.me.fragment.ExportInfoResultFragment;
import im.yixin.qiye.R;

public class InfoExportActivity extends TActionBarActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, InfoExportActivity.class));
    }

    private ViewPager2 pager;
    private ExportInfoInputEmailFragment emailFragment;
    private ExportInfoResultFragment resultFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_export_info);
        setTitle("");
        pager = findViewById(R.id.main_view_pager);
        pager.setUserInputEnabled(true);
        emailFragment = ExportInfoInputEmailFragment.newInstance();
        // After recreation, restored fragments attach during super.onCreate, and onAttachFragment
        // has then already stored the restored result fragment, so a new one is made only when
        // none was restored.
        if (resultFragment == null) {
            resultFragment = ExportInfoResultFragment.newInstance();
        }
        // A limit of 2 keeps both pages created, so the result page exists before showResult
        // updates it.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new ExportPagerAdapter(this));
        // Runs after the adapter is set, so the user can't swipe between pages and only showResult
        // changes the page.
        pager.setUserInputEnabled(false);
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ExportInfoResultFragment) {
            resultFragment = (ExportInfoResultFragment) fragment;
        }
    }

    @Override
    public void onReceiveRemote(Remote msg) {

    }


    private final class ExportPagerAdapter extends FragmentStateAdapter {

        public ExportPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Position 0 is the email page; every other position, which here can only be 1, is the
            // result page.
            if (position == 0) {
                return emailFragment;
            } else {
                return resultFragment;
            }
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }

    public void showResult(String email) {
        resultFragment.setEmailText(email);
        pager.setCurrentItem(1);
    }
}
