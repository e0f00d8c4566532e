package app.core.pro.activity.ecology.workorder.checkinput;

/** One result a check item may be given, and how important that result is. */
public class ResultOption {
    private String result_option;
    private int importance;

    public String getResult_option() {
        return result_option;
    }

    public void setResult_option(String result_option) {
        this.result_option = result_option;
    }

    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }
}
