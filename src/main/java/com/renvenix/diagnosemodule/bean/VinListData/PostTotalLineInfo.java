package com.renvenix.diagnosemodule.bean.VinListData;

import java.util.ArrayList;
import java.util.List;

public class PostTotalLineInfo {
	public String vin = "";

	public void setVin(String vin) {
		this.vin = vin;
	}
	public List<CanDataListBean> can_data_list = new ArrayList<CanDataListBean>();

	public void setCan_data_list(List<CanDataListBean> can_data_list) {
		this.can_data_list = can_data_list;
	}

	public static class CanDataListBean {
		public String protocol_type = "";
		public String baud_rate = "";
		public String communicate_pin = "";
		public String data = "";
		public String id = "";
		public String data_length = "";

		public void setProtocol_type(String protocol_type) {
			this.protocol_type = protocol_type;
		}

		public void setBaud_rate(String baud_rate) {
			this.baud_rate = baud_rate;
		}

		public void setCommunicate_pin(String communicate_pin) {
			this.communicate_pin = communicate_pin;
		}

		public void setData(String data) {
			this.data = data;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setData_length(String data_length) {
			this.data_length = data_length;
		}
	}
}
