/*
 * Bean for one city holding ccode and its display text, printed as City [ccode=..., display=...].
 */
package app.user.model;

import app.net.BaseBean;

public class CityInfo extends BaseBean {

	public static final long serialVersionUID = -3317250513605695444L;

	public String ccode;

	public String display;

	public String getCcode() {
		return ccode;
	}

	public String getDisplay() {
		return display;
	}

	public void setCcode(String ccode) {
		this.ccode = ccode;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	@Override
	public String toString() {
		return "City [ccode=" + ccode + ", display=" + display + "]";
	}
}
