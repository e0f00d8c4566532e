/*
 * Serializable holder for a vehicle's factory, series and year names and its list of PartItem
 * entries, each made of string fields with plain getters and setters.
 */
package app.fittings.release;

import java.io.Serializable;
import java.util.List;

public class VehicleInfo implements Serializable {

	public String factory;
	public java.util.List<PartItem> partsdata;
	public String series;
	public String yearname;

	public String getFactory() {
		return factory;
	}


	public List<PartItem> getPartsdata() {
		return partsdata;
	}


	public String getSeries() {
		return series;
	}

	public String getYearname() {
		return yearname;
	}

	public void setFactory(String factory) {
		this.factory = factory;
	}

	public void setPartsdata(java.util.List<PartItem> partsdata) {
		this.partsdata = partsdata;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public void setYearname(String yearname) {
		this.yearname = yearname;
	}

	/**
	 * Every field is a string, count and price included; buildJson copies oe, sname, count, icon
	 * and price into the request, and the dialog displays icon, sname, oe and price.
	 */
	public static class PartItem implements Serializable {

		public String count;
		public String icon;
		public String oe;
		public String price;
		public String sid;
		public String sname;

		public String getCount() {
			return count;
		}

		public String getIcon() {
			return icon;
		}

		public String getOe() {
			return oe;
		}

		public String getPrice() {
			return price;
		}

		public String getSid() {
			return sid;
		}

		public String getSname() {
			return sname;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public void setOe(String oe) {
			this.oe = oe;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

		public void setSname(String sname) {
			this.sname = sname;
		}
	}
}
