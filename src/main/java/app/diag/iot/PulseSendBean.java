/*
 * A heartbeat packet: a head with ID "0002" and the device ID, and no body. It implements the
 * socket library's IPulseSendable so that library can send it as its pulse.
 */
package app.diag.iot;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;

public class PulseSendBean extends IotPacket implements IPulseSendable {


	public static PulseSendBean getPuseBean(String deviceId) {
		PulseSendBean pulseSendBean = new PulseSendBean();
		IotHead iotHead = new IotHead("0002", deviceId);
		pulseSendBean.setIotHead(iotHead);
		pulseSendBean.initHead();
		return pulseSendBean;
	}

}
