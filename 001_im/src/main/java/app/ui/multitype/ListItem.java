/*
 * Base row model for MultiTypeAdapter; defaults are id 1, view type 0 and enabled, with no
 * setters.
 */
package app.ui.multitype;

/**
 * Base item of ListView
 */
public class ListItem {
    private boolean enabled = true;
    private long id = 1L;
    private int viewType = 0;

    public long getId() {
        return id;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
