/*
 * Wraps an ExperienceItem with display status flags (active, shown, dismissed, paused, muted,
 * snoozed) and an int state. update merges a new state report and fills the item's missing id and
 * name.
 */
package abbi.io.abbisdk;

import org.json.JSONObject;

public class ExperienceTracker {
	public ExperienceItem experience;
	public boolean active = false;
	public boolean shown = false;
	public boolean dismissed = false;
	public boolean paused = false;
	public boolean muted = false;
	public boolean snoozed = false;
	public long snoozedAt = -1;
	public int state;
	public ExperienceTracker(ExperienceItem exp, boolean active, int state) {
		try {
			this.experience = exp;
			this.active = active;
			this.state = state;
		} catch (Exception e) {
			Logger.log(e.getMessage());
		}
	}

	public ElementDescription getElement() {
		return experience.getElement();
	}

	public void update(int state, JSONObject json, boolean active) {
		// state changes only on a switch between 0 and 1, which sets it to 2; any other incoming
		// value leaves it as it is. Example: with state 0, update(1, ...) gives 2, and a later
		// update(0, ...) keeps 2.
		if((state==0 && this.state ==1) || (state==1 && this.state == 0)) this.state = 2;
		// Reports with state 1 never change active.
		if(state!=1)
			this.active = active;
		this.experience.applyDefaults(json);
	}

	public void setShown(boolean b) {
		shown = b;
	}

	public ExperienceItem getExperience() {
		return experience;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean isTargetEnabled() {
		return this.experience.getElement()!=null && this.experience.getElement().hasWebElemDesc();
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
	}

	public boolean isActive() {
		return active;
	}

	public void setDismissed(boolean dismissed) {
		this.dismissed = dismissed;
	}

	public boolean isShown() {
		return shown;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isMuted() {
		return muted;
	}
	// true if snoozed or snoozed within the last second; clears the snooze flag
	public boolean consumeSnooze() {
		// snoozedAt starts at -1, so before the first snooze() the time difference is large and
		// only the flag can make this true. The one-second window still returns true after the
		// flag has been cleared.
		boolean isSnooze = snoozed || (System.currentTimeMillis() - snoozedAt < 1000);
		snoozed = false;
		return isSnooze;
	}
	public void snooze() {
		snoozed = true;
		snoozedAt = System.currentTimeMillis();
	}

	public boolean isDismissed() {
		return dismissed;
	}
}
