package app.user.model;

import app.net.BaseBean;

/**
 * The server configuration payload: the country code of the account's region.
 */
public class ServerConfigData extends BaseBean {

	public String country;

	public String getCountry() {
		return country;
	}
}
