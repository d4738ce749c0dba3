/*
 * Holds the single int identifier for the launcher icon mipmap.
 */
package im.yixin.qiye.conversation;

public final class R$mipmap {
	private R$mipmap() {}

	public static final int im_ic_launcher = 2131623938;
}
