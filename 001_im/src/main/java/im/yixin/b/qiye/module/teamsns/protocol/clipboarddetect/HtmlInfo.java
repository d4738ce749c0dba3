/*
 * Plain holder for one page's title, description, icon URL and icon bytes.
 */
package im.yixin.b.qiye.module.teamsns.protocol.clipboarddetect;

public class HtmlInfo {
    public String title;
    public String desc;
    public byte[] icon;
    public String iconUrl;

    public HtmlInfo(String title, String desc, String iconUrl, byte[] icon){
        this.title = title;
        this.desc = desc;
        this.icon = icon;
        this.iconUrl = iconUrl;
    }
    /**
     * Blank strings and a null icon, used when no page data is known yet.
     */
    public static HtmlInfo emptyInfo(){
        return new HtmlInfo("","", "",null);
    }
    public String getDesc() {
        return desc;
    }

    public byte[] getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }


}
