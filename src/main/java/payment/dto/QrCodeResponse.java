/*
 * Carries a QR code payload as a CyResult subtype, with a nested holder for the code text and
 * total price.
 */
package payment.dto;

import java.io.Serializable;

/**
 * 二维码
 */
public class QrCodeResponse extends CyResult {

	public QrCodeData resultData;

	
	public QrCodeData getResultData() {
		return resultData;
	}

	
	public void setResultData(QrCodeData resultData) {
		this.resultData = resultData;
	}

	/** The text the QR code shows: the pay page's address. */
	public String getUrl() {
		// Returns null rather than throwing when resultData is absent; a present holder whose
		// qrCode is null also yields null.
		return resultData != null ? resultData.getQrCode() : null;
	}


	/**
	 * Implements Serializable itself, because a static nested class gains nothing from its outer
	 * class's serializability.
	 */
	public static class QrCodeData implements Serializable{
		public String qrCode;
		public double totalPrice;
		
		public String getQrCode() {
			return qrCode;
		}

		public double getTotalPrice() {
			return totalPrice;
		}

		public void setQrCode(String qrCode) {
			this.qrCode = qrCode;
		}

		public void setTotalPrice(double totalPrice) {
			this.totalPrice = totalPrice;
		}

	}
}
