/*
 * Response holding the list of EcuConfigInfo2 entries under pzzconfigInfo, on top of the fields of
 * PzzBaseResponse.
 */
package app.diagnostic.ecu;

import java.util.ArrayList;

public class EcuConfigInfoList extends PzzBaseResponse {

	public ArrayList<EcuConfigInfo2> pzzconfigInfo;

	public ArrayList<EcuConfigInfo2> getPzzconfigInfo() {
		return pzzconfigInfo;
	}

	public void setPzzconfigInfo(ArrayList<EcuConfigInfo2> pzzconfigInfo) {
		this.pzzconfigInfo = pzzconfigInfo;
	}
}
