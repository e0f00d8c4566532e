/*
 * Describes a piece of software by id, name and version string; it is bound from JSON by Jackson
 * and is Serializable.
 */
package payment.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 版本信息
 */
public class SoftInfo implements Serializable{
	/**
	 * softid is an int, so it stays 0 when the payload has no softId key.
	 */
	@JsonProperty("softId")
	public int softid;
	
	@JsonProperty("softName")
	public String softname;
	
	/**
	 * The version is kept as text.
	 */
	@JsonProperty("version")
	public String version;

	public int getSoftid() {
		return softid;
	}

	public String getSoftname() {
		return softname;
	}

	public String getVersion() {
		return version;
	}

	public void setSoftid(int softid) {
		this.softid = softid;
	}

	public void setSoftname(String softname) {
		this.softname = softname;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
}
