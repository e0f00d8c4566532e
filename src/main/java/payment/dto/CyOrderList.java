/*
 * Result holder adding a list of CyOrderInfo entries to the CyResult fields; toString prints that
 * list under the label CyOrderListResult.
 */
package payment.dto;

import java.util.List;

public class CyOrderList extends CyResult {
    public List<CyOrderInfo> cyOrderInfoList;

    public List<CyOrderInfo> getCyOrderInfoList() {
        return cyOrderInfoList;
    }

    public void setCyOrderInfoList(List<CyOrderInfo> cyOrderInfoList) {
        this.cyOrderInfoList = cyOrderInfoList;
    }

    @Override
    public String toString() {
        return "CyOrderListResult{" +
                "cyOrderInfoList=" + cyOrderInfoList +
                '}';
    }
}
