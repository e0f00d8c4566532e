/*
 * Holds one guide-history entry, a numeric id and a title, in a serializable bean whose public
 * fields and accessors share the same storage.
 */
package app.diag.dto;

import java.io.Serializable;

public class GuideHistory implements Serializable {
    public long dtcId;
    public String title;

    public long getDtcId() {
        return dtcId;
    }

    public String getTitle() {
        return title;
    }

    public void setDtcId(long dtcId) {
        this.dtcId = dtcId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Output starts with GuideHistoryVO, not the class name.
        return "GuideHistoryVO{" +
                "dtcId=" + dtcId +
                ", title='" + title + '\'' +
                '}';
    }
}
