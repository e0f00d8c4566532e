/*
 * A serializable description of one speech or sound request: action name, text, priority, optional
 * raw media id, optional payload and play settings. Commands order by descending priority, so
 * sorting puts the most urgent first. VoiceManager wraps one in a Bundle to send it to the voice
 * service, which is why it must stay serializable.
 */
package voice.command;

import java.io.Serializable;

public class VoiceCommand implements Serializable,Comparable<VoiceCommand>{


	/**
	 * A fixed UID lets the sending and receiving sides deserialize the same class even if it is
	 * rebuilt.
	 */
	public static final long serialVersionUID = 294001614023411305L;

	/**
	 * The two values that playStatus takes in the shown code; a command is NO_INTERRUPT unless a
	 * constructor or setter says otherwise.
	 */
	public static final int CAN_INTERRUPT = -1;
	public static final int NO_INTERRUPT = 0;


	public String action, word;
	public Object obj;
	public int priority;
	/**
	 * -1 means no media resource; text-only requests from VoiceManager pass -1 here.
	 */
	public int rawMediaId = -1;
	public int playStatus = NO_INTERRUPT;
	public int index = -1;
    public String playType;


	public String eventContent;
	public int eventType;

	/**
	 * The order is reversed on purpose: priority 9 against 7 returns -1, so 9 sorts first. Equal
	 * priorities return 0 even when the other fields differ.
	 */
	@Override
	public int compareTo(VoiceCommand command){
		if(this.getPriority() > command.getPriority()){
			return -1;
		}else if(this.getPriority() < command.getPriority()){
			return 1;
		}else{
			return 0;
		}
	}	

	public VoiceCommand(){

	}
	public VoiceCommand(String action, String word, int priority,int rawMediaId) {
		this.action = action;
		this.word = word;
		this.priority = priority;
		this.rawMediaId = rawMediaId;

	}

	public VoiceCommand(String action, String word, int priority, int rawMediaId, int playStatus) {
		this.action = action;
		this.word = word;
		this.priority = priority;
		this.rawMediaId = rawMediaId;
		this.playStatus = playStatus;
	}

	public VoiceCommand(String action, String word, int priority, int rawMediaId, Object obj) {
		this.action = action;
		this.word = word;
		this.priority = priority;
		this.rawMediaId = rawMediaId;
		this.obj = obj;
	}

    /**
     * The int play argument is stored as rawMediaId, the same field that getResId returns.
     */
    public VoiceCommand(String action, String word, int priority, String playType, int play){
        this.action = action;
        this.word = word;
        this.priority = priority;
        this.playType = playType;
        this.rawMediaId = play;
    }

	public int getResId(){
		return this.rawMediaId;
	}
	
	/**
	 * Returns -1 for every index, the same value that means no resource.
	 */
	public static int getResId(int index){
		return -1;
	}


	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getRawMediaId() {
		return rawMediaId;
	}

	public void setRawMediaId(int rawMediaId) {
		this.rawMediaId = rawMediaId;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public int getPlayStatus() {
		return playStatus;
	}

	public void setPlayStatus(int playStatus) {
		this.playStatus = playStatus;
	}

	public String getEventContent() {
		return eventContent;
	}

	public void setEventContent(String eventContent) {
		this.eventContent = eventContent;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	/**
	 * Leaves out playStatus, playType, index and the event fields.
	 */
	@Override
	public String toString() {
        String rs = String.format("action =%s,word =%s,priority =%d,rawMediaId =%d, obj =%s",
                action, word, priority, rawMediaId, obj == null ? "null" : obj.toString());

        return rs;
	}

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

}
