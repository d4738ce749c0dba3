/*
 * Cache entry for one detected URL, holding its page data in an HtmlInfo plus a show counter that
 * ClipBoardDetectManager.incShowCount raises.
 */
package im.yixin.b.qiye.module.teamsns.protocol.clipboarddetect;

public class UrlInfo {
    HtmlInfo htmlInfo;
    /**
     * Starts at zero and is never reset by this class.
     */
    int count = 0;
    public UrlInfo() {
        htmlInfo = HtmlInfo.emptyInfo();
    }

    public UrlInfo(String title, String desc, String iconUrl, byte[] icon){
        htmlInfo = new HtmlInfo(title, desc, iconUrl, icon);
    }


    public String getDesc() {
        return htmlInfo.desc;
    }

    public byte[] getIcon() {
        return htmlInfo.icon;
    }

    public String getIconUrl() {
        return htmlInfo.iconUrl;
    }

    public String getTitle() {
        return htmlInfo.title;
    }

    /**
     * Replaces the whole HtmlInfo, so a re-parse overwrites all four values together.
     */
    public void setHtmlInfo(String title, String desc, String iconUrl, byte[] icon) {
        htmlInfo = new HtmlInfo(title, desc, iconUrl, icon);
    }
}
