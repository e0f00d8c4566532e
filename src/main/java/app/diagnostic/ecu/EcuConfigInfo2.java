/*
 * Bean holding one ECU configuration entry as three strings, an ECU code, an eigenvalue code and
 * the configuration text, each with plain accessors.
 */
package app.diagnostic.ecu;

import app.net.BaseBean;

public class EcuConfigInfo2 extends BaseBean {

	public String ecuCode;
	public String eigenvalueCode;
	public String configInfo;

	public String getEcuCode() {
		return ecuCode;
	}

	public String getEigenvalueCode() {
		return eigenvalueCode;
	}

	public String getConfigInfo() {
		return configInfo;
	}

	public void setEcuCode(String ecuCode) {
		this.ecuCode = ecuCode;
	}

	public void setEigenvalueCode(String eigenvalueCode) {
		this.eigenvalueCode = eigenvalueCode;
	}

	public void setConfigInfo(String configInfo) {
		this.configInfo = configInfo;
	}

	@Override
	public String toString() {
		// Log output uses the label written here, not the class name, so search logs by this
		// label.
		return "GwmConfigInfoPzz{" +
				"ecuCode='" + ecuCode + '\'' +
				", eigenvalueCode='" + eigenvalueCode + '\'' +
				", configInfo='" + configInfo + '\'' +
				'}';
	}
}
