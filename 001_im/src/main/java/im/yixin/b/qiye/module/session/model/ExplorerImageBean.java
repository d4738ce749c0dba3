/*
 * A plain Serializable holder, so it can be passed in Intent extras; the four ints default to 0
 * until set.
 */
package im.yixin.b.qiye.module.session.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import java.io.Serializable;

/**
 * Where the image viewer shows a message's picture on screen (left, top, width, height), for the list's zoom-back animation.
 */
public class ExplorerImageBean implements Serializable {
    /**
     * The message whose picture the rectangle belongs to.
     */
    private IMMessage msg;
    /**
     * The rectangle is an origin plus a size: left 10, top 200, width 300 and height 400 put the
     * right edge at 310 and the bottom at 600.
     */
    private int left;
    private int top;
    private int width;
    private int height;

    public IMMessage getMsg() {
        return msg;
    }

    public void setMsg(IMMessage msg) {
        this.msg = msg;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
