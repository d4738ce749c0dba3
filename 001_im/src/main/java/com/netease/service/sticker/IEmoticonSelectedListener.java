/*
 * Listener for emoji-key, sticker and custom-sticker selections.
 */
package com.netease.service.sticker;

public interface IEmoticonSelectedListener {

    void onEmojiSelected(String emojiKey);

    void onStickerSelected(IStickerCollectionItem item);

    void onCustomStickerSelected(IStickerCollectionItem item);
}
