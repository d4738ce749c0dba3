/*
 * Holds one int id, slide_animation_duration, in a class that cannot be instantiated.
 */
package im.yixin.qiye.skinres;

public final class R$integer {
    public static final int slide_animation_duration = 2131361821;

    private R$integer() {
    }
}
