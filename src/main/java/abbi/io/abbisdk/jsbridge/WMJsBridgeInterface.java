package abbi.io.abbisdk.jsbridge;

import android.view.View;
import abbi.io.abbisdk.ElementBounds;
import java.util.HashMap;

public class WMJsBridgeInterface {
    public interface BridgeListener {
        void onCaptureRequested(int x, int y, View view);

        void onElementReady(ElementBounds bounds);
    }

    public interface Callback {
        void onElementShown(ElementBounds bounds);

        void onElementChanged(ElementBounds bounds);

        void onEditingFinished(ElementBounds bounds);

        void onTargetHidden(ElementBounds bounds);

        void onTargetUpdated(ElementBounds bounds);
    }

    public interface JsBridgeListener {
        void onBridgeReset();

        void onPageStarted(String url);

        void onElementDismissed(String elementId);

        void onVisibilityUpdate(HashMap<String, VisibilityState> visibilityState);
    }

    public enum VisibilityState {
        INVISIBLE, VISIBLE;
    }
}
