/*
 * Converts each char on its own through pinyin4j, in lower case and without tones, so the result
 * is the per-character readings joined in order.
 */
package vip.hqq.hqq.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese text to lower-case pinyin without tones; other characters are kept as they are.
 */
public class PinyinUtils {

    public static String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyins != null && pinyins.length > 0) {
                // A character with several readings takes the first one pinyin4j returns, so the
                // choice never depends on the surrounding text.
                sb.append(pinyins[0]);
            } else {
                // A character with no reading, such as a Latin letter or a digit, is lower-cased,
                // so "A中" gives "azhong".
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}
