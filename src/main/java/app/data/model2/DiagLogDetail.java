/*
 * Holds one diagnostic log's detail: its name, a numeric state, the user's operation path, the
 * error message, and analysis and solution texts, each with its own getter and setter.
 */
package app.data.model2;

import app.net.BaseBean;

/**
 * 诊断日志信息实体类
 */
public class DiagLogDetail extends BaseBean {

	public static final long serialVersionUID = -683115658989608465L;
	/**
	 * The text fields start as empty strings, so their getters return "" rather than null until a
	 * setter stores null; currentState starts at 0.
	 */
	public String logName = "";
	public int currentState;
	public String userOperatePath = "";
	public String errorMessage = "";
	public String analysis = "";
	public String solution = "";

	public String getAnalysis() {
		return analysis;
	}

	public int getCurrentState() {
		return currentState;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getLogName() {
		return logName;
	}

	public String getSolution() {
		return solution;
	}

	public String getUserOperatePath() {
		return userOperatePath;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setLogName(String logName) {
		this.logName = logName;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}

	public void setUserOperatePath(String userOperatePath) {
		this.userOperatePath = userOperatePath;
	}

}
