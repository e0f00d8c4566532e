/*
 * Holder for a diagnosis outcome: the result text, a recheck result, a review flag kept as a
 * string rather than a boolean, and the review content. It has setters and a toString but no
 * getters.
 */
package app.diag.model;

public class DiagnoseResult {
    public String result;
    public String reCheckResult;
    public String needReview;
    public String reviewContent;

    public void setNeedReview(String isNeedReview) {
        this.needReview = isNeedReview;
    }

    public void setReCheckResult(String reCheckResult) {
        this.reCheckResult = reCheckResult;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setReviewContent(String reviewContent) {
        this.reviewContent = reviewContent;
    }

    /**
     * The output labels needReview as isNeedReview, matching the setter's parameter name rather
     * than the field name.
     */
    @Override
    public String toString() {
        return "DiagnoseResult{" + "result='" + result + '\'' + ", reCheckResult='" + reCheckResult + '\'' +
                ", isNeedReview='" + needReview + '\'' + ", reviewContent='" + reviewContent + '\'' + '}';
    }

}
