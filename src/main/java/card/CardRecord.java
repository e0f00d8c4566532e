/*
 * Holds one flow-card binding record as parsed from the server, with its time fields kept as
 * numeric strings. Some getters add display logic on top of the stored fields. The time getters
 * substitute "0" for empty values. The date getters turn those strings into dd/MM/yyyy text
 * through AppUtils.formatDate, and fall back to the raw string. The "show" methods turn charge
 * into a localized label using the caller's Context.
 */
package card;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;

import app.net.BaseBean;
import app.util5.AppUtils;

public class CardRecord extends BaseBean {
    public String recordId = ""; // 行车绑定记录ID
    public String shoppingOrderId = ""; // 所使用的流量卡购买记录ID
    public int cardRemainTimes; // 流量卡剩余总次数
    public int cardTotalTimes; // 流量卡使用总次数
    public int recordStatus; // 绑定记录的状态
    public String expiredTime = ""; // 绑定的过期时间
    public String bindTime = ""; // 绑定记录的时间
    public String createTime = ""; // 绑定记录的创建时间
    public String vciSn = ""; // 绑定的设备号
    public String vin = ""; // 绑定的车辆VIN
    public String ecuId = ""; // 绑定的车辆ECU ID
    public String ecuSecurityAccessKey = ""; // 绑定的车辆SecurityAccessKey
    public String renaultSgwCardId = ""; // 雷诺车型卡号
    /**
     * A value of 0 is the case that both getChargeShow and getRecordStatusShow treat as positive;
     * every other value, negatives included, takes the other branch.
     */
    public int charge;

    /**
     * Returns "0" for null or empty, so a caller that parses the result gets a number instead of a
     * NumberFormatException.
     */
    public String getBindTime() {
        return TextUtils.isEmpty(bindTime) ? "0" : bindTime;
    }

    public int getCardRemainTimes() {
        return cardRemainTimes;
    }

    public int getCardTotalTimes() {
        return cardTotalTimes;
    }

    public int getCharge() {
        return charge;
    }

    /**
     * Example: charge 0 gives R.string.yes and charge 1 gives R.string.no, each resolved in the
     * caller's locale.
     */
    public String getChargeShow(Context context) {
        String usage;
        if (charge == 0) {
            usage = context.getString(R.string.yes);
        } else {
            usage = context.getString(R.string.no);
        }

        return usage;
    }

    public String getCreateTime() {
        return TextUtils.isEmpty(createTime) ? "0" : createTime;
    }

    /**
     * Reads the raw bindTime field rather than getBindTime, so an empty value comes back unchanged
     * (null or "") instead of "0".
     */
    public String getDate() {
        try {
            if (!TextUtils.isEmpty(bindTime)) {
                return AppUtils.formatDate(Long.parseLong(bindTime), "dd/MM/yyyy");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return bindTime;
    }

    public String getEcuId() {
        return ecuId;
    }

    public String getEcuSecurityAccessKey() {
        return ecuSecurityAccessKey;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public String getRecordId() {
        return recordId;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    /**
     * The label depends on charge, not on recordStatus: charge 0 resolves to R.string.success and
     * any other value resolves to R.string.failed.
     */
    public String getRecordStatusShow(Context context) {
        int resBg;
        if (charge == 0) {
            resBg = R.string.success;
        } else {
            resBg = R.string.failed;
        }

        return context.getString(resBg);
    }

    public String getRenaultSgwCardId() {
        return renaultSgwCardId;
    }

    public String getShoppingOrderId() {
        return shoppingOrderId;
    }

    /**
     * Works like getDate but on createTime. A numeric string is formatted as dd/MM/yyyy. An empty
     * or unparsable value is returned as stored.
     */
    public String getUsageDate() {
        try {
            if (!TextUtils.isEmpty(createTime)) {
                return AppUtils.formatDate(Long.parseLong(createTime), "dd/MM/yyyy");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return createTime;
    }

    public String getVciSn() {
        return vciSn;
    }

    public String getVin() {
        return vin;
    }

    public void setBindTime(String time) {
        bindTime = time;
    }

    public void setCardRemainTimes(int t) {
        cardRemainTimes = t;
    }

    public void setCardTotalTimes(int t) {
        cardTotalTimes = t;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public void setCreateTime(String time) {
        createTime = time;
    }

    public void setEcuId(String ecuId) {
        this.ecuId = ecuId;
    }

    public void setEcuSecurityAccessKey(String ecuSecurityAccessKey) {
        this.ecuSecurityAccessKey = ecuSecurityAccessKey;
    }

    public void setExpiredTime(String time) {
        expiredTime = time;
    }

    public void setRecordId(String id) {
        recordId = id;
    }

    public void setRecordStatus(int s) {
        recordStatus = s;
    }

    public void setRenaultSgwCardId(String renaultSgwCardId) {
        this.renaultSgwCardId = renaultSgwCardId;
    }

    public void setShoppingOrderId(String id) {
        shoppingOrderId = id;
    }

    public void setVciSn(String sn) {
        vciSn = sn;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
