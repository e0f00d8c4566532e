/*
 * Carries two string fields of an order result, importance and result_option, with plain getters
 * and setters over BaseBean; no value is checked or converted.
 */
package app.diagnose.checkinput;

import app.net.BaseBean;

public class OrderResult extends BaseBean {
    public String importance;
    public String result_option;

    public String getImportance() {
        return importance;
    }

    public String getResult_option() {
        return result_option;
    }

    public void setImportance(String importance) {
        this.importance = importance;
    }

    public void setResult_option(String result_option) {
        this.result_option = result_option;
    }

}
