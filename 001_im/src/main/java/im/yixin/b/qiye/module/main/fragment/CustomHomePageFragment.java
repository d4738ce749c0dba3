/*
 * Custom home page tab with no content setup: onInit is empty, and the other lifecycle overrides
 * only defer to the base class. Each time the tab becomes current, the title bar gets status-bar
 * padding and the status bar is set to light mode.
 */
package im.yixin.b.qiye.module.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.yixin.ecp.R;

import im.yixin.qiye.common.util.StatusBarUtils;

/**
 * 首页主Tab自定义首页
 */

public class CustomHomePageFragment extends MainTabFragment {

    public CustomHomePageFragment() {
        // The container id is set to 0 when the fragment is constructed, before any view exists.
        setContainerId(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCurrent() {
        // This runs on each switch to this tab, not once, so the padding and mode are re-applied
        // every time.
        super.onCurrent();

        // 去新版UI适配
        StatusBarUtils.addStatusBarPadding(getActivity(), findView(R.id.titlebar));
        // 去新版UI 适配 (深色)
        StatusBarUtils.setStatusBarLightMode(getActivity(), true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onInit() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
