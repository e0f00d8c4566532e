/*
 * Converts Chinese text to pinyin with the pinyin4j library. getPinyinInitials and toPinyinNoTone
 * keep only the first reading of each character, giving initials or toneless full pinyin. The
 * three combination methods keep every reading instead: walking the string, they store in a map
 * the list of all strings built so far, each new entry appending each reading of the current
 * character to every string of the previous entry, then join the last entry's strings, each
 * followed by "-". Exceptions are caught and printed or logged, so callers get whatever was built
 * before the failure.
 */
package app.util5;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util4.Logger;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    /**
     * 功能：汉字转拼音首字母，英文字符不变
     */
    public static String getPinyinInitials(String hanStr) {
        // Each character adds one char, the first letter of its first reading or else the
        // character itself, e.g. "中a" gives "za". Null or empty input returns "".
        String pinyinStr = "";
        try {
            if (!TextUtils.isEmpty(hanStr)) {
                for (int i = 0; i < hanStr.length(); i++) {
                    char tempChar = hanStr.charAt(i);

                    // 如果字符是中文,则将中文转为汉语拼音,并取第一个字母
                    String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(tempChar);
                    // pinyin4j returns null for a character it has no reading for, which is how
                    // non-Chinese characters are told apart here.
                    if (pinyinArray != null) {
                        pinyinStr += pinyinArray[0].charAt(0);
                    } else {
                        // 如果字符不是中文,则不转换
                        pinyinStr += tempChar;
                    }
                }
            }
        } catch (Exception e) {
            // An exception returns the initials collected up to the failing character.
            Logger.logException(e);
        }

        return pinyinStr;
    }

    /**
     * 功能：汉字转拼音首字母组合，英文字符不变
     */
    public static String getPinyinInitialCombinations(String hanStr) {
        // The map is keyed by index among the Chinese characters. Each entry holds every initials string for the text
        // up to that index. For example, if the first character has initials {z, c} and the second
        // has {q}, entry 0 is [z, c] and entry 1 is [zq, cq].
        Map<Integer, List<String>> simpleMap = new HashMap<Integer, List<String>>();
        // Gathers only the non-Chinese characters, which end up in front of all the combinations
        // rather than at their own positions.
        String pinyinStr = "";
        try {
            if (!TextUtils.isEmpty(hanStr)) {
                // Non-Chinese characters seen so far; i - englishCount is the current character's
                // index among Chinese characters only.
                int englishCount = 0;
                for (int i = 0; i < hanStr.length(); i++) {
                    char tempChar = hanStr.charAt(i);
                    // 如果字符是中文,则将中文转为汉语拼音,并取第一个字母
                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(tempChar);
                    if (pinyin != null) {
                        List<String> pinyinList = new ArrayList<String>();
                        for (int j = 0; j < pinyin.length; j++) {
                            // Skips a reading whose initial equals that of the reading just before
                            // it; only adjacent readings are compared, so equal initials with
                            // another reading between them are both kept.
                            if (j > 0 && String.valueOf(pinyin[j].charAt(0)).equals(String.valueOf(pinyin[j - 1].charAt(0)))) {
                                continue;
                            }
                            // Each Chinese character after the first multiplies the number of
                            // strings by its count of kept initials, e.g. two characters with two
                            // initials each give four strings.
                            if (i - englishCount > 0) {
                                List<String> highTerm = simpleMap.get(i - englishCount - 1);
                                if (highTerm != null) {
                                    for (int k = 0; k < highTerm.size(); k++) {
                                        pinyinList.add(highTerm.get(k) + String.valueOf(pinyin[j].charAt(0)));
                                    }
                                }
                            } else {
                                pinyinList.add(String.valueOf(pinyin[j].charAt(0)));
                            }

                        }
                        simpleMap.put(i - englishCount, pinyinList);
                    } else {
                        // 如果字符不是中文,则不转换
                        pinyinStr += tempChar;
                        englishCount++;
                    }
                }
                // Index of the last Chinese character; with no Chinese characters it is -1, no
                // entry exists and only the non-Chinese characters come back, with no "-".
                // Example: "a中" returns "az-".
                List<String> endList = simpleMap.get(hanStr.length() - 1 - englishCount);
                if (endList != null) {
                    for (int m = 0; m < endList.size(); m++) {
                        pinyinStr += (endList.get(m)) + "-";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 返回处理后的字符串
        return pinyinStr;
    }

    /**
     * Null or empty input returns "". Each character from U+4E00 to U+9FA5 becomes its first
     * reading in lowercase without tone, with ü written as v, and every other character is copied,
     * e.g. "你好1" gives "nihao1". An exception returns the text converted so far.
     */
    public static String toPinyinNoTone(String nihao) {
        if (TextUtils.isEmpty(nihao)) {
            return "";
        }
        String pinyinNoTone = "";
        try {
            char[] nihaoChar = nihao.toCharArray(); // 将汉字转成数组
            String[] pinyin = new String[nihaoChar.length];
            // 设置汉字拼音输出的格式
            HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
            defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

            for (char mChar : nihaoChar) {
                // 匹配是否是汉字
                if (Character.toString(mChar).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] pinyinArr = PinyinHelper.toHanyuPinyinStringArray(mChar, defaultFormat);
                    pinyinNoTone += pinyinArr[0];
                } else {
                    pinyinNoTone += Character.toString(mChar);
                }

            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pinyinNoTone;
    }

    //仿照getPinyinInitialCombinations()，将拼音缩写改为全拼
    public static String getPinyinCombinations(String mHanStr) {
        if (TextUtils.isEmpty(mHanStr)) {
            return "";
        }
        // Keyed by each character's index in the whole string, Chinese or not, so every index gets
        // an entry holding all spellings of the text up to that character.
        Map<Integer, List<String>> simpleMap = new HashMap<Integer, List<String>>();
        String pinyinStr = "";
        String etyPinyin = "";
        try {
            char[] nihaoChar = mHanStr.toCharArray(); // 将汉字转成数组
            String[] pinyin = new String[nihaoChar.length];
            // 设置汉字拼音输出的格式
            HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
            defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

            for (int i = 0; i < nihaoChar.length; i++) {
                char tempChar = nihaoChar[i];
                // Only characters from U+4E00 to U+9FA5 are looked up, using toneless readings;
                // e.g. a character read as chang or zhang followed by "a" gives "changa-zhanga-",
                // readings in the library's order.
                if (Character.toString(tempChar).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] pinyinArr = PinyinHelper.toHanyuPinyinStringArray(tempChar, defaultFormat);
                    List<String> pinyinList = new ArrayList<>();
                    for (int j = 0; j < pinyinArr.length; j++) {

                        // Readings that differ only in tone are equal once tones are dropped; an
                        // equal adjacent reading is skipped so it does not double the
                        // combinations.
                        if (j > 0 && pinyinArr[j].equals(pinyinArr[j - 1])) {

                            continue;
                        }
                        if (i > 0) {
                            List<String> highTerm = simpleMap.get(i - 1);
                            if (highTerm != null) {
                                for (int k = 0; k < highTerm.size(); k++) {
                                    pinyinList.add(highTerm.get(k) + pinyinArr[j]);
                                }
                            } else {
                                pinyinList.add(pinyinArr[j]);
                            }

                        } else {

                            pinyinList.add(pinyinArr[j]);
                        }

                    }

                    simpleMap.put(i, pinyinList);

                } else {
                    // A non-Chinese character is appended unchanged to every string of the
                    // previous entry, so it keeps its place inside each combination, unlike in
                    // getPinyinInitialCombinations.
                    etyPinyin = Character.toString(tempChar);
                    List<String> pinyinList = new ArrayList<>();
                    if (i > 0) {
                        List<String> highTerm = simpleMap.get(i - 1);
                        if (highTerm != null) {
                            for (int k = 0; k < highTerm.size(); k++) {
                                pinyinList.add(highTerm.get(k) + etyPinyin);
                            }
                        } else {
                            pinyinList.add(etyPinyin);
                        }
                    } else {
                        pinyinList.add(etyPinyin);
                    }

                    simpleMap.put(i, pinyinList);

                }
            }


            // After a full loop the last character's entry exists; each of its strings is emitted
            // followed by "-". An exception before this point returns "".
            List<String> endList = simpleMap.get(nihaoChar.length - 1);
            if (endList != null) {
                for (int i = 0; i < endList.size(); i++) {
                    pinyinStr += (endList.get(i)) + "-";
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 返回处理后的字符串
        return pinyinStr;
    }

    /**
     * 获取汉字的全拼组合和其中的非汉字字符。
     */

    public static String[] getPinyinAndInitials(String str) {
        // Null or empty input returns null, not an array. Otherwise element 0 holds the same
        // full-pinyin combinations as getPinyinCombinations and element 1 the non-Chinese
        // characters in order, e.g. a character read as chang or zhang followed by "a" gives
        // {"changa-zhanga-", "a"}.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Map<Integer, List<String>> simpleMap = new HashMap<Integer, List<String>>();
        String pinyinStr = "";
        String etyPinyin = "";
        String pinyinSpell = "";
        try {
            char[] nihaoChar = str.toCharArray(); // 将汉字转成数组
            String[] pinyin = new String[nihaoChar.length];
            // 设置汉字拼音输出的格式
            HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
            defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

            for (int i = 0; i < nihaoChar.length; i++) {
                char tempChar = nihaoChar[i];
                if (Character.toString(tempChar).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] pinyinArr = PinyinHelper.toHanyuPinyinStringArray(tempChar, defaultFormat);
                    List<String> pinyinList = new ArrayList<>();
                    for (int j = 0; j < pinyinArr.length; j++) {
                        if (j > 0 && pinyinArr[j].equals(pinyinArr[j - 1])) {
                            continue;
                        }
                        if (i > 0) {
                            List<String> highTerm = simpleMap.get(i - 1);
                            if (highTerm != null) {
                                for (int k = 0; k < highTerm.size(); k++) {
                                    pinyinList.add(highTerm.get(k) + pinyinArr[j]);
                                }
                            } else {
                                pinyinList.add(pinyinArr[j]);
                            }

                        } else {

                            pinyinList.add(pinyinArr[j]);
                        }

                    }

                    simpleMap.put(i, pinyinList);

                } else {
                    etyPinyin = Character.toString(tempChar);
                    List<String> pinyinList = new ArrayList<>();
                    if (i > 0) {
                        List<String> highTerm = simpleMap.get(i - 1);
                        if (highTerm != null) {
                            for (int k = 0; k < highTerm.size(); k++) {
                                pinyinList.add(highTerm.get(k) + etyPinyin);
                            }
                        } else {
                            pinyinList.add(etyPinyin);
                        }
                    } else {
                        pinyinList.add(etyPinyin);
                    }

                    simpleMap.put(i, pinyinList);

                    // Only non-Chinese characters are added here, in input order; Chinese
                    // characters add nothing to this string.
                    pinyinSpell += etyPinyin;
                }
            }


            List<String> endList = simpleMap.get(nihaoChar.length - 1);
            if (endList != null) {
                for (int i = 0; i < endList.size(); i++) {
                    pinyinStr += (endList.get(i)) + "-";
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After an exception, element 0 is "" and element 1 holds the non-Chinese characters
        // gathered before it.
        return new String[]{pinyinStr, pinyinSpell};

    }

}
