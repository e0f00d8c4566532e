/*
 * Holds a public label string and returns it through getLabel.
 */
package app.history.base;

public class HistoryBaseFragment {

	public String label;
	
	public String getLabel() {
		return label;
	}

}
