/*
 * Builds, once at class initialization, one ordered list of country and region entries for a
 * selection list. From that list it derives the device's default dialing code and display name,
 * and it offers lookup and phone-number formatting over the data. The static block first appends a
 * star header row followed by CN, HK, MO and TW. It then appends one header row per initial
 * letter, each followed by the entries whose pinyin starts with that letter, and records each
 * header's position in indexByLetter. Only once the list is complete does the block scan it for
 * the locale's region, so the two locale fields depend on that order. findCountyByCode and
 * getCountries read the same shared list, while formatPhoneNumber and getSpecialRegionName work
 * only on the strings passed to them.
 */
package im.yixin.app.qiye.module.login;

import android.text.TextUtils;

import app.ui.multitype.ListItem;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CountryCodes {

    /**
     * Resolved from the same string resource that the CN entry uses as its chineseName and that
     * the locale fallback in the static block starts from, so all three show the same text. As a
     * static initializer written before the static block, it runs first in textual order.
     */
    public static final String chinaName = AppCache.getString(R.string.auto_gen_stringid534);
    /**
     * Dialing code of the entry whose isoCode matched the default locale's region when the class
     * was initialized, or "86" when nothing matched. It is computed once and is not updated if the
     * locale changes later.
     */
    public static final String localeCountryCode;
    /**
     * The chineseName of the same matched entry, or the CN display string when nothing matched. It
     * is always assigned together with localeCountryCode, so the two describe one entry.
     */
    public static final String localeCountryName;
    /**
     * Maps each header letter ("*", "A", "B" … "Z") to the index of its header row in countries.
     * Letters without countries, such as "I", "O", "Q", "U" and "V", have no key. For example, "*"
     * is 0; "A" is 5 because CN, HK, MO and TW fill indices 1 to 4; and "B" is 24, after the
     * eighteen A entries at 6 to 23. The map is public and mutable, so it must stay in step with
     * the list order.
     */
    public static Map<String, Integer> indexByLetter = new HashMap<>();
    /**
     * The single ordered list mixes header rows of type "split" with country rows of type
     * "county". List order is the display order, and it also decides which entry wins in every
     * lookup below.
     */
    private static List<CountryInfo> countries = new ArrayList<>();

    static {
        // let special region always display on top.
        countries.add(new CountryInfo("*", "*", "☆", "*", "*", "*", "split"));
        // Calling size() - 1 right after a header is added captures that header's own index.
        // Because it is computed at insertion time, adding or removing entries earlier in the
        // block shifts later indices without any number being edited by hand.
        indexByLetter.put("*", countries.size() - 1);
        // Kept in a local variable so that the very same instance can be added again in the Z
        // section. The top copy at index 1 is what findCountyByCode returns for "86".
        CountryInfo china = new CountryInfo("CN", "China", AppCache.getString(R.string.auto_gen_stringid534), "86", "zhongguo", "zg");
        // Placing CN at index 1, directly after the star header, makes it the first country row in
        // the list.
        countries.add(china);
        // HK, MO and TW appear here at the top and again at the end of the Z section, as separate
        // instances with equal values. Lookups by dialing code stop at these earlier top copies.
        countries.add(new CountryInfo("HK", "Hong Kong", AppCache.getString(R.string.auto_gen_stringid535), "852", "zhongguoxianggangtebiexingzhengqu", "zgxgtbxzq"));
        countries.add(new CountryInfo("MO", "Macau", AppCache.getString(R.string.auto_gen_stringid536), "853", "zhongguoaomentebiexingzhengqu", "zgamtbxzq"));
        countries.add(new CountryInfo("TW", "Taiwan", AppCache.getString(R.string.auto_gen_stringid537), "886", "zhongguotaiwan", "zgtw"));
        // Each letter section follows the same pattern: a "split" header row, its index stored in
        // indexByLetter, then the country rows for that letter.
        countries.add(new CountryInfo("A", "A", "A", "A", "A", "A", "split"));
        indexByLetter.put("A", countries.size() - 1);
        countries.add(new CountryInfo("AL", "Albania", AppCache.getString(R.string.auto_gen_stringid538), "355", "aerbaniya", "aebny"));
        countries.add(new CountryInfo("DZ", "Algeria", AppCache.getString(R.string.auto_gen_stringid539), "213", "aerjiliya", "aejly"));
        countries.add(new CountryInfo("AF", "Afghanistan", AppCache.getString(R.string.auto_gen_stringid540), "93", "afuhan", "afh"));
        countries.add(new CountryInfo("AR", "Argentina", AppCache.getString(R.string.auto_gen_stringid541), "54", "agenting", "agt"));
        countries.add(new CountryInfo("AE", "United Arab Emirates", AppCache.getString(R.string.auto_gen_stringid542), "971", "alabolianheqiuzhangguo", "alblhqzg"));
        countries.add(new CountryInfo("AW", "Aruba", AppCache.getString(R.string.auto_gen_stringid543), "297", "aluba", "alb"));
        countries.add(new CountryInfo("OM", "Oman", AppCache.getString(R.string.auto_gen_stringid544), "968", "aman", "am"));
        countries.add(new CountryInfo("AZ", "Azerbaijan", AppCache.getString(R.string.auto_gen_stringid545), "994", "asaibaijiang", "asbj"));
        countries.add(new CountryInfo("EG", "Egypt", AppCache.getString(R.string.auto_gen_stringid546), "20", "aiji", "aj"));
        countries.add(new CountryInfo("ET", "Ethiopia", AppCache.getString(R.string.auto_gen_stringid547), "251", "aisaiebiya", "aseby"));
        countries.add(new CountryInfo("IE", "Ireland", AppCache.getString(R.string.auto_gen_stringid548), "353", "aierlan", "ael"));
        countries.add(new CountryInfo("EE", "Estonia", AppCache.getString(R.string.auto_gen_stringid549), "372", "aishaniya", "asny"));
        countries.add(new CountryInfo("AD", "Andorra", AppCache.getString(R.string.auto_gen_stringid550), "376", "andaoer", "ade"));
        countries.add(new CountryInfo("AO", "Angola", AppCache.getString(R.string.auto_gen_stringid551), "244", "angela", "agl"));
        // Anguilla and Angola share the initials "agl", so pinyinInitials is not a unique key. The
        // same holds for "bl", "bd", "dg", "kml", "mg", "ml" and "yd" elsewhere in the list.
        countries.add(new CountryInfo("AI", "Anguilla", AppCache.getString(R.string.auto_gen_stringid552), "1264", "anguila", "agl"));
        countries.add(new CountryInfo("AG", "Antigua and Barbuda", AppCache.getString(R.string.auto_gen_stringid553), "1268", "antiguahebabuda", "atghbbd"));
        countries.add(new CountryInfo("AT", "Austria", AppCache.getString(R.string.auto_gen_stringid554), "43", "aodili", "adl"));
        countries.add(new CountryInfo("AU", "Australia", AppCache.getString(R.string.auto_gen_stringid555), "61", "aodaliya", "adly"));
        countries.add(new CountryInfo("B", "B", "B", "B", "B", "B", "split"));
        indexByLetter.put("B", countries.size() - 1);
        countries.add(new CountryInfo("BB", "Barbados", AppCache.getString(R.string.auto_gen_stringid556), "1246", "babaduosi", "bbds"));
        countries.add(new CountryInfo("PG", "Papua New Guinea", AppCache.getString(R.string.auto_gen_stringid557), "675", "babuyaxinjineiya", "bbyxjny"));
        countries.add(new CountryInfo("BS", "Bahamas", AppCache.getString(R.string.auto_gen_stringid558), "1242", "bahama", "bhm"));
        countries.add(new CountryInfo("PK", "Pakistan", AppCache.getString(R.string.auto_gen_stringid559), "92", "bajisitan", "bjst"));
        countries.add(new CountryInfo("PY", "Paraguay", AppCache.getString(R.string.auto_gen_stringid560), "595", "balagui", "blg"));
        countries.add(new CountryInfo("PS", "Palestinian Territory", AppCache.getString(R.string.auto_gen_stringid561), "970", "balesitanlingtu", "blstlt"));
        countries.add(new CountryInfo("BH", "Bahrain", AppCache.getString(R.string.auto_gen_stringid562), "973", "balin", "bl"));
        countries.add(new CountryInfo("PA", "Panama", AppCache.getString(R.string.auto_gen_stringid563), "507", "banama", "bnm"));
        countries.add(new CountryInfo("BR", "Brazil", AppCache.getString(R.string.auto_gen_stringid564), "55", "baxi", "bx"));
        countries.add(new CountryInfo("BY", "Belarus", AppCache.getString(R.string.auto_gen_stringid565), "375", "baieluosi", "bels"));
        countries.add(new CountryInfo("BM", "Bermuda", AppCache.getString(R.string.auto_gen_stringid566), "1441", "baimuda", "bmd"));
        countries.add(new CountryInfo("BG", "Bulgaria", AppCache.getString(R.string.auto_gen_stringid567), "359", "baojialiya", "bjly"));
        countries.add(new CountryInfo("BJ", "Benin", AppCache.getString(R.string.auto_gen_stringid568), "229", "beining", "bn"));
        countries.add(new CountryInfo("BE", "Belgium", AppCache.getString(R.string.auto_gen_stringid569), "32", "bilishi", "bls"));
        countries.add(new CountryInfo("IS", "Iceland", AppCache.getString(R.string.auto_gen_stringid570), "354", "bingdao", "bd"));
        countries.add(new CountryInfo("PR", "Puerto Rico", AppCache.getString(R.string.auto_gen_stringid571), "1787", "boduolige", "bdlg"));
        countries.add(new CountryInfo("PL", "Poland", AppCache.getString(R.string.auto_gen_stringid572), "48", "bolan", "bl"));
        countries.add(new CountryInfo("BA", "Bosnia and Herzegovina", AppCache.getString(R.string.auto_gen_stringid573), "387", "bosiniyaheheisaigeweinei", "bsnyhhsgwn"));
        countries.add(new CountryInfo("BO", "Bolivia", AppCache.getString(R.string.auto_gen_stringid574), "591", "boliweiya", "blwy"));
        countries.add(new CountryInfo("BZ", "Belize", AppCache.getString(R.string.auto_gen_stringid575), "501", "bolizi", "blz"));
        countries.add(new CountryInfo("BW", "Botswana", AppCache.getString(R.string.auto_gen_stringid576), "267", "bociwana", "bcwn"));
        countries.add(new CountryInfo("BT", "Bhutan", AppCache.getString(R.string.auto_gen_stringid577), "975", "budan", "bd"));
        countries.add(new CountryInfo("BF", "Burkina Faso", AppCache.getString(R.string.auto_gen_stringid578), "226", "bujinafasuo", "bjnfs"));
        countries.add(new CountryInfo("BI", "Burundi", AppCache.getString(R.string.auto_gen_stringid579), "257", "bulongdi", "bld"));
        countries.add(new CountryInfo("C", "C", "C", "C", "C", "C", "split"));
        indexByLetter.put("C", countries.size() - 1);
        // Sections follow the first letter of the pinyin, not of the English name or ISO code.
        // That is why North Korea (KP) and Equatorial Guinea (GQ) sit under C.
        countries.add(new CountryInfo("KP", "North Korea", AppCache.getString(R.string.auto_gen_stringid580), "850", "chaoxian", "cx"));
        countries.add(new CountryInfo("GQ", "Equatorial Guinea", AppCache.getString(R.string.auto_gen_stringid581), "240", "chidaojineiya", "cdjny"));
        countries.add(new CountryInfo("D", "D", "D", "D", "D", "D", "split"));
        indexByLetter.put("D", countries.size() - 1);
        countries.add(new CountryInfo("DK", "Denmark", AppCache.getString(R.string.auto_gen_stringid582), "45", "danmai", "dm"));
        countries.add(new CountryInfo("DE", "Germany", AppCache.getString(R.string.auto_gen_stringid583), "49", "deguo", "dg"));
        countries.add(new CountryInfo("TL", "East Timor", AppCache.getString(R.string.auto_gen_stringid584), "670", "dongdiwen", "ddw"));
        countries.add(new CountryInfo("TG", "Togo", AppCache.getString(R.string.auto_gen_stringid585), "228", "duoge", "dg"));
        countries.add(new CountryInfo("DM", "Dominica", AppCache.getString(R.string.auto_gen_stringid586), "1767", "duominike", "dmnk"));
        countries.add(new CountryInfo("DO", "Dominican Republic", AppCache.getString(R.string.auto_gen_stringid587), "1809", "duominijiagongheguo", "dmnjghg"));
        countries.add(new CountryInfo("E", "E", "E", "E", "E", "E", "split"));
        indexByLetter.put("E", countries.size() - 1);
        // RU and, in the H section, KZ both use dialing code "7". findCountyByCode returns RU
        // because it comes earlier in the list.
        countries.add(new CountryInfo("RU", "Russia", AppCache.getString(R.string.auto_gen_stringid588), "7", "eluosi", "els"));
        countries.add(new CountryInfo("EC", "Ecuador", AppCache.getString(R.string.auto_gen_stringid589), "593", "eguaduoer", "egde"));
        countries.add(new CountryInfo("ER", "Eritrea", AppCache.getString(R.string.auto_gen_stringid590), "291", "eliteliya", "eltly"));
        countries.add(new CountryInfo("F", "F", "F", "F", "F", "F", "split"));
        indexByLetter.put("F", countries.size() - 1);
        countries.add(new CountryInfo("FR", "France", AppCache.getString(R.string.auto_gen_stringid591), "33", "faguo", "fg"));
        countries.add(new CountryInfo("FO", "Faroe Islands", AppCache.getString(R.string.auto_gen_stringid592), "298", "faluoqundao", "flqd"));
        countries.add(new CountryInfo("PF", "French Polynesia", AppCache.getString(R.string.auto_gen_stringid593), "689", "fashubolinixiya", "fsblnxy"));
        countries.add(new CountryInfo("GF", "French Guiana", AppCache.getString(R.string.auto_gen_stringid594), "594", "fashuguiyanei", "fsgyn"));
        countries.add(new CountryInfo("PH", "Philippines", AppCache.getString(R.string.auto_gen_stringid595), "63", "feilvbin", "flb"));
        countries.add(new CountryInfo("FJ", "Fiji", AppCache.getString(R.string.auto_gen_stringid596), "679", "feiji", "fj"));
        countries.add(new CountryInfo("FI", "Finland", AppCache.getString(R.string.auto_gen_stringid597), "358", "fenlan", "fl"));
        countries.add(new CountryInfo("CV", "Cape Verde", AppCache.getString(R.string.auto_gen_stringid598), "238", "fodejiao", "fdj"));
        countries.add(new CountryInfo("G", "G", "G", "G", "G", "G", "split"));
        indexByLetter.put("G", countries.size() - 1);
        countries.add(new CountryInfo("GM", "Gambia", AppCache.getString(R.string.auto_gen_stringid599), "220", "gangbiya", "gby"));
        countries.add(new CountryInfo("CG", "Republic Of The Congo", AppCache.getString(R.string.auto_gen_stringid600), "242", "gangguogongheguo", "ggghg"));
        countries.add(new CountryInfo("CD", "Democratic Republic of the Congo", AppCache.getString(R.string.auto_gen_stringid601), "243", "gangguominzhugongheguo", "ggmzghg"));
        countries.add(new CountryInfo("CO", "Colombia", AppCache.getString(R.string.auto_gen_stringid602), "57", "gelunbiya", "glby"));
        countries.add(new CountryInfo("CR", "Costa Rica", AppCache.getString(R.string.auto_gen_stringid603), "506", "gesidalijia", "gsdlj"));
        countries.add(new CountryInfo("GD", "Grenada", AppCache.getString(R.string.auto_gen_stringid604), "1473", "gelinnada", "glnd"));
        countries.add(new CountryInfo("GL", "Greenland", AppCache.getString(R.string.auto_gen_stringid605), "299", "gelinglan", "gll"));
        countries.add(new CountryInfo("GE", "Georgia", AppCache.getString(R.string.auto_gen_stringid606), "995", "gelujiya", "gljy"));
        countries.add(new CountryInfo("CU", "Cuba", AppCache.getString(R.string.auto_gen_stringid607), "53", "guba", "gb"));
        countries.add(new CountryInfo("GP", "Guadeloupe", AppCache.getString(R.string.auto_gen_stringid608), "590", "guadeluopudao", "gdlpd"));
        countries.add(new CountryInfo("GU", "Guam", AppCache.getString(R.string.auto_gen_stringid609), "1671", "guandao", "gd"));
        countries.add(new CountryInfo("GY", "Guyana", AppCache.getString(R.string.auto_gen_stringid610), "592", "guiyanei", "gyn"));
        countries.add(new CountryInfo("H", "H", "H", "H", "H", "H", "split"));
        indexByLetter.put("H", countries.size() - 1);
        countries.add(new CountryInfo("KZ", "Kazakhstan", AppCache.getString(R.string.auto_gen_stringid611), "7", "hasakesitan", "hskst"));
        countries.add(new CountryInfo("HT", "Haiti", AppCache.getString(R.string.auto_gen_stringid612), "509", "haidi", "hd"));
        countries.add(new CountryInfo("KR", "South Korea", AppCache.getString(R.string.auto_gen_stringid613), "82", "hanguo", "hg"));
        countries.add(new CountryInfo("NL", "Netherlands", AppCache.getString(R.string.auto_gen_stringid614), "31", "helan", "hl"));
        countries.add(new CountryInfo("AN", "Netherlands Antilles", AppCache.getString(R.string.auto_gen_stringid615), "599", "heshuandeliesiqundao", "hsadlsqd"));
        countries.add(new CountryInfo("ME", "Montenegro", AppCache.getString(R.string.auto_gen_stringid616), "382", "heishan", "hs"));
        countries.add(new CountryInfo("HN", "Honduras", AppCache.getString(R.string.auto_gen_stringid617), "504", "hongdoulasi", "hdls"));
        countries.add(new CountryInfo("J", "J", "J", "J", "J", "J", "split"));
        indexByLetter.put("J", countries.size() - 1);
        countries.add(new CountryInfo("DJ", "Djibouti", AppCache.getString(R.string.auto_gen_stringid618), "253", "jibuti", "jbt"));
        countries.add(new CountryInfo("KG", "Kyrgyzstan", AppCache.getString(R.string.auto_gen_stringid619), "996", "jierjisisitan", "jejsst"));
        countries.add(new CountryInfo("GN", "Guinea", AppCache.getString(R.string.auto_gen_stringid620), "224", "jineiya", "jny"));
        countries.add(new CountryInfo("GW", "Guinea-Bissau", AppCache.getString(R.string.auto_gen_stringid621), "245", "jineiyabishao", "jnybs"));
        // CA and US (in the M section) share dialing code "1", so looking up "1" returns CA, which
        // comes first. The locale scan matches on isoCode, so it still tells the two apart.
        countries.add(new CountryInfo("CA", "Canada", AppCache.getString(R.string.auto_gen_stringid622), "1", "jianada", "jnd"));
        countries.add(new CountryInfo("GH", "Ghana", AppCache.getString(R.string.auto_gen_stringid623), "233", "jiana", "jn"));
        countries.add(new CountryInfo("GA", "Gabon", AppCache.getString(R.string.auto_gen_stringid624), "241", "jiapeng", "jp"));
        countries.add(new CountryInfo("KH", "Cambodia", AppCache.getString(R.string.auto_gen_stringid625), "855", "jianpuzhai", "jpz"));
        countries.add(new CountryInfo("CZ", "Czech Republic", AppCache.getString(R.string.auto_gen_stringid626), "420", "jiekegongheguo", "jkghg"));
        countries.add(new CountryInfo("ZW", "Zimbabwe", AppCache.getString(R.string.auto_gen_stringid627), "263", "jinbabuwei", "jbbw"));
        countries.add(new CountryInfo("K", "K", "K", "K", "K", "K", "split"));
        indexByLetter.put("K", countries.size() - 1);
        countries.add(new CountryInfo("CM", "Cameroon", AppCache.getString(R.string.auto_gen_stringid628), "237", "kamailong", "kml"));
        countries.add(new CountryInfo("QA", "Qatar", AppCache.getString(R.string.auto_gen_stringid629), "974", "kataer", "kte"));
        countries.add(new CountryInfo("KY", "Cayman Islands", AppCache.getString(R.string.auto_gen_stringid630), "1345", "kaimanqundao", "kmqd"));
        countries.add(new CountryInfo("KM", "Comoros", AppCache.getString(R.string.auto_gen_stringid631), "269", "kemoluo", "kml"));
        countries.add(new CountryInfo("KW", "Kuwait", AppCache.getString(R.string.auto_gen_stringid632), "965", "keweite", "kwt"));
        countries.add(new CountryInfo("CI", "Ivory Coast", AppCache.getString(R.string.auto_gen_stringid633), "225", "ketediwa", "ktdw"));
        countries.add(new CountryInfo("HR", "Croatia", AppCache.getString(R.string.auto_gen_stringid634), "385", "keluodiya", "kldy"));
        countries.add(new CountryInfo("KE", "Kenya", AppCache.getString(R.string.auto_gen_stringid635), "254", "kenniya", "kny"));
        countries.add(new CountryInfo("CK", "Cook Islands", AppCache.getString(R.string.auto_gen_stringid636), "682", "kukequndao", "kkqd"));
        countries.add(new CountryInfo("L", "L", "L", "L", "L", "L", "split"));
        indexByLetter.put("L", countries.size() - 1);
        countries.add(new CountryInfo("LV", "Latvia", AppCache.getString(R.string.auto_gen_stringid637), "371", "latuoweiya", "ltwy"));
        countries.add(new CountryInfo("LS", "Lesotho", AppCache.getString(R.string.auto_gen_stringid638), "266", "laisuotuo", "lst"));
        countries.add(new CountryInfo("LA", "Laos", AppCache.getString(R.string.auto_gen_stringid639), "856", "laowo", "lw"));
        countries.add(new CountryInfo("LB", "Lebanon", AppCache.getString(R.string.auto_gen_stringid640), "961", "libanen", "lbn"));
        countries.add(new CountryInfo("LT", "Lithuania", AppCache.getString(R.string.auto_gen_stringid641), "370", "litaowan", "ltw"));
        countries.add(new CountryInfo("LR", "Liberia", AppCache.getString(R.string.auto_gen_stringid642), "231", "libiliya", "lbly"));
        countries.add(new CountryInfo("LY", "Libya", AppCache.getString(R.string.auto_gen_stringid643), "218", "libiya", "lby"));
        countries.add(new CountryInfo("LI", "Liechtenstein", AppCache.getString(R.string.auto_gen_stringid644), "423", "liezhidunshideng", "lzdsd"));
        countries.add(new CountryInfo("RE", "Réunion Island", AppCache.getString(R.string.auto_gen_stringid645), "262", "liuniwangdao", "lnwd"));
        countries.add(new CountryInfo("LU", "Luxembourg", AppCache.getString(R.string.auto_gen_stringid646), "352", "lusenbao", "lsb"));
        countries.add(new CountryInfo("RW", "Rwanda", AppCache.getString(R.string.auto_gen_stringid647), "250", "luwangda", "lwd"));
        countries.add(new CountryInfo("RO", "Romania", AppCache.getString(R.string.auto_gen_stringid648), "40", "luomaniya", "lmny"));
        countries.add(new CountryInfo("M", "M", "M", "M", "M", "M", "split"));
        indexByLetter.put("M", countries.size() - 1);
        countries.add(new CountryInfo("MG", "Madagascar", AppCache.getString(R.string.auto_gen_stringid649), "261", "madajiasijia", "mdjsj"));
        countries.add(new CountryInfo("MV", "Maldives", AppCache.getString(R.string.auto_gen_stringid650), "960", "maerdaifu", "medf"));
        countries.add(new CountryInfo("MT", "Malta", AppCache.getString(R.string.auto_gen_stringid651), "356", "maerta", "met"));
        countries.add(new CountryInfo("MW", "Malawi", AppCache.getString(R.string.auto_gen_stringid652), "265", "malawei", "mlw"));
        countries.add(new CountryInfo("MY", "Malaysia", AppCache.getString(R.string.auto_gen_stringid653), "60", "malaixiya", "mlxy"));
        countries.add(new CountryInfo("ML", "Mali", AppCache.getString(R.string.auto_gen_stringid654), "223", "mali", "ml"));
        countries.add(new CountryInfo("MK", "Macedonia", AppCache.getString(R.string.auto_gen_stringid655), "389", "maqidun", "mqd"));
        countries.add(new CountryInfo("MQ", "Martinique", AppCache.getString(R.string.auto_gen_stringid656), "596", "matinike", "mtnk"));
        countries.add(new CountryInfo("MU", "Mauritius", AppCache.getString(R.string.auto_gen_stringid657), "230", "maoliqiusi", "mlqs"));
        countries.add(new CountryInfo("MR", "Mauritania", AppCache.getString(R.string.auto_gen_stringid658), "222", "maolitaniya", "mltny"));
        // This is the second entry with dialing code "1". findCountyByCode reaches it only if CA
        // is removed or moved after it.
        countries.add(new CountryInfo("US", "United States", AppCache.getString(R.string.auto_gen_stringid659), "1", "meiguo", "mg"));
        countries.add(new CountryInfo("MN", "Mongolia", AppCache.getString(R.string.auto_gen_stringid660), "976", "menggu", "mg"));
        countries.add(new CountryInfo("MS", "Montserrat", AppCache.getString(R.string.auto_gen_stringid661), "1664", "mengtesailate", "mtslt"));
        countries.add(new CountryInfo("BD", "Bangladesh", AppCache.getString(R.string.auto_gen_stringid662), "880", "mengjialaguo", "mjlg"));
        countries.add(new CountryInfo("PE", "Peru", AppCache.getString(R.string.auto_gen_stringid663), "51", "milu", "ml"));
        countries.add(new CountryInfo("MD", "Moldova", AppCache.getString(R.string.auto_gen_stringid664), "373", "moerduowa", "medw"));
        countries.add(new CountryInfo("MA", "Morocco", AppCache.getString(R.string.auto_gen_stringid665), "212", "moluoge", "mlg"));
        countries.add(new CountryInfo("MC", "Monaco", AppCache.getString(R.string.auto_gen_stringid666), "377", "monage", "mng"));
        countries.add(new CountryInfo("MZ", "Mozambique", AppCache.getString(R.string.auto_gen_stringid667), "258", "mosangbike", "msbk"));
        countries.add(new CountryInfo("MX", "Mexico", AppCache.getString(R.string.auto_gen_stringid668), "52", "moxige", "mxg"));
        countries.add(new CountryInfo("N", "N", "N", "N", "N", "N", "split"));
        indexByLetter.put("N", countries.size() - 1);
        countries.add(new CountryInfo("NA", "Namibia", AppCache.getString(R.string.auto_gen_stringid669), "264", "namibiya", "nmby"));
        countries.add(new CountryInfo("ZA", "South Africa", AppCache.getString(R.string.auto_gen_stringid670), "27", "nanfei", "nf"));
        countries.add(new CountryInfo("SS", "South Sudan", AppCache.getString(R.string.auto_gen_stringid671), "211", "nansudan", "nsd"));
        countries.add(new CountryInfo("NP", "Nepal", AppCache.getString(R.string.auto_gen_stringid672), "977", "niboer", "nbe"));
        countries.add(new CountryInfo("NI", "Nicaragua", AppCache.getString(R.string.auto_gen_stringid673), "505", "nijialagua", "njlg"));
        countries.add(new CountryInfo("NE", "Niger", AppCache.getString(R.string.auto_gen_stringid674), "227", "nirier", "nre"));
        countries.add(new CountryInfo("NG", "Nigeria", AppCache.getString(R.string.auto_gen_stringid675), "234", "niriliya", "nrly"));
        countries.add(new CountryInfo("NO", "Norway", AppCache.getString(R.string.auto_gen_stringid676), "47", "nuowei", "nw"));
        countries.add(new CountryInfo("P", "P", "P", "P", "P", "P", "split"));
        indexByLetter.put("P", countries.size() - 1);
        countries.add(new CountryInfo("PT", "Portugal", AppCache.getString(R.string.auto_gen_stringid677), "351", "putaoya", "pty"));
        countries.add(new CountryInfo("R", "R", "R", "R", "R", "R", "split"));
        indexByLetter.put("R", countries.size() - 1);
        countries.add(new CountryInfo("JP", "Japan", AppCache.getString(R.string.auto_gen_stringid678), "81", "riben", "rb"));
        countries.add(new CountryInfo("SE", "Sweden", AppCache.getString(R.string.auto_gen_stringid679), "46", "ruidian", "rd"));
        countries.add(new CountryInfo("CH", "Switzerland", AppCache.getString(R.string.auto_gen_stringid680), "41", "ruishi", "rs"));
        countries.add(new CountryInfo("S", "S", "S", "S", "S", "S", "split"));
        indexByLetter.put("S", countries.size() - 1);
        countries.add(new CountryInfo("SV", "El Salvador", AppCache.getString(R.string.auto_gen_stringid681), "503", "saerwaduo", "sewd"));
        countries.add(new CountryInfo("WS", "Samoa", AppCache.getString(R.string.auto_gen_stringid682), "685", "samoya", "smy"));
        countries.add(new CountryInfo("RS", "Serbia", AppCache.getString(R.string.auto_gen_stringid683), "381", "saierweiya", "sewy"));
        countries.add(new CountryInfo("SL", "Sierra Leone", AppCache.getString(R.string.auto_gen_stringid684), "232", "sailaliang", "slla"));
        countries.add(new CountryInfo("SN", "Senegal", AppCache.getString(R.string.auto_gen_stringid685), "221", "saineijiaer", "snje"));
        countries.add(new CountryInfo("CY", "Cyprus", AppCache.getString(R.string.auto_gen_stringid686), "357", "saipulusi", "spls"));
        countries.add(new CountryInfo("SC", "Seychelles", AppCache.getString(R.string.auto_gen_stringid687), "248", "saisheer", "sse"));
        countries.add(new CountryInfo("SA", "Saudi Arabia", AppCache.getString(R.string.auto_gen_stringid688), "966", "shatealabo", "stalb"));
        countries.add(new CountryInfo("ST", "Sao Tome and Principe", AppCache.getString(R.string.auto_gen_stringid689), "239", "shengduomeihepulinxibi", "sdmhplxb"));
        countries.add(new CountryInfo("KN", "Saint Kitts and Nevis", AppCache.getString(R.string.auto_gen_stringid690), "1869", "shengjiciheniweisi", "sjchnws"));
        countries.add(new CountryInfo("LC", "Saint Lucia", AppCache.getString(R.string.auto_gen_stringid691), "1758", "shengluxiya", "slxy"));
        countries.add(new CountryInfo("SM", "San Marino", AppCache.getString(R.string.auto_gen_stringid692), "378", "shengmalinuo", "smln"));
        countries.add(new CountryInfo("PM", "Saint Pierre and Miquelon", AppCache.getString(R.string.auto_gen_stringid693), "508", "shengpiaierhemikelongqundao", "spaehmklqd"));
        countries.add(new CountryInfo("VC", "Saint Vincent and The Grenadines", AppCache.getString(R.string.auto_gen_stringid694), "1784", "shengwensentehegelinnadingsi", "swsthglnds"));
        countries.add(new CountryInfo("LK", "Sri Lanka", AppCache.getString(R.string.auto_gen_stringid695), "94", "sililanka", "sllk"));
        countries.add(new CountryInfo("SK", "Slovakia", AppCache.getString(R.string.auto_gen_stringid696), "421", "siluofake", "slfk"));
        countries.add(new CountryInfo("SI", "Slovenia", AppCache.getString(R.string.auto_gen_stringid697), "386", "siluowenniya", "slwny"));
        countries.add(new CountryInfo("SZ", "Swaziland", AppCache.getString(R.string.auto_gen_stringid698), "268", "siweishilan", "swsl"));
        countries.add(new CountryInfo("SD", "Sudan", AppCache.getString(R.string.auto_gen_stringid699), "249", "sudan", "sd"));
        countries.add(new CountryInfo("SR", "Suriname", AppCache.getString(R.string.auto_gen_stringid700), "597", "sulinan", "sln"));
        countries.add(new CountryInfo("SO", "Somalia", AppCache.getString(R.string.auto_gen_stringid701), "252", "suomali", "sml"));
        countries.add(new CountryInfo("T", "T", "T", "T", "T", "T", "split"));
        indexByLetter.put("T", countries.size() - 1);
        countries.add(new CountryInfo("TJ", "Tajikistan", AppCache.getString(R.string.auto_gen_stringid702), "992", "tajikesitan", "tjkst"));
        countries.add(new CountryInfo("TH", "Thailand", AppCache.getString(R.string.auto_gen_stringid703), "66", "taiguo", "tg"));
        countries.add(new CountryInfo("TZ", "Tanzania", AppCache.getString(R.string.auto_gen_stringid704), "255", "tansangniya", "tsny"));
        countries.add(new CountryInfo("TO", "Tonga", AppCache.getString(R.string.auto_gen_stringid705), "676", "tangjia", "tj"));
        countries.add(new CountryInfo("TC", "Turks and Caicos Islands", AppCache.getString(R.string.auto_gen_stringid706), "1649", "tekesihekaikesiqundao", "tkshkksqd"));
        countries.add(new CountryInfo("TT", "Trinidad and Tobago", AppCache.getString(R.string.auto_gen_stringid707), "1868", "telinidaheduobage", "tlndhdbg"));
        countries.add(new CountryInfo("TN", "Tunisia", AppCache.getString(R.string.auto_gen_stringid708), "216", "tunisi", "tns"));
        countries.add(new CountryInfo("TR", "Turkey", AppCache.getString(R.string.auto_gen_stringid709), "90", "tuerqi", "teq"));
        countries.add(new CountryInfo("TM", "Turkmenistan", AppCache.getString(R.string.auto_gen_stringid710), "993", "tukumansitan", "tkmst"));
        countries.add(new CountryInfo("W", "W", "W", "W", "W", "W", "split"));
        indexByLetter.put("W", countries.size() - 1);
        countries.add(new CountryInfo("VU", "Vanuatu", AppCache.getString(R.string.auto_gen_stringid711), "678", "wanuatu", "wnat"));
        countries.add(new CountryInfo("GT", "Guatemala", AppCache.getString(R.string.auto_gen_stringid712), "502", "weidimala", "wdml"));
        countries.add(new CountryInfo("VE", "Venezuela", AppCache.getString(R.string.auto_gen_stringid713), "58", "weineiruila", "wnrl"));
        countries.add(new CountryInfo("BN", "Brunei", AppCache.getString(R.string.auto_gen_stringid714), "673", "wenlai", "wl"));
        countries.add(new CountryInfo("UG", "Uganda", AppCache.getString(R.string.auto_gen_stringid715), "256", "wuganda", "wgd"));
        countries.add(new CountryInfo("UA", "Ukraine", AppCache.getString(R.string.auto_gen_stringid716), "380", "wukelan", "wkl"));
        countries.add(new CountryInfo("UY", "Uruguay", AppCache.getString(R.string.auto_gen_stringid717), "598", "wulagui", "wlg"));
        countries.add(new CountryInfo("UZ", "Uzbekistan", AppCache.getString(R.string.auto_gen_stringid718), "998", "wuzibiekesitan", "wzbkst"));
        countries.add(new CountryInfo("X", "X", "X", "X", "X", "X", "split"));
        indexByLetter.put("X", countries.size() - 1);
        countries.add(new CountryInfo("ES", "Spain", AppCache.getString(R.string.auto_gen_stringid719), "34", "xibanya", "xby"));
        countries.add(new CountryInfo("GR", "Greece", AppCache.getString(R.string.auto_gen_stringid720), "30", "xila", "xl"));
        countries.add(new CountryInfo("SG", "Singapore", AppCache.getString(R.string.auto_gen_stringid721), "65", "xinjiapo", "xjp"));
        countries.add(new CountryInfo("NC", "New Caledonia", AppCache.getString(R.string.auto_gen_stringid722), "687", "xinkaliduoniya", "xkldny"));
        countries.add(new CountryInfo("NZ", "New Zealand", AppCache.getString(R.string.auto_gen_stringid723), "64", "xinxilan", "xxl"));
        countries.add(new CountryInfo("HU", "Hungary", AppCache.getString(R.string.auto_gen_stringid724), "36", "xiongyali", "xyl"));
        countries.add(new CountryInfo("SY", "Syria", AppCache.getString(R.string.auto_gen_stringid725), "963", "xuliya", "xly"));
        countries.add(new CountryInfo("Y", "Y", "Y", "Y", "Y", "Y", "split"));
        indexByLetter.put("Y", countries.size() - 1);
        countries.add(new CountryInfo("JM", "Jamaica", AppCache.getString(R.string.auto_gen_stringid726), "1876", "yamaijia", "ymj"));
        countries.add(new CountryInfo("AM", "Armenia", AppCache.getString(R.string.auto_gen_stringid727), "374", "yameiniya", "ymny"));
        countries.add(new CountryInfo("YE", "Yemen", AppCache.getString(R.string.auto_gen_stringid728), "967", "yemen", "ym"));
        countries.add(new CountryInfo("IQ", "Iraq", AppCache.getString(R.string.auto_gen_stringid729), "964", "yilake", "ylk"));
        countries.add(new CountryInfo("IR", "Iran", AppCache.getString(R.string.auto_gen_stringid730), "98", "yilang", "yl"));
        countries.add(new CountryInfo("IL", "Israel", AppCache.getString(R.string.auto_gen_stringid731), "972", "yiselie", "ysl"));
        countries.add(new CountryInfo("IT", "Italy", AppCache.getString(R.string.auto_gen_stringid732), "39", "yidali", "ydl"));
        countries.add(new CountryInfo("IN", "India", AppCache.getString(R.string.auto_gen_stringid733), "91", "yindu", "yd"));
        countries.add(new CountryInfo("ID", "Indonesia", AppCache.getString(R.string.auto_gen_stringid734), "62", "yindunixiya", "ydnxy"));
        // GB and JE (in the Z section) share "44", so a lookup by code returns GB.
        countries.add(new CountryInfo("GB", "United Kingdom", AppCache.getString(R.string.auto_gen_stringid735), "44", "yingguo", "yg"));
        countries.add(new CountryInfo("VG", "Virgin Islands, British", AppCache.getString(R.string.auto_gen_stringid736), "1284", "yingshuweierjingqundao", "yswejqd"));
        countries.add(new CountryInfo("JO", "Jordan", AppCache.getString(R.string.auto_gen_stringid737), "962", "yuedan", "yd"));
        countries.add(new CountryInfo("VN", "Vietnam", AppCache.getString(R.string.auto_gen_stringid738), "84", "yuenan", "yn"));
        countries.add(new CountryInfo("Z", "Z", "Z", "Z", "Z", "Z", "split"));
        indexByLetter.put("Z", countries.size() - 1);
        countries.add(new CountryInfo("ZM", "Zambia", AppCache.getString(R.string.auto_gen_stringid739), "260", "zanbiya", "zby"));
        countries.add(new CountryInfo("JE", "Jersey", AppCache.getString(R.string.auto_gen_stringid740), "44", "zexidao", "zxd"));
        countries.add(new CountryInfo("TD", "Chad", AppCache.getString(R.string.auto_gen_stringid741), "235", "zhade", "zd"));
        countries.add(new CountryInfo("GI", "Gibraltar", AppCache.getString(R.string.auto_gen_stringid742), "350", "zhibuluotuo", "zblt"));
        countries.add(new CountryInfo("CL", "Chile", AppCache.getString(R.string.auto_gen_stringid743), "56", "zhili", "zl"));
        countries.add(new CountryInfo("CF", "Central African Republic", AppCache.getString(R.string.auto_gen_stringid744), "236", "zhongfeigongheguo", "zfghg"));
        // This is the same CN object as index 1, so changing a field on either changes both. The
        // loops below always find the top position first.
        countries.add(china);
        // Within this section MO is listed before HK, the reverse of the top order.
        countries.add(new CountryInfo("MO", "Macau", AppCache.getString(R.string.auto_gen_stringid536), "853", "zhongguoaomentebiexingzhengqu", "zgamtbxzq"));
        countries.add(new CountryInfo("HK", "Hong Kong", AppCache.getString(R.string.auto_gen_stringid535), "852", "zhongguoxianggangtebiexingzhengqu", "zgxgtbxzq"));
        countries.add(new CountryInfo("TW", "Taiwan", AppCache.getString(R.string.auto_gen_stringid537), "886", "zhongguotaiwan", "zgtw"));

        // The locale scan starts only after the list is complete. The fallbacks on the next lines
        // apply when no isoCode matches, for example when the locale has no region and
        // getCountry() returns an empty string.
        Locale l = Locale.getDefault();
        String countryName = AppCache.getString(R.string.auto_gen_stringid534);
        String countryCode = "86";
        // The loop also walks header rows. It breaks on the first hit, so the top copies of CN,
        // HK, MO and TW win over their Z-section duplicates.
        for (CountryInfo countryInfo : countries) {
            // Compared case-insensitively with the locale's region code. Header rows hold "*" or a
            // single letter, which cannot equal a two-letter or three-digit region code. For a
            // zh_HK locale the top HK entry at index 2 matches, giving "852"; for en_US the US
            // entry gives "1", even though CA shares that code.
            if (countryInfo.isoCode.equalsIgnoreCase(l.getCountry())) {
                countryCode = countryInfo.dialingCode;
                countryName = countryInfo.chineseName;
                break;
            }
        }

        // Both static final fields are assigned exactly once here, as a static block requires.
        localeCountryCode = countryCode;
        localeCountryName = countryName;
    }

    /**
     * Returns "+" followed by the international code and the phone characters, unless anyway is
     * false and the code is empty or "86"; in that case rawPhoneNumber comes back untouched. For
     * example, ("852", "61234567", false) gives "+85261234567"; ("86", "13812345678", false) gives
     * "13812345678"; and ("", "13812345678", true) gives "+8613812345678".
     */
    public static String formatPhoneNumber(String internationalCode, String rawPhoneNumber, boolean anyway) {
        if (TextUtils.isEmpty(rawPhoneNumber)) {
            // Null is handled like empty, because TextUtils.isEmpty is true for both. Neither the
            // code nor the anyway flag is looked at in this case.
            return "";
        }
        // This is the domestic case: without anyway, a number with code "86" or with no code is
        // returned as typed, with no prefix.
        if (!anyway && (TextUtils.isEmpty(internationalCode) || "86".equals(internationalCode))) {
            return rawPhoneNumber;
        }
        // The code can only be empty here when anyway is true, so this is where that call falls
        // back to China's code.
        if (TextUtils.isEmpty(internationalCode)) {
            internationalCode = "86";
        }
        // The loop peels four-character chunks off the end and prepends each one to result; the
        // remaining head is prepended after the loop. The chunks are joined with nothing between
        // them, so the rebuilt string has the same characters in the same order. For example,
        // "13812345678" builds "5678", then "12345678", then "13812345678".
        int figureCount = 4;
        int length = rawPhoneNumber.length();
        String result = "";
        // The test is strictly greater than four, so a remainder of exactly four characters is not
        // taken as a chunk. An eight-character number therefore gives one chunk plus a
        // four-character head.
        while(length > figureCount) {
            int end = length - figureCount;
            String figure = rawPhoneNumber.substring(end);
            rawPhoneNumber = rawPhoneNumber.substring(0, end);
            length = rawPhoneNumber.length();
            result = figure + result;
        }
        if (length > 0) {
            result = rawPhoneNumber + result;
        }
        // No separator is placed between the code and the number, and the code is used exactly as
        // passed.
        return "+"+internationalCode+result;
    }

    /**
     * 根据区号查找省区
     */
    public static CountryInfo findCountyByCode(String countyCode) {
        // Returns the first country row whose dialingCode equals the argument exactly, or null
        // when the argument is null or unmatched. When several entries share a code, the earlier
        // one wins: "86" gives the top CN entry, "852" the top HK entry, "1" gives CA, "7" gives
        // RU and "44" gives GB.
        if (countyCode == null) {
            return null;
        }
        // The argument is uppercased with the default locale before comparing. Dialing codes in
        // the list are digits, so digit input is unchanged. The argument is not trimmed and a
        // leading "+" is kept, so "+86" or " 86" matches nothing.
        countyCode = countyCode.toUpperCase(Locale.getDefault());
        for (CountryInfo countryInfo : countries) {
            // The type check skips header rows, whose dialingCode holds their letter. Because
            // equals is called on type, every entry in the list must have a non-null type; the
            // six-argument constructor sets it to "county".
            if (countryInfo.type.equals("county") && countyCode.equals(countryInfo.dialingCode)) {
                return countryInfo;
            }
        }
        // Null is also the result for an empty string, since no country row has an empty dialing
        // code.
        return null;
    }

    /**
     * Returns the shared list itself, headers included, not a copy. Any change a caller makes is
     * seen by findCountyByCode and the locale-independent lookups, and it can invalidate the
     * positions stored in indexByLetter.
     */
    public static List<CountryInfo> getCountries() {
        return countries;
    }

    /**
     * One row of the selector, either a country entry or a letter header. The two kinds are told
     * apart only by the type string, which getViewType reports as 0 or 1.
     */
    public static class CountryInfo extends ListItem {
        /**
         * A two-letter region code on country rows, which the static block compares with the
         * locale region. Header rows hold "*" or their letter instead.
         */
        public String isoCode;
        public String englishName;
        /**
         * The display name, read from a string resource for country rows. localeCountryName is
         * copied from this field.
         */
        public String chineseName;
        /**
         * The full pinyin of the name. Its first letter decides which header section a country row
         * is placed under.
         */
        public String pinyin;
        // 拼音缩写/拼音首字母
        public String pinyinInitials;
        /**
         * The international dialing code as digits without "+", for example "86". It is not
         * unique: CA and US share "1", RU and KZ share "7", and GB and JE share "44".
         */
        public String dialingCode;
        // 根据 type 来确定 holder
        public String type;

        /**
         * Leaves every field null, including type. getViewType and findCountyByCode call equals on
         * type, so it must be set before such an instance reaches either method.
         */
        public CountryInfo() {
        }

        /**
         * The argument order differs from the field order: dialingCode comes before pinyin and
         * pinyinInitials. The static block passes "split" as the type for header rows.
         */
        public CountryInfo(String isoCode, String englishName, String chineseName, String dialingCode, String pinyin,
                String pinyinInitials, String type) {
            this.isoCode = isoCode;
            this.englishName = englishName;
            this.chineseName = chineseName;
            this.pinyin = pinyin;
            this.pinyinInitials = pinyinInitials;
            this.dialingCode = dialingCode;
            this.type = type;
        }
    // 默认是  type county
        public CountryInfo(String isoCode, String englishName, String chineseName, String dialingCode, String pinyin,
            String pinyinInitials) {
                // Every country row in the static block is built with this form, so all of them
                // have type "county".
                this(isoCode, englishName, chineseName, dialingCode, pinyin, pinyinInitials, "county");
        }


        /**
         * Returns 0 only for type "county" and 1 for any other value, including "split". A null
         * type throws a NullPointerException, because equals is called on it.
         */
        @Override
        public int getViewType() {
            if (type.equals("county")) {
                return 0;
            }
            return 1;
        }

    }

    /**
     * Maps "886", "852" and "853" to three separate string resources, distinct from the ones the
     * TW, HK and MO entries use as chineseName. Any other code returns defaultResult, and so does
     * null, because equals is called on the constants. For example, "852" gives the second
     * resource and "86" gives defaultResult.
     */
    public static String getSpecialRegionName(String regionCode, String defaultResult) {
        return "886".equals(regionCode) ? AppCache.getString(R.string.auto_gen_stringid745)
                : "852".equals(regionCode) ? AppCache.getString(R.string.auto_gen_stringid746) : "853".equals(regionCode) ? AppCache
                        .getString(R.string.auto_gen_stringid747) : defaultResult;
    }
}
