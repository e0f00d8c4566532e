/*
 * An Android input filter that first rejects any insertion containing a character from
 * forbiddenChars, with a toast naming that character, and then trims insertions that would push
 * the text past maxLength. Returning "" drops the insertion, null accepts it as typed, and a
 * subsequence accepts only its leading part. A maxLength of 0 or less turns off the length check.
 */
package app.util5;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import app.util3.ToastUtils;

import com.renvenix.x431.diag.R;

public class CharLimitFilter implements InputFilter {
    public int maxLength = 0;
    public Context context;
    public String forbiddenChars;

    public CharLimitFilter(Context context, int maxLength, String forbiddenChars) {
        this.maxLength = maxLength;
        this.context = context;
        this.forbiddenChars = forbiddenChars;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        //禁止输入特殊字符
        if (forbiddenChars != null && forbiddenChars.length() > 0) {
            String str = null;
            // Checks each inserted character against forbiddenChars, so a multi-character
            // paste is checked character by character. A space inside a longer chunk passes: it is
            // the separator that the input's own formatting sets back with setText.
            for (int i = start; i < end; i++) {
                String ch = String.valueOf(source.charAt(i));
                if (forbiddenChars.indexOf(ch) >= 0 && (end - start == 1 || !" ".equals(ch))) {
                    str = ch;
                    break;
                }
            }
            if (!TextUtils.isEmpty(str)) {
                String errMsg = this.context.getString(R.string.input_limit_char);
                // A rejected space is reported with the word null after the message instead of a
                // blank.
                if(str.equalsIgnoreCase(" ")){
                    errMsg += " null";  // 你不能输入空格null
                }else{
                    errMsg += " " + str;
                }
                ToastUtils.show(context, errMsg);
                return "";
            }
        }

        if (maxLength > 0) {
            // keep is the room left once the replaced span is removed. With maxLength 10, an
            // 8-character text and 2 characters being replaced, keep is 10-(8-2)=4, so pasting 6
            // characters shows the toast and keeps the first 4.
            int keep = maxLength - (dest.length() - (dend - dstart));
            int keep2 = end - start;
            if (keep < keep2) {
                if (context != null) {
                    String str = context.getString(R.string.input_limit_sum);
                    ToastUtils.show(context, str);
                }
            }
            if (keep <= 0) {
                return "";
            } else if (keep >= keep2) {
                return null; // keep original
            } else {
                return source.subSequence(start, start + keep);
            }
        }

        return null;
    }
}
