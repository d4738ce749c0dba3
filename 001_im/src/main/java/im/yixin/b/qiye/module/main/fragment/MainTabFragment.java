package im.yixin.b.qiye.module.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.yixin.ecp.R;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TabFragment;
import im.yixin.b.qiye.module.main.MainTabType;

/**
 * A page of the main screen. Its view starts as an empty container; the first time the page
 * becomes current, the tab's layout is inflated into it and onInit builds the page.
 */
public abstract class MainTabFragment extends TabFragment {

    private MainTabType tabData;
    /**
     * The main screen's tab bar, which a page may hide (e.g. while editing).
     */
    protected View tabs;
    /**
     * The avatar at the top of the page, which opens the drawer.
     */
    protected View head;
    private View.OnClickListener drawerListener;
    private boolean inited;

    protected abstract void onInit();

    public void attachTabData(MainTabType tabData) {
        this.tabData = tabData;
    }

    public MainTabType getTabData() {
        return tabData;
    }

    public void setDrawerListener(View.OnClickListener drawerListener) {
        this.drawerListener = drawerListener;
    }

    public void setTabs(View tabs) {
        this.tabs = tabs;
    }

    protected boolean inited() {
        return inited;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_tab_fragment_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isCurrent()) {
            onCurrent();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        inited = false;
        head = null;
    }

    /**
     * The first call with a view fills the page and runs onInit, then showGuide.
     */
    @Override
    public void onCurrent() {
        super.onCurrent();
        ViewGroup root = (ViewGroup) getView();
        MainTabType type = getTabData();
        if (inited || root == null || type == null) {
            return;
        }
        inited = true;
        LayoutInflater.from(root.getContext()).inflate(type.layoutId, root, true);
        head = root.findViewById(R.id.avatar);
        if (head != null && drawerListener != null) {
            head.setOnClickListener(drawerListener);
        }
        onInit();
        showGuide();
    }

    protected void showGuide() {
    }

    @Override
    public void onReceiveRemote(Remote remote) {
    }
}
