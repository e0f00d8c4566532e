/*
 * Bean for the shop price reminder settings: an on/off flag and an int period.
 */
package app.shop.model;

import app.net.BaseBean;

public class ShopRemindData extends BaseBean {

	public int shopPriceRemindPeriod;
	public boolean shopPriceRemindFlag;

	public int getShopPriceRemindPeriod() {
		return shopPriceRemindPeriod;
	}

	public boolean isShopPriceRemindFlag() {
		return shopPriceRemindFlag;
	}

	public void setShopPriceRemindFlag(boolean shopPriceRemindFlag) {
		this.shopPriceRemindFlag = shopPriceRemindFlag;
	}

	public void setShopPriceRemindPeriod(int shopPriceRemindPeriod) {
		this.shopPriceRemindPeriod = shopPriceRemindPeriod;
	}



	@Override
	public String toString() {
		// For example, period 7 with the flag true prints
		// ShopRemindData{shopPriceRemindPeriod='7', shopPriceRemindFlag='true'}.
		return "ShopRemindData{" + "shopPriceRemindPeriod='"
				+ shopPriceRemindPeriod + '\'' + ", shopPriceRemindFlag='"
				+shopPriceRemindFlag+ '\'' + '}';
	}
}
