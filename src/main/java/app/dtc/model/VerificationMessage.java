/*
 * Serializable record of one verification message, built through the full constructor, through
 * field setters, or through put, which fills it from a ChatMessage. put copies only the sender id
 * and name, time, text and type, so id, face_url, isRead and bind_id keep their earlier values.
 */
package app.dtc.model;

import java.io.Serializable;

import message.model.ChatMessage;

public class VerificationMessage implements Serializable {
	public static final int SUB_TYPE_VERIFICATION_REQUEST = 0;// 请求
	public static final int SUB_TYPE_VERIFICATION_ACCEPT = 1;// 接受
	public static final int SUB_TYPE_VERIFICATION_REFUSE = 2;// 拒绝
	public static final int SUB_TYPE_VERIFICATION_AGREE_TARGET = 3;// 对方已同意
	public static final int SUB_TYPE_VERIFICATION_REFUSE_TARGET = 4;// 对方已拒绝

	public Long id;
	public String user_id;// 用户id
	public String nick_name;// 昵称
	public String content;// 验证消息
	/**
	 * Primitive long, so a Long passed to the constructor or setTime is unboxed and a null there
	 * throws NullPointerException; getTime boxes it back.
	 */
	public long time;// 验证消息发送的时间
	/**
	 * Starts at 0, equal to SUB_TYPE_VERIFICATION_REQUEST; put overwrites it with the
	 * ChatMessage's message type.
	 */
	public Integer type = 0;// 验证消息类型 0:验证请求，1:接受，2:拒绝
	public String face_url;// 头像
	public boolean isRead = false;// 是否已读消息
	public String bind_id;// 绑定消息

	public VerificationMessage() {

	}

	/**
	 * Sets only id; the other fields keep their defaults, with type 0 and isRead false.
	 */
	public VerificationMessage(Long id) {
		this.id = id;
	}

	public VerificationMessage(Long id, String user_id, String nick_name, String content, Long time, Integer type, String face_url, boolean isRead, String bind_id) {
		this.id = id;
		this.user_id = user_id;
		this.nick_name = nick_name;
		this.content = content;
		this.time = time;
		this.type = type;
		this.face_url = face_url;
		this.isRead = isRead;
		this.bind_id = bind_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getFace_url() {
		return face_url;
	}

	public void setFace_url(String face_url) {
		this.face_url = face_url;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getBind_id() {
		return bind_id;
	}

	public void setBind_id(String bind_id) {
		this.bind_id = bind_id;
	}

	/**
	 * bean must be non-null, and its timestamp goes through setTime, so the unboxing rule on time
	 * applies here too.
	 */
	public void put(ChatMessage bean) {
		setType(bean.getMessageType());
		setUser_id(bean.getSenderId());
		setNick_name(bean.getSenderName());
		setTime(bean.getTimestamp());
		setContent(bean.getText());

	}
}
