package j1;

/** The item layout handed to the app.ui.callback listeners (they read nothing from it). */
public class ItemLayout {
}
