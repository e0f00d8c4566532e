package abbi.io.abbisdk;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One view on a captured element's path (0 is the tapped view, the last one the window root):
 * its class, its id and its index in its parent, and the kind of list it is, if any
 * (10 AdapterView, 20 RecyclerView, 30 BottomNavigationView).
 */
public class PathStep {
    private final String className;
    private final int viewId;
    private final int indexInParent;
    private int listType;
    private boolean onDialog;

    public PathStep(View view) {
        this(view, view.getParent() instanceof ViewGroup ? ((ViewGroup) view.getParent()).indexOfChild(view) : -1);
    }

    public PathStep(View view, int indexInParent) {
        this(view.getClass().getName(), view.getId(), indexInParent, 0);
    }

    public PathStep(String className, int viewId, int indexInParent, int listType) {
        this.className = className;
        this.viewId = viewId;
        this.indexInParent = indexInParent;
        this.listType = listType;
    }

    public String getClassName() {
        return className;
    }

    public int getViewId() {
        return viewId;
    }

    public boolean hasId() {
        return viewId != View.NO_ID;
    }

    public int getIndexInParent() {
        return indexInParent;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public boolean isList() {
        return listType != 0;
    }

    public void setOnDialog(boolean onDialog) {
        this.onDialog = onDialog;
    }

    public View findView(Activity activity) {
        return findView(activity, null);
    }

    /**
     * Looks the step up from the dialog's root when it is on a dialog, else from the fragment's
     * view or the activity's window: by id when it has one, else the root itself when its class
     * is the step's class.
     */
    public View findView(Activity activity, Fragment fragment) {
        View root;
        if (onDialog) {
            root = ViewUtils.getDialogRootView();
        } else if (fragment != null && fragment.getView() != null) {
            root = fragment.getView();
        } else {
            root = activity != null ? ViewUtils.getDecorView(activity) : null;
        }
        if (root == null) {
            return null;
        }
        if (hasId()) {
            return root.findViewById(viewId);
        }
        return root.getClass().getName().equals(className) ? root : null;
    }

    public JSONObject toJson() throws org.json.JSONException {
        JSONObject json = new JSONObject();
        json.put("className", className);
        json.put("id", viewId);
        json.put("indexInParent", indexInParent);
        json.put("listType", listType);
        return json;
    }

    public static JSONArray toJsonArray(List<PathStep> path) throws org.json.JSONException {
        JSONArray array = new JSONArray();
        for (PathStep step : path) {
            array.put(step.toJson());
        }
        return array;
    }

    public static List<PathStep> fromJsonArray(JSONArray array) {
        List<PathStep> path = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                path.add(new PathStep(json.optString("className"), json.optInt("id", View.NO_ID),
                        json.optInt("indexInParent", -1), json.optInt("listType")));
            }
        }
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PathStep)) {
            return false;
        }
        PathStep other = (PathStep) o;
        return viewId == other.viewId && indexInParent == other.indexInParent
                && (className == null ? other.className == null : className.equals(other.className));
    }

    @Override
    public int hashCode() {
        return 31 * (31 * (className != null ? className.hashCode() : 0) + viewId) + indexInParent;
    }
}
