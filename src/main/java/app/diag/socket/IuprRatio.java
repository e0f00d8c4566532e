/*
 * Holds one row of an IUPR result: an abbreviation, a text, two integer counts and the ratio as
 * ready-made text. Setters store values as given, so no code here derives Ratio from
 * CompletionTimes and MatchConditionTimes or checks it against them. The field named Context is a
 * String and has no link to the Android Context type.
 */
package app.diag.socket;

import com.renvenix.diagnosemodule.bean.BasicBean;

public class IuprRatio extends BasicBean {
    //缩写
    private String Abbreviation;
    //内容
    private String Context;
    //完成次数
    private int CompletionTimes;
    //达到要求次数
    private int MatchConditionTimes;
    //比值
    private String Ratio;

    public String getAbbreviation() {
        return Abbreviation;
    }

    public int getCompletionTimes() {
        return CompletionTimes;
    }

    public String getContext() {
        return Context;
    }

    public int getMatchConditionTimes() {
        return MatchConditionTimes;
    }

    public String getRatio() {
        return Ratio;
    }

    public void setAbbreviation(String abbreviation) {
        Abbreviation = abbreviation;
    }

    public void setCompletionTimes(int completionTimes) {
        CompletionTimes = completionTimes;
    }

    public void setContext(String context) {
        Context = context;
    }

    public void setMatchConditionTimes(int matchConditionTimes) {
        MatchConditionTimes = matchConditionTimes;
    }

    public void setRatio(String ratio) {
        Ratio = ratio;
    }

    @Override
    public String toString() {
        // The integer counts are wrapped in quotes like the strings, so three completions print as
        // CompletionTimes='3'.
        return "IUPRBean_wanguo{" +
                "Abbreviation='" + Abbreviation + '\'' +
                ", Context='" + Context + '\'' +
                ", CompletionTimes='" + CompletionTimes + '\'' +
                ", MatchConditionTimes='" + MatchConditionTimes + '\'' +
                ", Ratio='" + Ratio + '\'' +
                '}';
    }
}
