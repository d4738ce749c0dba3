package popupmenu;

/** One row of a {@link PopupMenu}: the caller's tag, an optional icon and the label. */
public class PopupMenuItem {
    public int tag;
    public int icon;
    public String title;

    public PopupMenuItem(int tag, String title) {
        this(tag, 0, title);
    }

    public PopupMenuItem(int tag, int icon, String title) {
        this.tag = tag;
        this.icon = icon;
        this.title = title;
    }
}
