/*
 * Sticker message row. findViews locates the image view and caps its maximum width at the shared
 * thumbnail width. bindContent only reads the attachment as a MultiSessionAttachment and sets no
 * image.
 */
package app.chat.item;

import android.widget.ImageView;

import im.yixin.app.qiye.module.session.extension.MultiSessionAttachment;
import im.yixin.qiye.R;

public class StickerViewHolder extends BaseMessageItem {

	private ImageView stickerImage;

	@Override
	protected void bindContent() {
		MultiSessionAttachment attachment = (MultiSessionAttachment) message.getAttachment();
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.nim_message_item_sticker;
	}

	@Override
	protected void findViews() {
		stickerImage = (ImageView) findChildView(R.id.message_item_sticker_image);

		stickerImage.setMaxWidth(MsgViewHolderThumbBase.getThumbWidth());
	}
}
