/*
 * Serializable carrier for the outcome of one voice command, pairing the command ID with an int
 * result and a display text.
 */
package app.speech.result;

import android.text.TextUtils;

import java.io.Serializable;

public class SpeechResult implements Serializable {
    /**
     * 处理成功
     */
    public static final int DEAL_SUCCESS = 0;
    public static final int DEAL_SUCCESS_FIX = 1;
    public static final int DEAL_SUCCESS_FIX_SHOW = 2;
    /**
     * 处理失败
     */
    public static final int DEAL_ERROR = -1;

    /**
     * Status codes 160 to 165 sit alongside the DEAL codes. result is a plain int, so nothing here
     * restricts it to either group.
     */
    public static final int STAUTS_SUCCESS = 160;
    public static final int STAUTS_AI_NOT_SUPPORT_SN = 161;
    public static final int STAUTS_AI_NEED_SELECT_SN = 162;
    public static final int STAUTS_NEED_LOGIN = 163;
    public static final int STAUTS_AI_DOWNLOAD_AUTOSEARCH = 164;
    public static final int STAUTS_IS_DIAGFLAG = 165;

    public int result;
    public String content;
    public int cmdID;

    public int getCmdID() {
        return cmdID;
    }

    public void setCmdID(int cmdID) {
        this.cmdID = cmdID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            // The text after the first ']' replaces the content only when something follows that
            // bracket. "[a]go" becomes "go", "[a]" stays as it is, and "a]b]c" becomes "b]c". Null
            // or empty values are stored unchanged.
            if (content.contains("]") && content.indexOf("]") < content.length() - 1) {
                content = content.substring(content.indexOf("]") + 1);
            }
        }
        this.content = content;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
