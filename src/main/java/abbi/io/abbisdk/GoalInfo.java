/*
 * Holds one goal record: its goal id and id, read from JSON, plus a label and a visited flag that
 * are set only through setters.
 */
package abbi.io.abbisdk;

import org.json.JSONObject;

public class GoalInfo {
	public String goalId;
	public String id;
	public String label;
	public boolean visited = false;
	public GoalInfo() {
	}

	/**
	 * optString returns "" for missing keys, so both fields are non-null after this constructor.
	 */
	public GoalInfo(JSONObject json) {
		goalId = json.optString("goal_id");
		id = json.optString("id");
	}

	public String getGoalId() {
		return goalId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setVisited(boolean visited) {
		this.visited = visited;
	}

	public String getId() {
		return id;
	}

	public void setGoalId(String goalId) {
		this.goalId = goalId;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isVisited() {
		return visited;
	}

	public String getLabel() {
		return label;
	}
}
