/*
 * Unchecked exception that carries an optional numeric error id and string error code alongside
 * the usual message and cause. Each constructor sets only the fields it takes, so the id otherwise
 * stays 0 and the code null. The setters let either value be changed after construction.
 */
package app.common.error;

public class AppRuntimeException extends RuntimeException {
	public static final long serialVersionUID = 19700101000000L;
	public int errorId = 0;
	public String errorCode = null;

	public AppRuntimeException(int errorId, String errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorId = errorId;
		this.errorCode = errorCode;
	}

	public AppRuntimeException(int errorId, String message, Throwable cause) {
		super(message, cause);
		this.errorId = errorId;
	}

	public AppRuntimeException(String message) {
		super(message);
	}

	/**
	 * With two strings, the first is the error code and the second the message, and the id stays
	 * 0.
	 */
	public AppRuntimeException(String errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	public AppRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public AppRuntimeException(Throwable cause) {
		super(cause);
	}

	public String getErrorCode() {
		return errorCode;
	}

	public int getErrorId() {
		return errorId;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorId(int errorId) {
		this.errorId = errorId;
	}

	@Override
	public String toString() {
		// Starts from the standard Throwable text and then appends a bracketed block with id, code
		// and message, so a set message appears twice.
		StringBuilder strBuff = new StringBuilder(super.toString());
		strBuff.append(" AbcgleRuntimeException [errorId=");
		strBuff.append(errorId);
		strBuff.append(", errorCode=");
		strBuff.append(errorCode);
		strBuff.append(", message=");
		strBuff.append(getMessage());
		strBuff.append("]");
		return strBuff.toString();
	}
}
