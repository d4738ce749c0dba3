/*
 * Contract for a picker view: show it with a listener, control int visibility, toggle stickers and
 * react to pause.
 */
package com.netease.service.sticker;

public interface IEmotionPickerView {
    void show(IEmoticonSelectedListener onEmoticonSelectLister);

    void setListener(IEmoticonSelectedListener onEmoticonSelectLister);

    void setVisibility(int isVisible);

    int getVisibility();


    void setWithSticker(boolean needSticker);

    void onPause();
}
