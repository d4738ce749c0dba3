package im.yixin.b.qiye.module.main.fragment;

import android.os.Bundle;

import im.yixin.b.qiye.module.main.MainTabType;

/**
 * A page of the tour (guest) mode: the tab's layout without data. Its index is kept in the
 * arguments, so a page that the system makes anew (rotation, process restore) keeps its tab.
 */
public class MainTabFragmentTour extends MainTabFragment {

    private static final String KEY_INDEX = "index";

    public MainTabFragmentTour() {
        this(0);
    }

    public MainTabFragmentTour(int index) {
        Bundle args = new Bundle();
        args.putInt(KEY_INDEX, index);
        setArguments(args);
    }

    @Override
    public MainTabType getTabData() {
        return MainTabType.values()[getArguments().getInt(KEY_INDEX)];
    }

    @Override
    protected void onInit() {
    }
}
