/*
 * Response holder with two maps: string keys to SmartSelectionItem entries, and string keys to
 * string values.
 */
package app.upgrade.model;

import app.net.BaseResponse;

import java.util.Map;

/**
 * 返回
 */
public class SmartSelectionResponse extends BaseResponse {
    /**
     * A fixed serial version id keeps serialized forms compatible while the field layout stays the
     * same.
     */
    public static final long serialVersionUID = -5394747854907447074L;

    /**
     * 智能推荐车型信息
     */
    public Map<String, SmartSelectionItem> smartSelections;

    /**
     * 智能推荐车型
     */
    public Map<String, String> smartKey;

    public Map<String, String> getSmartKey() {
        return smartKey;
    }

    public Map<String, SmartSelectionItem> getSmartSelections() {
        return smartSelections;
    }

    public void setSmartKey(Map<String, String> smartKey) {
        this.smartKey = smartKey;
    }

    public void setSmartSelections(Map<String, SmartSelectionItem> smartSelections) {
        this.smartSelections = smartSelections;
    }

    @Override
    public String toString() {
        // Only smartSelections is printed; smartKey is left out, and a null map prints as null.
        return "SmartSelectionResponse{smartSelections=" + smartSelections + "}";
    }

}
