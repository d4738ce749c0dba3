/*
 * Holds the two page addresses returned for the error dialog's ask-and-share flow, one for desktop
 * and one for mobile. Either may be null when the reply leaves it out.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

/**
 * 错误弹窗的提问与分享页面
 */

public class QuestionResInfo implements Serializable{

    private String createPage;//pc端提问分享页面，包括问题id
    private String createPageMobile;//移动端提问与分享页面，包括问题id

    public String getCreatePage() {
        return createPage;
    }

    public String getCreatePageMobile() {
        return createPageMobile;
    }

    public void setCreatePage(String createPage) {
        this.createPage = createPage;
    }

    public void setCreatePageMobile(String createPageMobile) {
        this.createPageMobile = createPageMobile;
    }
}
