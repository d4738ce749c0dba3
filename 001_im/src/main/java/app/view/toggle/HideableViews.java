/*
 * Hides a page view together with two optional companion items, which may be menu items or views.
 * Nothing is hidden while AppPreferences.isCloseClientFileShare returns true.
 */
package app.view.toggle;

import android.view.MenuItem;
import android.view.View;

import app.preferences.AppPreferences;

/**
 * 将页面控件和菜单项一并隐藏
 */
public class HideableViews<T> {

    private View view;

    private boolean hidden = false;

    private T primaryItem;
    private T secondaryItem;

    public HideableViews(View view, T primaryItem, T secondaryItem) {
        this.view = view;
        this.primaryItem = primaryItem;
        this.secondaryItem = secondaryItem;
    }

    /**
     * Returns the raw HideableViews type, so callers lose the item type parameter.
     */
    public static <T> HideableViews create(View view, T primaryItem, T secondaryItem) {
        return new HideableViews<T>(view, primaryItem, secondaryItem);
    }

    /**
     * MenuItems receive the visible flag, Views are set to GONE, and any other item type or null
     * is ignored.
     */
    private void setItemVisible(Object item,boolean visible) {
        if (item == null) {
            return;
        }
        if (item instanceof MenuItem) {
            ((MenuItem) item).setVisible(visible);
        } else if (item instanceof View) {
            ((View) item).setVisibility(View.GONE);
        }
    }

    public void hide(){
        if (AppPreferences.isCloseClientFileShare()){
            return;
        }
        hidden = true;
        // A null page view is skipped, but the items are still hidden.
        if (view!= null)
            view.setVisibility(View.GONE);
        setItemVisible(primaryItem,false);
        setItemVisible(secondaryItem,false);
    }
}
