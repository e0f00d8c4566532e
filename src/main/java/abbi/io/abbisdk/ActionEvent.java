package abbi.io.abbisdk;

import android.os.Bundle;

/** A message for the presenter hub's panels: its type and the values that go with it. */
public class ActionEvent implements OverlayDataPayload {

    public final String type;
    public final Bundle data;

    public ActionEvent(String type, Bundle data) {
        this.type = type;
        this.data = data != null ? data : new Bundle();
    }

    public String getType() {
        return type;
    }

    public Bundle getData() {
        return data;
    }
}
