package k1;

/** The header/footer part handed to app.ui.callback.ItemPairCallback (it reads nothing from it). */
public class LayoutPart {
}
