/*
 * Wraps a list of CardConsumeRecord entries in a BaseResponse, with accessors and a toString that
 * prints the list.
 */
package app.diag.dto;

import app.net.BaseResponse;
import java.util.List;

public class CardConsumeListResult extends BaseResponse {

    /**
     * Same number as in DtcInfoResponse and ItemListResponse. The value applies to each class
     * separately, so the match does not link them.
     */
    public static final long serialVersionUID = -2407217813289095599L;

    public List<CardConsumeRecord> cardConsumeRecordList;

    public List<CardConsumeRecord> getCardConsumeRecordList() {
        return cardConsumeRecordList;
    }

    public void setCardConsumeRecordList(List<CardConsumeRecord> cardConsumeRecordList) {
        this.cardConsumeRecordList = cardConsumeRecordList;
    }

    @Override
    public String toString() {
        return "CardConsumeListResult{" +
                "cardConsumeRecordList=" + cardConsumeRecordList +
                '}';
    }
}
