/*
 * Bean holding four public String contact fields with matching getters and setters. Nothing is
 * validated or defaulted, so any field that is never supplied stays null. Field and accessor names
 * keep the same snake_case spelling.
 */
package app.dtc.model;

import app.net.BaseBean;

public class ServiceContactInfo extends BaseBean {
	public static final long serialVersionUID = -1217452428871571511L;
	
	public String address;
	public String emergency;
	public String public_name;
	public String serve;
	
	
	public String getAddress() {
		return address;
	}
	public String getEmergency() {
		return emergency;
	}
	public String getPublic_name() {
		return public_name;
	}
	public String getServe() {
		return serve;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setEmergency(String emergency) {
		this.emergency = emergency;
	}
	public void setPublic_name(String public_name) {
		this.public_name = public_name;
	}
	public void setServe(String serve) {
		this.serve = serve;
	}
	
	
}
