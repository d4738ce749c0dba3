package im.yixin.b.qiye.module.main.fragment;

import im.yixin.b.qiye.module.main.MainTabType;

/**
 * A page of the tour (guest) mode: the tab's layout without data.
 */
public class MainTabFragmentTour extends MainTabFragment {

    private final int index;

    public MainTabFragmentTour() {
        this(0);
    }

    public MainTabFragmentTour(int index) {
        this.index = index;
    }

    @Override
    public MainTabType getTabData() {
        return MainTabType.values()[index];
    }

    @Override
    protected void onInit() {
    }
}
