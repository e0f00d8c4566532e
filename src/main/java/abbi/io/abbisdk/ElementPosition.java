package abbi.io.abbisdk;

import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A view's place in its window (the "xpath" of an element description): one step per view from
 * the root down to the view, with each view's index in its parent.
 */
public class ElementPosition {

    private final List<PathStep> steps = new ArrayList<>();
    private boolean ignoreClassName;

    /** The path from the root view down to view. */
    public ElementPosition(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            int index = v.getParent() instanceof ViewGroup ? ((ViewGroup) v.getParent()).indexOfChild(v) : -1;
            steps.add(0, new PathStep(v.getClass().getName(), v.getId(), index, 0));
        }
    }

    public ElementPosition(JSONObject json) {
        JSONArray array = json.optJSONArray("steps");
        for (PathStep step : array != null ? PathStep.fromJsonArray(array) : new ArrayList<PathStep>()) {
            steps.add(new PathStep(step.getClassName(), step.getViewId(), step.getIndexInParent(), step.getListType()));
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("steps", PathStep.toJsonArray(new ArrayList<PathStep>(steps)));
        } catch (Exception e) {
            Logger.error("ElementPosition: " + e.getMessage());
        }
        return json;
    }

    public List<PathStep> getSteps() {
        return steps;
    }

    public List<Integer> getChildIndices() {
        List<Integer> indices = new ArrayList<>();
        for (PathStep step : steps) {
            indices.add(step.getIndexInParent());
        }
        return indices;
    }

    public int getDepth() {
        return steps.size();
    }

    public void setIgnoreClassName(boolean ignoreClassName) {
        this.ignoreClassName = ignoreClassName;
    }

    /** "/Class[index]" per step, or "/[index]" when class names are ignored. */
    public String getPathString() {
        StringBuilder sb = new StringBuilder();
        for (PathStep step : steps) {
            sb.append('/').append(ignoreClassName ? "" : step.getClassName()).append('[').append(step.getIndexInParent()).append(']');
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ElementPosition && steps.equals(((ElementPosition) o).steps);
    }

    @Override
    public int hashCode() {
        return steps.hashCode();
    }
}
