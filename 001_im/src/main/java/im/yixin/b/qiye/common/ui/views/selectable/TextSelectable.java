package im.yixin.b.qiye.common.ui.views.selectable;

/** A message row whose text can be switched into selection mode (long-press menu "select text"). */
public interface TextSelectable {
    void toTextSelectableMode();
}
