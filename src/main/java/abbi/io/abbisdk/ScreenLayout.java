/*
 * Holds a screen's style JSON and its ordered list of widgets, which are built from JSON, copied
 * from another layout, or passed in directly. Parsing sorts the widget keys with ViewUtils's
 * comparator and hands each widget object to WidgetParser along with the session id. toJson writes
 * the widgets back keyed "0", "1" and so on, by list position.
 */
package abbi.io.abbisdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ScreenLayout {
    public JSONObject style;
    public List<Widget> widgets;
    public int version;

    public ScreenLayout(ScreenLayout screenLayout)
    {
        // The style object is shared with the source, while each widget is copied through the
        // Widget copy constructor.
        this.style = screenLayout.getStyle();
        this.version = screenLayout.version;

        widgets = new ArrayList<>();

        // A null widget list in the source gives an empty list rather than null.
        if(screenLayout.getWidgets() != null)
        {
            for (int i = 0; i < screenLayout.getWidgets().size(); i++) {
                Widget widgetToCopy = screenLayout.getWidgets().get(i);

                widgets.add(new Widget(widgetToCopy));
            }
        }
    }

    public ScreenLayout(JSONObject jsonScreen, long sessionID, int sessionVersion) {
        // The version comes from the session argument, not from the JSON.
        this.version = sessionVersion;

        this.style = jsonScreen.optJSONObject("style");

        widgets = new ArrayList<>();

        /**
         * Parsing widgets
         */
        JSONObject jsonWidgets = jsonScreen.optJSONObject("widgets");

        // Check if json instance contains widget data (excluding the use case of null / empty json object)
        if(jsonWidgets != null && jsonWidgets.length() != 0) {

            // Create a list of widget keys, sorted so widgets are added in key order.

            List<String> keysAsArray = new ArrayList<>();

            Iterator<String> iterator = jsonWidgets.keys();

            while(iterator.hasNext())
            {
                String key = iterator.next();

                if(key != null){
                    keysAsArray.add(key);
                }
            }

            // JSONObject key order is not fixed, so sorting gives a repeatable widget order.
            Collections.sort(keysAsArray, ViewUtils.getKeyComparator());

            for (String index : keysAsArray) {
                try {
                    // A widget that fails to parse is logged and skipped, so the widgets after it
                    // move up one place in the list.
                    Widget widget = WidgetParser.parse(jsonWidgets.getJSONObject(index), sessionID);

                    widgets.add(widget);
                } catch (Exception e) {
                    Logger.log("Can't add widget object from JSON - " + e.getMessage());
                }
            }
        }
    }

    public JSONObject toJson()
    {
        JSONObject json = new JSONObject();

        try {
            // A null style makes put drop the key.
            json.put("style", style);

            if(widgets != null) {
                // Store widgets keyed by their index in the list.
                JSONObject widgetsJson = new JSONObject();

                for (int i = 0; i < widgets.size(); i++) {
                    // Keys are list positions: the first widget goes under "0", the next under
                    // "1", and so on.
                    widgetsJson.put(String.valueOf(i), widgets.get(i).toJson());
                }

                json.put("widgets", widgetsJson);
            }
        }catch (Exception e)
        {
            Logger.log("Exception: " + e.getMessage());
        }

        return json;
    }

    public ScreenLayout(JSONObject style, List<Widget> widgets, int version) {
        this.style = style;
        // Keeps the given list itself, so later changes to that list show up in this layout.
        this.widgets = widgets;
        this.version = version;
    }

    public JSONObject getStyle() {
        return style;
    }

    public List<Widget> getWidgets() {
        return widgets;
    }
}
