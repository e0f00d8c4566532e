package app.remote;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class ResultEntry {
	/** A remote request as the remote-diagnosis screens read it. */
	public String id;
	public String cmd;
	public String serialNum;
	public String vehicle_brand;
	public message.model.ChatMessage message;
}
