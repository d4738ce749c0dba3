/*
 * Collects int identifiers for the chat, dial, toolbar, video and contact-input dimensions, each a
 * static final field on a class that cannot be instantiated.
 */
package im.yixin.qiye.conversation;

public final class R$dimen {
	private R$dimen() {}

	/**
	 * Each field is a static final int with a constant initializer, so javac copies the number
	 * into every class that reads it; a changed value reaches those classes only when they are
	 * recompiled.
	 */
	public static final int chat_bottom_margin = 2131165297;
	public static final int dial_bottom_margin = 2131165363;
	public static final int dial_button_margin_top = 2131165364;
	public static final int dial_button_size = 2131165365;
	public static final int dial_button_sub_text_size = 2131165366;
	public static final int dial_button_text_size = 2131165367;
	public static final int dial_calling_button_margin_top = 2131165368;
	public static final int dial_calling_button_size = 2131165369;
	public static final int dial_calling_button_text_size = 2131165370;
	public static final int dialog_subtitle_text_size = 2131165374;
	public static final int extern_contact_input_text_size = 2131165408;
	public static final int extern_contact_text_size = 2131165409;
	public static final int reply_content_size = 2131165725;
	public static final int size_video_item = 2131165738;
	public static final int size_video_item_margin = 2131165739;
	public static final int toolbar_bottom_margin = 2131165788;
	public static final int video_bottom_margin = 2131165799;
}
