/*
 * Converts spoken number text into a long, choosing between two paths. When the text contains any
 * of four marker strings, parseCompound peels off a hundreds part and then a tens part, and reads
 * the remainder as a single digit. Otherwise parseDigits reads each character as one decimal
 * digit. The inner part classes use RegexUtils to find their piece of text and DigitPart to map
 * that piece to 0–9.
 */
package app.speech2;

import android.text.TextUtils;

public class NumberParser {
    public static NumberParser instance;

    public static NumberParser getInstance() {
        if (instance == null) {
            instance = new NumberParser();
        }
        return instance;
    }

    public long parse(String item) {
        if (item.contains("") | item.contains("") | item.contains("") | item.contains("")) {
            return parseCompound(item);
        } else {
            return parseDigits(item);
        }
    }

    // 逐字解析为一位数字，按十进制依次累加
    public final long parseDigits(String item) {
        while (item.startsWith("")) {
            item = item.substring(1);
        }
        long value = 0;
        // Each character becomes one digit via DigitPart, and the running total shifts one decimal
        // place per character: for digits 3, 0, 7 it goes 3, 30, 307. A character matching no
        // digit pattern counts as 0, and values past Long.MAX_VALUE wrap without an error.
        for (int i = 0; i < item.length(); i += 1) {
            int j = i + 1;
            long m = new DigitPart(item.substring(i, j)).getValue();
            value = value * 10 + m;
        }
        return value;
    }

    // 依次取出百位、十位、个位部分后相加
    public final long parseCompound(String item) {
        item = item.replace("", "");
        HundredsPart hundreds = new HundredsPart(item);
        // String.replace removes every occurrence of the matched text, not just the first, before
        // the tens part is searched; the same happens with the tens match below.
        item = item.replace(hundreds.getMatchedText(), "");
        String s1 = item;
        TensPart tens = new TensPart(s1);
        item = s1.replace(tens.getMatchedText(), "");
        String s2 = item;
        DigitPart digit = new DigitPart(s2);

        // The parts are added directly. A hundreds digit of 3 gives 300, a tens digit of 4 gives
        // 40 and a remaining digit of 5 gives 5, for 345. A part that found no match contributes
        // 0.
        long value = hundreds.getValue();
        long value2 = tens.getValue();
        return digit.getValue() + value2 + value;
    }

    /**
     * Finds the first match of its pattern in the phrase and reads all but the last character of
     * that match as the hundreds digit. With no match the digit keeps its default value of 0.
     */
    public class HundredsPart {
        public final String pattern = RegexUtils.sequence(new String[]{});
        public DigitPart hundredsDigit = new DigitPart();
        public String matchedText = "";

        public HundredsPart(String phrase) {
            this.matchedText = RegexUtils.findFirstMatch(phrase, this.pattern);
            if (!TextUtils.isEmpty(this.matchedText)) {
                this.hundredsDigit = new DigitPart(String.valueOf(matchedText.subSequence(0, this.matchedText.length() - 1)));
            }
        }

        public String getMatchedText() {
            return this.matchedText;
        }

        public long getValue() {
            return this.hundredsDigit.getValue() * 100;
        }
    }

    public class TensPart {
        public final String pattern = RegexUtils.sequence(new String[]{});
        public DigitPart tensDigit = new DigitPart();
        public String matchedText = "";

        public TensPart(String phrase) {
            this.matchedText = RegexUtils.findFirstMatch(phrase, this.pattern);
            if (!TextUtils.isEmpty(this.matchedText)) {
                // As with hundreds, the last character of the match is dropped and the rest is
                // read as the digit. When nothing precedes that character, a fixed default phrase
                // is read instead.
                String s = String.valueOf(matchedText.subSequence(0, this.matchedText.length() - 1));
                if (TextUtils.isEmpty(s)) {
                    s = "";
                }
                this.tensDigit = new DigitPart(s);
            }
        }

        public String getMatchedText() {
            return this.matchedText;
        }

        public long getValue() {
            return this.tensDigit.getValue() * 10;
        }
    }

    /**
     * Maps a phrase to 0–9 by testing one pattern per digit in ascending order. The first pattern
     * that matches decides, so a phrase matching several takes the lowest value. Null, empty or
     * unmatched phrases leave the value at 0.
     */
    public class DigitPart {
        public long value = 0;

        public DigitPart(String phrase) {
            if (TextUtils.isEmpty(phrase)) {
                return;
            }
            if (!TextUtils.isEmpty(RegexUtils.findFirstMatch(phrase, ""))) {
                this.value = 0;
                return;
            }
            if (!TextUtils.isEmpty(RegexUtils.findFirstMatch(phrase, ""))) {
                this.value = 1;
                return;
            }
            if (!TextUtils.isEmpty(RegexUtils.findFirstMatch(phrase, ""))) {
                this.value = 2;
                return;
            }
            if (!TextUtils.isEmpty(RegexUtils.findFirstMatch(phrase, ""))) {
                this.value = 3;
                return;
            }
            if (!TextUtils.isEmpty(RegexUtils.findFirstMatch(phrase, ""))) {
                this.value = 4;
                return;
            }
            if (!TextUtils.isEmpty(RegexUtils.findFirstMatch(phrase, ""))) {
                this.value = 5;
                return;
            }
            if (!TextUtils.isEmpty(RegexUtils.findFirstMatch(phrase, ""))) {
                this.value = 6;
                return;
            }
            if (!TextUtils.isEmpty(RegexUtils.findFirstMatch(phrase, ""))) {
                this.value = 7;
                return;
            }
            if (!TextUtils.isEmpty(RegexUtils.findFirstMatch(phrase, ""))) {
                this.value = 8;
                return;
            }
            if (TextUtils.isEmpty(RegexUtils.findFirstMatch(phrase, ""))) {
                return;
            }
            this.value = 9;
        }

        /**
         * Used as the default for parts that found no match, so their value is 0.
         */
        public DigitPart() {
        }

        public long getValue() {
            return this.value;
        }
    }
}
