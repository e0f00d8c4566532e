package abbi.io.abbisdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/** A widget that holds others, under its "widgets" key. */
public class GroupWidget extends Widget {

    private final List<Widget> children = new ArrayList<>();

    public GroupWidget(JSONObject json, long sessionId) {
        super(json, sessionId);
        JSONObject widgets = this.json.optJSONObject("widgets");
        if (widgets != null) {
            for (Iterator<String> it = widgets.keys(); it.hasNext(); ) {
                JSONObject child = widgets.optJSONObject(it.next());
                if (child != null) {
                    children.add(WidgetParser.parse(child, sessionId));
                }
            }
        }
    }

    public List<Widget> getChildren() {
        return children;
    }
}
