/*
 * Response holding one list, subDiagZenlaNoDTOs, whose elements are PatternConstants. The getter
 * returns the stored list, and it is null until set.
 */
package app.update.model;

import java.util.List;
import app.db.session.PatternConstants;
import app.net.BaseResponse;

public class SubDiagSoftResponse extends BaseResponse {
    public List<PatternConstants> subDiagZenlaNoDTOs;

    public List<PatternConstants> getSubDiagZenlaNoDTOs() {
        return subDiagZenlaNoDTOs;
    }

    public void setSubDiagZenlaNoDTOs(List<PatternConstants> subDiagZenlaNoDTOs) {
        this.subDiagZenlaNoDTOs = subDiagZenlaNoDTOs;
    }
}
