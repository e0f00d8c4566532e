/*
 * Result holding a list of CyOrderType entries on top of the CyResult fields; toString prints the
 * list under the label CyOrderResult.
 */
package payment.dto;

import java.util.List;

public class CyOrderTypeResult extends CyResult {
    public List<CyOrderType> cyOrderTypes;

    public List<CyOrderType> getCyOrderTypes() {
        return cyOrderTypes;
    }

    public void setCyOrderTypes(List<CyOrderType> cyOrderTypes) {
        this.cyOrderTypes = cyOrderTypes;
    }

    @Override
    public String toString() {
        return "CyOrderResult{" +
                "cyOrderTypes=" + cyOrderTypes +
                '}';
    }
}
