/*
 * Fills the title, description and icon URL of UrlTask from a web page using jsoup. doInBackground
 * parses HTML supplied by the caller when it is non-empty and otherwise fetches the URL. It then
 * reads the document title, the first head link whose rel ends in "icon", and the meta
 * description. When no icon link yields a URL, the first img whose URL passes a small ad-host
 * filter is used instead. Failures are caught and logged, leaving whatever fields were already set
 * for UrlTask to report.
 */
package im.yixin.b.qiye.module.teamsns.protocol.clipboarddetect.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;


import app.file.FileUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import storage.StorageType;

import storage.StorageHelper;

import app.util.Md5Utils;

public class UrlTitleParseTask extends UrlTask {
    private static final String HTML_TITLE_TAG_START = "<title>";
    private static final String HTML_TITLE_TAG_END = "</title>";
    private static final String HTML_DESC_MARK_START = "description\" content=\"";
    private static final String HTML_DESC_MARK_END = "\"";
    private static final String HTML_REF_MARK_START = "rel=\"";
    private static final String HTML_REF_MARK_END = "\"";
    private static final String HTML_ICON_MARK = "icon";
    private static final String HTML_ICON_URL_START = "href=\"";
    private static final String HTML_ICON_URL_END = "\"";
    private static final String HTML_HEAD_TAG_START = "<head";
    private static final String HTML_HEAD_TAG_END = "</head>";
    private static final String HTML_ANNOTATION_TAG_START = "<!--";
    private static final String HTML_ANNOTATION_TAG_END = "-->";
    private static final int READ_BUFFER_SIZE = 4096;

    /**
     * HTML supplied by the caller; when non-empty it is parsed instead of fetching urlString.
     */
    private String webHtmlContent;

    /**
     * The HTML may be an empty string, which makes the task fetch the page itself.
     */
    public UrlTitleParseTask(String urlString, String webHtmlContent, UrlParseListener listener){
        super(urlString, listener);
        this.webHtmlContent = webHtmlContent;
    }


    private Document getDocument(){
        Document doc = null;
        try {
            doc = Jsoup.connect(this.urlString).get();
        } catch (IOException e) {
            e.printStackTrace();
            if(!TextUtils.isEmpty(this.webHtmlContent)){
                doc = Jsoup.parse(this.webHtmlContent);
            }
        }
        return doc;

    }

    /**
     * Returns the absolute URL of the first image that qualifies, or an empty string when none
     * does or the list is empty.
     */
    private static String getWebFirstImage(Elements imgEls, String baseUrl ) {
        for (Element imgEl : imgEls) {
            imgEl.setBaseUri(baseUrl);
            String img_src;
            String img_url;
            // A src attribute wins; otherwise data-src is tried, and an img with neither is
            // skipped by the check below.
            if (!TextUtils.isEmpty(imgEl.attr("src"))) {
                img_src =imgEl.attr("src") ;
                img_url = imgEl.absUrl("src");
            }
            else {
                img_src =imgEl.attr("data-src") ;
                img_url = imgEl.absUrl("data-src");
            }
            //与广告有关的内容不要
            if (!TextUtils.isEmpty(img_src) && !img_url.contains("doubleclick.net") && !img_url.contains("feedburner.com") && !img_url.contains("feedsportal.com") && !img_url.contains("ads")) {
                return img_url;
            }
        }
        return "";
    }

    //判断 url id 的内容是否在 html 注释中
    private boolean isInAnnotataion(int start, String html){
        int str_start = html.indexOf(HTML_ANNOTATION_TAG_START, start);
        int str_end = html.indexOf(HTML_ANNOTATION_TAG_END, start);

        if(str_end < 0 ) { return false;}
        if(str_start <= 0 || str_end <= str_start ){ return  true;}

        return false;
    }

    private Void parseHtml(){
        URL url = null;
        try {
            url = new URL(this.urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        if(url == null){
            return null;
        }
        try {
            URLConnection connection = url.openConnection();
            connection.setRequestProperty("accept", "text/html");
            connection.connect();
            if(isCancelled()){
                return null;
            }
            StringBuilder htmlSb = new StringBuilder();
            byte[] data = new byte[READ_BUFFER_SIZE];
            String sub = null;
            InputStream is = new BufferedInputStream(connection.getInputStream());
            int len = 0;
            boolean isHeadStart = false;
            boolean isHeadEnd = false;
            int headStart = 0;
            int headEnd = 0;
            int pathIndex_end = 0;
            while ((len = is.read(data)) > 0) {
                if(isCancelled()){
                    return null;
                }
                try {
                    String contentType = connection.getContentType();
                    contentType.substring(contentType.indexOf("charset=") + "charset=".length(), contentType.length());
                } catch (Exception e) {
                }

                sub = new String(data);
                if (!isHeadStart) {
                    int searchIndex = 0;
                    int pathIndex = -1;
                    int length = HTML_HEAD_TAG_START.length();
                    while (true){
                        pathIndex = sub.indexOf(HTML_HEAD_TAG_START, searchIndex);
                        if(pathIndex < 0){
                            break;
                        }
                        searchIndex = pathIndex+length;
                        if(isInAnnotataion(searchIndex, sub) == false){
                            break;
                        }
                    }

                    if(pathIndex < 0){
                        continue;
                    }
                    isHeadStart = true;
                    htmlSb.append(sub);
                    headStart = pathIndex + length;
                    headEnd = sub.indexOf(HTML_HEAD_TAG_END, headStart);
                    if(headEnd < 0){
                        headEnd = sub.length();
                        continue;
                    }
                    isHeadEnd = true;
                    break;
                } else {
                    htmlSb.append(sub);
                    pathIndex_end = sub.indexOf(HTML_HEAD_TAG_END);
                    if (pathIndex_end >= 0) {
                        headEnd += pathIndex_end;
                        isHeadEnd = true;
                        break;
                    } else {
                        headEnd += sub.length();
                    }
                }

            }
            if(!isHeadStart || !isHeadEnd){
                return null;
            }

            sub = htmlSb.substring(headStart, headEnd);
            sub = sub.toLowerCase();
            //find title
            int titleIndex_start = 0;
            int titleIndex_end = 0;
            titleIndex_start = sub.indexOf(HTML_TITLE_TAG_START);
            titleIndex_end = sub.indexOf(HTML_TITLE_TAG_END, titleIndex_start + HTML_TITLE_TAG_START.length());

            if (titleIndex_start >= 0 && titleIndex_end > titleIndex_start) {
                title =sub.substring(titleIndex_start + HTML_TITLE_TAG_START.length(), titleIndex_end);
            }

            //find description
            int descrIndex_start = 0;
            int descrIndex_end = 0;

            descrIndex_start = sub.indexOf(HTML_DESC_MARK_START);
            descrIndex_end = sub.indexOf(HTML_DESC_MARK_END, descrIndex_start + HTML_DESC_MARK_START.length());

            if (descrIndex_start >= 0 && descrIndex_end > descrIndex_start) {
                desc =sub.substring(descrIndex_start + HTML_DESC_MARK_START.length(), descrIndex_end);
            }

            //find icon
            int iconII = 0;
            int iconIndex_start = 0;
            int iconUrl_start = 0;
            int iconUrl_end = 0;
            int findIcon = -1;
            while (true) {
                iconII = sub.indexOf(HTML_REF_MARK_START, iconII);
                if(iconII < 0){
                    break;
                }
                iconII += HTML_REF_MARK_START.length();
                iconIndex_start = sub.indexOf(HTML_REF_MARK_END, iconII);
                if(iconIndex_start < 0){
                    break;
                }
                String iconPro = sub.substring(iconII, iconIndex_start);
                iconII = iconIndex_start + 1;
                if(iconPro.toLowerCase().contains(HTML_ICON_MARK)){
                    findIcon = iconII;
                    break;
                }
            }

            if(findIcon >= 0){
                iconUrl_start = sub.indexOf(HTML_ICON_URL_START, findIcon);
                iconUrl_end = sub.indexOf(HTML_ICON_URL_END, iconUrl_start + HTML_ICON_URL_START.length());

                if(iconUrl_start >=0 && iconUrl_end > iconUrl_start){
                    String iconUrlString = sub.substring(iconUrl_start + HTML_ICON_URL_START.length(), iconUrl_end);
                    String iconExtendName = FileUtil.getFileExtension(iconUrlString);
                    if(iconUrlString.indexOf("://") < 0){
                        if(iconUrlString.startsWith("/")){
                            iconUrlString = url.getProtocol()+"://" +url.getHost() + iconUrlString;
                        }
                    }
                    String iconFileId = Md5Utils.md5OfString(iconUrlString);
                    String iconFileName = TextUtils.isEmpty(iconExtendName) ?iconFileId : iconFileId+'.'+iconExtendName;

                    String iconPath = StorageHelper.getReadyFilePath(iconFileName, StorageType.TYPE_IMAGE);
                    if(downloadFile(iconUrlString, iconPath) &&  !TextUtils.isEmpty(iconPath)){
                        Bitmap bm = BitmapFactory.decodeFile(iconPath);
                        iconData = bitmapToBytes(bm, true);
                    }
                }
            }


    } catch (Exception e) {
        e.printStackTrace();
    }
        return null;
}

    /**
     * The execute arguments are ignored; all input comes from fields set in the constructor.
     */
    @Override
    protected Void doInBackground(String... strings) {
        return parseHtmlWithSoup();
    }

    private Void parseHtmlWithSoup(){
        try {
            Document doc = null;
            // Supplied HTML skips the network fetch entirely.
            if(!TextUtils.isEmpty(this.webHtmlContent)){
                doc = Jsoup.parse(this.webHtmlContent);
            } else {
                // A failed fetch only logs, leaving doc null and every field at its default.
                try {
                    doc = Jsoup.connect(this.urlString).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(doc == null){
                return null;
            }
            // Read first, so the title is kept even if a later step throws.
            this.title =doc.title();
            Uri uri = Uri.parse(this.urlString);
            // rel~= matches the rel value against the regex, so values ending in "icon", such as
            // "icon", "shortcut icon" or "apple-touch-icon", qualify; only the first match in head
            // is used.
            Elements icons = doc.head().select("link[rel~=.*icon$]");
            Element iconElement = icons.first();

            if (iconElement!=null) {
                String href = iconElement.attr("href");
                if (href.startsWith("//")) {
                    this.iconUrl = uri.getScheme()+":" + href;
                }
                else if(href.startsWith("/")){
                    String host = uri.getHost() +href;
                    this.iconUrl = String.format("%s://%s",uri.getScheme(),host);
                }
                else if(!TextUtils.isEmpty(href)){
                    iconElement.setBaseUri(this.urlString);
                    this.iconUrl = iconElement.absUrl("href");
                }
            }

            // The fallback searches images across the whole document and runs only when no icon
            // link produced a URL.
            if(TextUtils.isEmpty(this.iconUrl)) {
                final String baseUrl = String.format("%s://%s", uri.getScheme(), uri.getHost());
                Elements imgEls = doc.getElementsByTag("img");
                this.iconUrl = this.getWebFirstImage(imgEls, baseUrl);
            }

            // Only a head meta tag whose name is exactly "description" counts; without one desc
            // stays empty.
            Elements metaTags =  doc.head().select("meta[name=description]");
            Element metaTag = metaTags.first();
            if (metaTag !=null) {
                this.desc = metaTag.attr("content");
            }

        } catch (Exception e){
            // Any exception is logged and swallowed; fields set before it are still delivered by
            // UrlTask.
            e.printStackTrace();
        }
        // Always null; the results travel in the inherited fields.
        return null;
    }

    /** PNG bytes of the bitmap (null for none); recycles it when asked. */
    private static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
