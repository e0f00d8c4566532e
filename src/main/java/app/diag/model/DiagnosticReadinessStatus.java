/*
 * Holds readiness information as two strings: whether incomplete items exist, and their text. It
 * has setters but no getters, so it is read through the public fields or toString.
 */
package app.diag.model;

/**
 * 就绪状态
 */
public class DiagnosticReadinessStatus {
    //是否有就绪未完成的项
    public String hasIncompleteItem;
    //就绪未完成项的文痪
    public String incompleteItem;

    public void setIncompleteItem(String incompleteItem) {
        this.incompleteItem = incompleteItem;
    }

    public void setHasIncompleteItem(String hasIncompleteItem) {
        this.hasIncompleteItem = hasIncompleteItem;
    }

    @Override
    public String toString() {
        return "DiagnosticRedinessStatus{" +
                "isHasInCompleteItem='" + hasIncompleteItem + '\'' +
                ", inCompleteItem='" + incompleteItem + '\'' +
                '}';
    }

}
