/*
 * Lazily reads the emoji set from the assets on first use. It keeps an ordered list of tag/file
 * pairs for the panel's index-based access and a tag-to-file map for lookup by text. The regex of
 * all tags is built once from that list, and drawables are decoded from the assets on each
 * request. Every entry point goes through entries() first, so the map is filled before it is read;
 * the lazy fields are guarded by the class lock.
 */
package im.yixin.b.qiye.module.sticker.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import im.yixin.b.qiye.model.cache.AppCache;

/**
 * The small text emojis ("[smile]" tags) of the input panel. The set is read once from the app
 * assets: emoji/default/emoji.xml lists &lt;Face tag="[..]" file="name.png"/&gt; entries whose
 * images sit next to it. Tags found in message text are replaced by their image.
 */
public class EmojiManager {
    private static final String DIR = "emoji/default/";

    /**
     * Null until the first load, never null after it: a missing or unreadable asset leaves an
     * empty list, and a parse that fails midway keeps the entries read so far.
     */
    private static List<String[]> entries;
    /**
     * Filled alongside entries; a duplicate tag adds a second list row, but the map keeps only the
     * last file given for it.
     */
    private static final Map<String, String> files = new HashMap<>();
    private static Pattern pattern;

    private static synchronized List<String[]> entries() {
        if (entries == null) {
            entries = new ArrayList<>();
            try (InputStream in = AppCache.getContext().getAssets().open(DIR + "emoji.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                // Walks every parser event and keeps only Face start tags that carry both a tag
                // and a file attribute; others are skipped silently.
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e == XmlPullParser.START_TAG && "Face".equals(parser.getName())) {
                        String tag = parser.getAttributeValue(null, "tag");
                        String file = parser.getAttributeValue(null, "file");
                        if (tag != null && file != null) {
                            entries.add(new String[]{tag, file});
                            files.put(tag, file);
                        }
                    }
                }
            } catch (Exception ignored) {
                // no emoji set in this build
            }
        }
        return entries;
    }

    public static int getDisplayCount() {
        return entries().size();
    }

    public static String getDisplayText(int index) {
        // An index outside the list, or any index when the set is empty, gives null instead of
        // throwing.
        return index >= 0 && index < entries().size() ? entries().get(index)[0] : null;
    }

    public static Drawable getDisplayDrawable(Context context, int index) {
        String text = getDisplayText(index);
        return text == null ? null : getDrawable(context, text);
    }

    public static synchronized Pattern getPattern() {
        if (pattern == null) {
            StringBuilder sb = new StringBuilder();
            for (String[] entry : entries()) {
                if (sb.length() > 0) sb.append('|');
                // Quoted so the brackets in a tag such as "[smile]" are matched literally and not
                // read as a character class.
                sb.append(Pattern.quote(entry[0]));
            }
            // With no emoji set the pattern matches nothing.
            pattern = Pattern.compile(sb.length() > 0 ? sb.toString() : "(?!)");
        }
        return pattern;
    }

    public static Drawable getDrawable(Context context, String text) {
        // Called for its side effect of filling the map; without it the first lookup would find an
        // empty map.
        entries();
        String file = files.get(text);
        if (file == null) return null;
        // Opens and decodes the asset again on every call with no caching; any failure to open or
        // decode gives null.
        try (InputStream in = context.getAssets().open(DIR + file)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            return null;
        }
    }
}
