package app.remote;

/**
 * A remote request as the remote-diagnosis screens read it, and a diagnose result as ResultCache
 * keeps it: two entries are the same result when their id and command are.
 */
public class ResultEntry {
	/** A remote request as the remote-diagnosis screens read it. */
	public String id;
	public String cmd;
	public String serialNum;
	public String vehicle_brand;
	public message.model.ChatMessage message;
	/** The result's model (0: kept without the cache's check) and its type. */
	public int model;
	public int type;

	public ResultEntry() {
	}

	public ResultEntry(int model, int type) {
		this.model = model;
		this.type = type;
	}

	public int getModel() {
		return model;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ResultEntry)) {
			return false;
		}
		ResultEntry other = (ResultEntry) o;
		return (id == null ? other.id == null : id.equals(other.id))
				&& (cmd == null ? other.cmd == null : cmd.equals(other.cmd));
	}

	@Override
	public int hashCode() {
		return (id == null ? 0 : id.hashCode()) * 31 + (cmd == null ? 0 : cmd.hashCode());
	}
}
