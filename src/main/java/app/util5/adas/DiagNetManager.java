package app.util5.adas;

import java.util.ArrayList;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class DiagNetManager {

    /** Receives the ADAS items that a list request returns, to be shown for selection. */
    public interface iAdasDisplayListCallBack {
        void displayList(ArrayList<AdasDisplayItem> appDisplayDataList);
    }
}
