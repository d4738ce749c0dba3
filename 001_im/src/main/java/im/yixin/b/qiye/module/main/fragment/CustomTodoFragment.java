package im.yixin.b.qiye.module.main.fragment;

/**
 * 首页主Tab待办页面
 */
public class CustomTodoFragment extends MainTabFragment {

    /**
     * Nothing to set up; the tab shows only what the base class provides.
     */
    @Override
    protected void onInit() {

    }
}
