/*
 * Wrapper bean holding the list of RecentVehicle records; the list is null until it is set.
 */
package app.diag.remote;

import app.net.BaseBean;

import java.util.List;

public class RecentVehicleList extends BaseBean {
	public List<RecentVehicle> recentVehiclesList;

	public List<RecentVehicle> getRecentVehiclesList() {
		return recentVehiclesList;
	}

	public void setRecentVehiclesList(List<RecentVehicle> recentVehiclesList) {
		this.recentVehiclesList = recentVehiclesList;
	}

}
