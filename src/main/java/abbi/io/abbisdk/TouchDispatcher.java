package abbi.io.abbisdk;

import android.view.View;

// Written for the abbi part from its callers; members are added from what they use.
public class TouchDispatcher {

    private static TouchDispatcher instance;

    public static synchronized TouchDispatcher getInstance() {
        if (instance == null) {
            instance = new TouchDispatcher();
        }
        return instance;
    }

    public interface MappedTouchListener {
        void onMappedViewTouch(View clickedView, ElementDescription elementDescription, int x, int y, boolean isParentClick);

        boolean onViewTouch(View clickedView, int x, int y, boolean isParentClick);
    }
}
