/*
 * Finds the range of text that a search query hits, so the caller can highlight it. It tries three
 * stages in order and stops at the first that yields a range: a plain substring match, a walk over
 * per-character pinyin spellings, and then a match against the initials of those spellings. Each
 * result is a start index and an exclusive end index into the original text.
 */
package im.yixin.b.qiye.module.contact.search;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pinyin.PinyinHelper;

/**
 * 搜索帮助类
 */
public class SearchHelper {

    /**
     * Static cache shared by all callers, keyed by query length, query and text. Only hits are stored, so
     * misses are recomputed on every call.
     */
    private static Map<String, Pair<Integer, Integer>> cache = new HashMap<>();

    /**
     * 查找搜索关键字在text库中的位置信息(包含中文 拼音 及拼音首字母的混合搜索)
     * <p>
     * 比如 query="jichu" text="基础" 也能命中，匹配成功返回成功位置
     * query="jichuapp" text="基础app" 也能命中 ，匹配成功返回成功位置
     * query="jcapp" text="基础app" 也能命中, 匹配成功返回成功位置
     *
     * @return Pair<Integer, Integer> 左边为匹配开始的位置 右边为匹配结束的位
     */
    public static Pair<Integer, Integer> buildSearchHitInfos(String query, String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(query)) {
            return null;
        }
        // The length prefix keeps the key unambiguous when either string contains "-": query "a-b"
        // with text "c" gives "3:a-b-c", but query "a" with text "b-c" gives "1:a-b-c".
        String cacheKey = query.length() + ":" + query + "-" + text;
        if (cache.get(cacheKey) != null) {
            return cache.get(cacheKey);
        }
        // 直接包含
        int hit = text.indexOf(query);
        Pair<Integer, Integer> pair = null;
        if (hit != -1) {
            pair = new Pair<Integer, Integer>(hit, hit + query.length());
        }
        // 不在同一字符串中，尝试全拼
        SparseArray<String> pinYins = new SparseArray<>();
        if (pair == null) {

            // Every index from 0 to text.length()-1 gets an entry, either the character's pinyin
            // or the character itself, so later lookups return null only past the end of the text.
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                String pinyin = PinyinHelper.toPinyin(c);
                if (pinyin != null) {
                    pinYins.put(i, pinyin);
                } else {
                    pinYins.put(i, String.valueOf(c));
                }
            }
            int matchPos = -1;
            // The match may begin mid-text. The first character whose spelling is a prefix of the
            // query becomes the start, and earlier characters are ignored.
            for (int i = 0; i < text.length(); i++) {
                String pinyin = pinYins.get(i);
                if (pinyin != null && query.startsWith(pinyin)) {
                    matchPos = i;
                    break;
                }
            }
            // Once a start is found this stage always sets a pair, because the first spelling is
            // already known to match, so the initials stage is skipped even after a one-character
            // partial match.
            if (matchPos >= 0) {
                int startPos = 0; // 搜索串开始比较位置
                int pinyinPos = matchPos; // 全拼表索引位置
                // Consumes the query one whole spelling at a time. With spellings "ji" and "chu"
                // and query "jichu", the pair goes (0,1) and then (0,2). With query "jic", "chu"
                // is longer than the remaining "c", so the result stays (0,1).
                while (startPos < query.length()) {
                    String pinyin = pinYins.get(pinyinPos);
                    if (pinyin != null) {
                        if (startPos + pinyin.length() > query.length()) {// 越界
                            pair = new Pair<Integer, Integer>(matchPos, pinyinPos);
                            break;
                        }
                        String subStr = query.substring(startPos, startPos + pinyin.length());
                        if (!TextUtils.equals(subStr, pinyin)) {// 匹配不成功
                            pair = new Pair<Integer, Integer>(matchPos, pinyinPos);
                            break;
                        } else {// 匹配成功
                            startPos += pinyin.length();
                            pinyinPos++;
                            pair = new Pair<Integer, Integer>(matchPos, pinyinPos);
                        }
                    } else {// 超出文本范围
                        // Reached only after passing the end of the text. The remaining query
                        // characters are skipped so the loop ends, and the pair keeps the last
                        // full match.
                        startPos++;
                        pinyinPos++;
                    }
                }
            }
        }
        //尝试首字母查找
        if (pair == null) {
            // Runs only after the pinyin stage also failed, so pinYins is already filled. The
            // initials string has one character per text character, so its indices map straight
            // back onto the text.
            StringBuffer jianPin = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                String pinyin = pinYins.get(i);
                if (pinyin == null || pinyin.length() == 0) {
                    jianPin.append(text.charAt(i));
                } else {
                    jianPin.append(pinyin.charAt(0));
                }
            }
            String jp = jianPin.toString();
            if (jp.indexOf(query) != -1) {
                pair = new Pair<Integer, Integer>(jp.indexOf(query), jp.indexOf(query) + query.length());
            }
        }
        if (pair == null) {
            return null;
        } else {
            cache.put(cacheKey, pair);
            trimCache();
            return pair;
        }
    }

    private static void trimCache() {
        // Removes entries until fewer than 8192 remain. The dropped key is whichever one the
        // HashMap iterator yields last, which is not tied to insertion or access order.
        while (cache.size() >= 8 * 1024) {
            Iterator<String> kv = cache.keySet().iterator();
            String last = null;
            while (kv.hasNext()) {
                last = kv.next();
            }
            if (TextUtils.isEmpty(last)) {
                return;
            }
            cache.remove(last);
        }
    }

}
