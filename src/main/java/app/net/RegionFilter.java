/*
 * Data holder of independent boolean flags (reset, four regions and isRecord), each with a plain
 * getter and setter; nothing stops several regions from being set at once.
 */
package app.net;

public class RegionFilter extends BaseBean{
	
	public boolean reset;
	public boolean china;
	public boolean euro;
	public boolean america;
	public boolean asia;
	
	/**
	 * Starts false, which is also Java's default; the field and its getter share the name
	 * isRecord.
	 */
	public boolean isRecord = false;//记录切换
	
	public boolean isRecord() {
		return isRecord;
	}

	public void setRecord(boolean isRecord) {
		this.isRecord = isRecord;
	}

	public boolean isReset() {
		return reset;
	}

	public void setReset(boolean reset) {
		this.reset = reset;
	}

	public boolean isChina() {
		return china;
	}

	public void setChina(boolean china) {
		this.china = china;
	}

	public boolean isEuro() {
		return euro;
	}

	public void setEuro(boolean euro) {
		this.euro = euro;
	}

	public boolean isAmerica() {
		return america;
	}

	public void setAmerica(boolean america) {
		this.america = america;
	}

	public boolean isAsia() {
		return asia;
	}

	public void setAsia(boolean asia) {
		this.asia = asia;
	}

}
