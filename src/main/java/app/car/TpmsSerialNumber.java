/*
 * Holds one TPMS serial number record as plain public fields, with a no-argument constructor for
 * code that fills the fields later and an all-field constructor. The accessors only read or write
 * those fields, and toString prints all five.
 */
package app.car;

public class TpmsSerialNumber {
    public String tpmsSerialNo;
    public String serialNo;
    public String cc;
	public Long id;
	//默认序列号
	public Boolean isDefault;

	public TpmsSerialNumber()
	{
	}

	/**
	 * Arguments come in the order id, isDefault, tpmsSerialNo, serialNo, cc, which differs from
	 * the field declaration order, so callers must pass them in this order.
	 */
	public TpmsSerialNumber(Long id, Boolean isDefault, String tpmsSerialNo, String serialNo, String cc)
	{
		this.id = id;
		this.isDefault = isDefault;
		this.tpmsSerialNo = tpmsSerialNo;
		this.serialNo = serialNo;
		this.cc = cc;
	}

	public String getCc()
	{
		return this.cc;
	}

	public void setDefault(final Boolean value)
	{
		this.isDefault = value;
	}

	public void setId(final Long value)
	{
		this.id = value;
	}

	public void setCc(final String cc) {
		this.cc = cc;
	}

	public void setSerialNo(final String serialNo) {
		this.serialNo = serialNo;
	}
	
	public void setTpmsSerialNo(final String localVin) {
		this.tpmsSerialNo = localVin;
	}

	/**
	 * Returns the boxed flag, which stays null until it is set.
	 */
	public Boolean getDefault(){
		return isDefault;
	}

	public Long getId()
	{
		return this.id;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public String getTpmsSerialNo() {
		return tpmsSerialNo;
	}

	@Override
	public String toString() {
		return "TpmsSerialNumber{" +
				"id=" + id +
				", isDefault=" + isDefault +
				", tpmsSerialNo='" + tpmsSerialNo + '\'' +
				", serialNo='" + serialNo + '\'' +
				", cc='" + cc + '\'' +
				'}';
	}
}
