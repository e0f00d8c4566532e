/*
 * Holds a string-to-string map and an isSimulate flag. The map is null until set, and
 * getSoftPackageIds returns the stored map itself, so changes made through it alter this object.
 */
package app.net;

import java.util.Map;

public class SoftPackageConfig extends BaseBean{
	
	public Map<String,String> softPackageIds;

	public boolean isSimulate; //是否模拟车辆
	
	public Map<String, String> getSoftPackageIds() {
		return softPackageIds;
	}

	public void setSoftPackageIds(Map<String, String> softPackageIds) {
		this.softPackageIds = softPackageIds;
	}

	public boolean isSimulate() {
		return isSimulate;
	}

	public void setSimulate(boolean isSimulate) {
		this.isSimulate = isSimulate;
	}
	
}
