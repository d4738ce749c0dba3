/*
 * Renders a chat message whose attachment is an ExternContactAttachment as a contact card showing
 * the contact's name and mobile number, styled differently for incoming and outgoing messages, and
 * opens ExternContactCardActivity when the card is tapped. findViews must run before bindContent,
 * because bindContent writes into the view fields that findViews looks up. bindContent and
 * onContentClick both do nothing unless the message carries an ExternContactAttachment with
 * non-null contact data.
 */
package app.chat.item;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import im.yixin.b.qiye.module.contact.activity.ExternContactCardActivity;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.app.qiye.module.session.extension.ExternContactAttachment;
import im.yixin.qiye.R;

public class ExternContactCardHolder extends BaseMessageItem {
    private TextView nameText;
    private TextView mobileText;
    private View dividerLine;
    private ImageView cardIconImage;
    private TextView sloganText;

    public ExternContactCardHolder() {
    }

    @Override
    protected void onContentClick() {
        if (this.message != null && this.message.getAttachment() != null && this.message.getAttachment() instanceof ExternContactAttachment) {
            ExternContactAttachment attachment = (ExternContactAttachment)this.message.getAttachment();
            if (attachment.getExternContactData() != null) {
                // The activity gets a clone with its id set to 0, so the contact held by the
                // attachment keeps its own id. The type passed alongside still comes from the
                // attachment's own data.
                ExternContact c = attachment.getExternContactData().clone();
                c.setId(0L);
                ExternContactCardActivity.start(this.context, c, attachment.getExternContactData().getType());
            }

        }
    }

    @Override
    protected void bindContent() {
        if (this.message != null && this.message.getAttachment() != null && this.message.getAttachment() instanceof ExternContactAttachment) {
            ExternContactAttachment attachment = (ExternContactAttachment)this.message.getAttachment();
            ExternContact data = attachment.getExternContactData();
            // Without contact data the method returns early, and the views keep whatever an
            // earlier bind left in them.
            if (data == null) {
                return;
            }

            this.nameText.setText(data.getName());
            this.mobileText.setText(data.getMobile());
            // Incoming cards use zero padding, gray9 text and the receiver icon. Outgoing cards
            // get 20 px of right padding, a white name, translucent-white mobile and slogan text,
            // and the sender icon. Every styled property is set in both branches, so a reused view
            // never keeps the other direction's look.
            if (this.isIncoming()) {
                this.contentLayout.setPadding(0, 0, 0, 0);
                this.nameText.setTextColor(this.context.getResources().getColor(R.color.gray9));
                this.mobileText.setTextColor(this.context.getResources().getColor(R.color.gray9));
                this.sloganText.setTextColor(this.context.getResources().getColor(R.color.gray9));
                this.cardIconImage.setImageResource(R.drawable.ec_card_icon_receiver);
                this.dividerLine.setBackgroundColor(Color.parseColor("#33000000"));
            } else {
                this.contentLayout.setPadding(0, 0, 20, 0);
                this.nameText.setTextColor(this.context.getResources().getColor(R.color.white));
                this.mobileText.setTextColor(Color.parseColor("#d9ffffff"));
                this.sloganText.setTextColor(Color.parseColor("#d9ffffff"));
                this.cardIconImage.setImageResource(R.drawable.ec_card_icon_sender);
                this.dividerLine.setBackgroundColor(Color.parseColor("#568FF1"));
            }
        }

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_extern_contact_card;
    }

    @Override
    protected void findViews() {
        this.nameText = (TextView)this.view.findViewById(R.id.extern_contact_name_text);
        this.mobileText = (TextView)this.view.findViewById(R.id.extern_contact_mobile_text);
        this.cardIconImage = (ImageView)this.view.findViewById(R.id.card_icon_img);
        this.sloganText = (TextView)this.view.findViewById(R.id.solgan_text);
        this.dividerLine = this.view.findViewById(R.id.div_line);
    }
}
