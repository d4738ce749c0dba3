/*
 * Declares named int constants and nothing else; callers use them by name as R$anim.<field>. Each
 * initializer is a compile-time constant, so the compiler copies the number into every class that
 * uses it, and a changed value reaches callers only once they are recompiled.
 */
package im.yixin.qiye.skinres;

public final class R$anim {

	public static final int act_slide_in_from_bottom = 2130771980;

	public static final int act_slide_out_to_bottom = 2130771981;

	public static final int alarm_in = 2130771982;

	public static final int alarm_out = 2130771983;

	public static final int alpha_in = 2130771984;

	public static final int alpha_out = 2130771985;

	public static final int base_slide_right_in = 2130771986;

	public static final int base_slide_right_out = 2130771987;

	public static final int base_stay_orig = 2130771988;

	/**
	 * Values rise down the class but skip numbers: base_stay_orig is 2130771988 while this one is
	 * 2130772007, so never derive one identifier by adding an offset to another.
	 */
	public static final int easy_dialog_animation_in = 2130772007;

	public static final int easy_dialog_animation_out = 2130772008;

	public static final int enter_animation = 2130772009;

	public static final int msg_popwindow_animation_in = 2130772011;

	public static final int msg_popwindow_animation_out = 2130772012;

	public static final int no_anim = 2130772020;

	public static final int out_animation = 2130772021;

	public static final int popwindow_animation_in = 2130772026;

	public static final int popwindow_animation_out = 2130772027;

	public static final int slide_in_from_bottom = 2130772033;

	public static final int slide_in_from_top = 2130772034;

	public static final int slide_out_to_bottom = 2130772035;

	public static final int slide_out_to_top = 2130772036;

	public static final int slide_right_in = 2130772037;

	public static final int slide_right_out = 2130772038;

	private R$anim() {
	}
}
