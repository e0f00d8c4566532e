/*
 * Result type extending BaseResult that wraps one UserOrderInfo, stored and returned as the same
 * reference.
 */
package app.upgrade.model;

public class UserOrderResponse extends BaseResult {
    public UserOrderInfo userOrderDTO;

    public UserOrderInfo getUserOrderDTO() {
        return userOrderDTO;
    }

    public void setUserOrderDTO(UserOrderInfo userOrderDTO) {
        this.userOrderDTO = userOrderDTO;
    }
}
