/*
 * Non-instantiable holder of the int identifiers for the bottom_in and bottom_out animations.
 */
package im.yixin.qiye.conversation;

public final class R$anim {
	private R$anim() {}

	public static final int bottom_in = 2130771989;
	public static final int bottom_out = 2130771990;
}
