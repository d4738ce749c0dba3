package picker;

/** Items shown by a picker wheel: their count and the item at an index. */
public interface ItemSource {
    int count();

    Object getItem(int index);
}
