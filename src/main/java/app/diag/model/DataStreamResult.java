/*
 * Response type carrying a list of BasicDataStreamBean items, arrDS, alongside the BaseResponse
 * fields, with plain accessors.
 */
package app.diag.model;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;

import app.net.BaseResponse;

import java.util.List;

public class DataStreamResult extends BaseResponse {
	
	public List<BasicDataStreamBean> arrDS;
	
	
	public List<BasicDataStreamBean> getArrDS() {
		return arrDS;
	}


	public void setArrDS(List<BasicDataStreamBean> arrDS) {
		this.arrDS = arrDS;
	}
	
}
