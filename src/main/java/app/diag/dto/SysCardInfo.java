package app.diag.dto;

import app.net.BaseBean;

/** Card state of the device as the card-info answer gives it (Gson fills the fields by name). */
public class SysCardInfo extends BaseBean {
    public String cardNo;
    public String cardConfName;
    public int cardRechargeYear;
    /** 0 to 4, shown by the card status screen. */
    public int cardState;
    public String cardConsumeDate;

    public String getCardNo() {
        return cardNo;
    }

    public String getCardConfName() {
        return cardConfName;
    }

    public int getCardRechargeYear() {
        return cardRechargeYear;
    }

    public int getCardState() {
        return cardState;
    }

    public String getCardConsumeDate() {
        return cardConsumeDate;
    }
}
