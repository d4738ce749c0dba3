/*
 * Three list scroll states: idle, touch scroll and fling.
 */
package app.widget.listscroll;

public enum ScrollState {
    SCROLL_STATE_IDLE,
    SCROLL_STATE_TOUCH_SCROLL,
    SCROLL_STATE_FLING
}
