/*
 * Groups two enums: the kinds of experience, each tied to a string key, and the trigger types,
 * each tied to an int value.
 */
package abbi.io.abbisdk;

public class ExperienceTypes {
	public enum ExperienceKind {
		PROMOTION("PROMOTION_BUILDER"),
		WALKTHROUGH("WALKTHROUGH"),
		SWT("SWT"),
		SPLIT("SWT_SPLIT"),
		PENDING("SWT_PENDING"),
		SURVEY("SURVEY"),
		LAUNCHER("LAUNCHER"),
		NATIVE_SURVEY("NATIVE_SURVEY"),
		WAIT_FOR("WAIT_FOR"),
		DATA("WM_DATA"),
		CONNECTED("SWT_CONNECTED"),
		SWT_ACTION("SWT_ACTION");

		public String key;

		ExperienceKind(String key) {
			this.key = key;
		}

		public String getKey() {
			return this.key;
		}

		/**
		 * Six kinds map to five display names; SPLIT, PENDING, WAIT_FOR, DATA, CONNECTED and
		 * SWT_ACTION return an empty string.
		 */
		public String getDisplayName() {
			switch(getKey()) {
				case "PROMOTION_BUILDER":
					return "ShoutOut";
				case "WALKTHROUGH":
					return "Walk-Thru";
				case "SWT" :
					return "Smart Walk-Thru";
				case "SURVEY":
				case "NATIVE_SURVEY":
					return "Survey";
				case "LAUNCHER":
					return "Launcher";
				default:
					return "";
			}
		}
	}

	public enum TriggerType {
		TRIGGER_API(-1),
		STATIC(1);

		public int value;

		TriggerType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * TRIGGER_API (-1) gets "Unknown", as would any value other than STATIC's 1.
		 */
		public String getLabel() {
			if (value == TriggerType.STATIC.value) {
				return "Static";
			} else {
				return "Unknown";
			}
		}
	}
}
