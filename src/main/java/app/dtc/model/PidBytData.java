/*
 * Bean holding a pub_id and pub_name pair with plain accessors; PidBytResponse carries one of
 * these as its data.
 */
package app.dtc.model;

import app.net.BaseBean;

public class PidBytData extends BaseBean {
	public static final long serialVersionUID = 4104546171610739391L;
	public String pub_id;
	public String pub_name;

	/**
	 * @return pub_id
	 */
	public String getPub_id() {
		return pub_id;
	}

	/**
	 * @return pub_name
	 */
	public String getPub_name() {
		return pub_name;
	}

	/**
	 * @param pub_id
	 *            要设置的 pub_id
	 */
	public void setPub_id(String pub_id) {
		this.pub_id = pub_id;
	}

	/**
	 * @param pub_name 要设置的 pub_name
	 */
	public void setPub_name(String pub_name) {
		this.pub_name = pub_name;
	}

	@Override
	public String toString() {
		// Null fields print as the text null, so a fresh instance gives PidBytData [pub_id=null,
		// pub_name=null].
		return "PidBytData [pub_id=" + pub_id + ", pub_name=" + pub_name + "]";
	}
}
