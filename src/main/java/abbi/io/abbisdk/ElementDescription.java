/*
 * Describes a UI element so it can be stored as JSON and matched again later. Version 1
 * descriptions identify the element by screen, activity and fragment names, a step path and list
 * indexes. Version 2 descriptions use the view id, class name, index on parent, an xpath position
 * and an enclosing list description. The JSON constructor and toJson share the key constants, and
 * nested list descriptions recurse through both. equals treats a field that is empty or null on
 * either side as a wildcard, so matching is loose rather than exact.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ElementDescription {

    /**
     * These key names are shared by the JSON constructor and toJson. Renaming one changes the
     * stored format, and JSON written earlier would no longer read back into that field.
     */
    public final String screenKey = "screen";
    public final String activityKey = "activity";
    public final String isInputKey = "isInput";
    public final String fragmentKey = "fragment";
    public final String pathKey = "path";
    public final String indexOfListInPathKey = "indexOfListInPath";
    public final String viewPositionInListKey = "viewPositionInList";
    public final String textKey = "text";
    public final String webElemDescKey = "webElemDesc";
    public final String isOnDialogKey = "isOnDialog";
    public final String versionKey = "version";
    public final String idKey = "id";
    public final String accessibilityIdKey = "accessibilityId";
    public final String idNameKey = "id_name";
    public final String classNameKey = "class_name";
    public final String indexOnParentKey = "index_on_parent";
    public final String xpathKey = "xpath";
    public final String listDescKey = "list_desc";

    public String text;

    public String activityName;
    public String screen;
    public boolean isInput = false;

    // The following are for support < v2
    public String fragmentName;
    /**
     * This is the version 1 locator, compared by isSubpathOf and serialized through PathStep.
     */
    public List<PathStep> path;
    public int indexOfListInPath;
    public int viewPositionInList;
    public boolean isOnDialog;

    // The following are for support >= v2
    public int id;
    public String idName;
    public String accessibilityId;
    public String className;
    public int indexOnParent;

    /**
     * This is the version 2 position; it stays null unless it is given to a constructor or found
     * in the JSON.
     */
    public ElementPosition xpath;
    /**
     * This is the enclosing list's own description, stored under list_desc and compared
     * recursively in equals.
     */
    public ElementDescription parentDescription;

    /**
     * Stays null until setResolvedIndex is called; it is never serialized, copied or compared.
     */
    public Integer resolvedIndex = null;

    /**
     * When set, its isInput value takes priority over the stored isInput flag.
     */
    public ElementBounds webElemDesc;

    /**
     * Set to 1 by the no-argument and activity-based constructors, to 2 by the id-based
     * constructor, and read from JSON with 1 as the default.
     */
    public int version;

    public ElementDescription()
    {
        this.version = 1;
    }

    public ElementDescription(JSONObject jsonObj)
    {
        // Any exception is logged, and the remaining fields keep their defaults, so a partly
        // filled description can result.
        try
        {
            screen = jsonObj.optString(screenKey);
            activityName = jsonObj.optString(activityKey);
            isInput = jsonObj.optBoolean(isInputKey);
            fragmentName = jsonObj.optString(fragmentKey);

            JSONArray jsonPath = jsonObj.optJSONArray(pathKey);
            if(jsonPath != null) {
                path = PathStep.fromJsonArray(jsonPath);
            }
            indexOfListInPath = jsonObj.optInt(indexOfListInPathKey);
            viewPositionInList = jsonObj.optInt(viewPositionInListKey);
            text = jsonObj.optString(textKey);
            isOnDialog = jsonObj.optBoolean(isOnDialogKey);
            // A missing version reads as 1, a missing id as -1, and a missing accessibilityId as
            // null rather than an empty string.
            version = jsonObj.optInt(versionKey, 1);

            id = jsonObj.optInt(idKey, -1);
            accessibilityId = jsonObj.optString(accessibilityIdKey, null);
            idName = jsonObj.optString(idNameKey);
            className = jsonObj.optString(classNameKey);
            indexOnParent = jsonObj.optInt(indexOnParentKey);
            // The web element bounds are kept as a JSON string, matching the way toJson writes
            // them. An empty or missing value leaves webElemDesc null.
            String webElemDescStr = jsonObj.optString(webElemDescKey);
            if(!TextUtils.isEmpty(webElemDescStr)) {
                webElemDesc = new ElementBounds(webElemDescStr, null);
            }

            JSONObject jsonXpath = jsonObj.optJSONObject(xpathKey);
            xpath = jsonXpath != null ? new ElementPosition(jsonXpath) : null;

            JSONObject jsonListDesc = jsonObj.optJSONObject(listDescKey);
            // Each nested list_desc becomes another ElementDescription, whose own list_desc is
            // parsed the same way, down to any depth.
            parentDescription = jsonListDesc != null ? new ElementDescription(jsonListDesc) : null;

        }catch (Exception e)
        {
            Logger.log(e.toString());
        }
    }

    /**
     * Copies field by field through the getters. A null source leaves every field at its Java
     * default, including version 0, since this constructor sets version only from the source.
     */
    public ElementDescription(ElementDescription wmElementDescription)
    {
        if(wmElementDescription != null)
        {
            this.screen = wmElementDescription.getScreen();
            this.activityName = wmElementDescription.getActivityName();
            // isInput() returns the web element's value when one exists, so the copy stores that
            // result rather than the raw flag.
            this.isInput = wmElementDescription.isInput();
            this.fragmentName = wmElementDescription.getFragmentName();
            // path, webElemDesc and xpath end up as the same objects as in the source, so changes
            // to them show in both. Only the list description is copied deeply, through recursion.
            this.path = wmElementDescription.getPath();
            this.indexOfListInPath = wmElementDescription.getIndexOfListInPath();
            this.viewPositionInList = wmElementDescription.getViewPositionInList();
            if(wmElementDescription.getListDesc() != null) {
                this.parentDescription = new ElementDescription(wmElementDescription.getListDesc());
            }
            this.text = wmElementDescription.getText();
            this.webElemDesc = wmElementDescription.getWebElemDesc();
            this.isOnDialog = wmElementDescription.isOnDialog();
            this.version = wmElementDescription.getVersion();
            this.idName = wmElementDescription.getIdName();
            this.id = wmElementDescription.getId();
            this.accessibilityId = wmElementDescription.getAccessibilityId();
            this.className = wmElementDescription.getClassName();
            this.indexOnParent = wmElementDescription.getIndexOnParent();
            if (wmElementDescription.getXpath() != null ){
                this.xpath = wmElementDescription.getXpath();
            }
        }
    }

    /**
     * This is the version 1 constructor. The activity must not be null, since its class name is
     * read directly; the fragment may be null.
     */
    public ElementDescription(Activity activity, Fragment fragment, List<PathStep> path, int indexOfListInPath, int viewPositionInList, String text, boolean isOnDialog)
    {
        this.activityName = activity.getClass().getCanonicalName();
        if(fragment != null)
            this.fragmentName = fragment.getClass().getCanonicalName();
        this.path = path;

        this.indexOfListInPath = indexOfListInPath;
        this.viewPositionInList = viewPositionInList;

        this.text = text;
        this.isOnDialog = isOnDialog;

        this.version = 1;
    }

    /**
     * This is the version 2 constructor. screen and path stay null and indexOfListInPath stays 0.
     */
    public ElementDescription(String activityName, String fragmentName, String text, int id,
                              String accessibilityId, String idName, String className, int indexOnParent,
                              boolean isOnDialog, ElementPosition xpath,
                              ElementDescription parentDescription, int viewPositionInList) {
        this.id = id;
        this.accessibilityId = accessibilityId;
        this.idName = idName;
        this.className = className;
        this.text = text;
        this.isOnDialog = isOnDialog;
        this.activityName = activityName;
        this.fragmentName = fragmentName;
        this.indexOnParent = indexOnParent;
        this.version = 2;
        this.xpath = xpath;
        this.parentDescription = parentDescription;
        this.viewPositionInList = viewPositionInList;
    }

    public String getScreen() {
        return screen;
    }

    public void setResolvedIndex(int resolvedIndex) {
        this.resolvedIndex = resolvedIndex;
    }

    /**
     * Does nothing when there is no web element description.
     */
    public void setWebElemDescListener(CaptureConfig.WebMatchConfig listener) {
        if (webElemDesc != null) {
            webElemDesc.setListener(listener);
        }
    }

    public void setWebElemDesc(ElementBounds webElemDesc) {
        this.webElemDesc = webElemDesc;
    }

    public void setScreen(String screen)
    {
        this.screen = screen;
    }

    /**
     * Returns true only when both paths exist and every step of this path appears somewhere in the
     * other, compared with PathStep.equals. Order and position are not checked, so [a, b] counts
     * as a subpath of [b, x, a].
     */
    public boolean isSubpathOf(ElementDescription capturedElementDescription) {
        return (capturedElementDescription != null && capturedElementDescription.path != null && this.path != null && capturedElementDescription.path.containsAll(this.path));
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName)
    {
        this.activityName = activityName;
    }

    public boolean isInput() {
        // A web element's own input flag overrides the stored one.
        if(webElemDesc != null) {
            return webElemDesc.isInput();
        }

        return isInput;
    }

    public boolean hasWebElemDesc() {
        return webElemDesc != null;
    }

    public ElementBounds getWebElemDesc() {
        return webElemDesc;
    }

    @Override
    public boolean equals(Object objectToCompare) {
        // Each optional field rules out a match only when both sides are set and differ. For
        // example, text "OK" against an empty text still matches if the other fields agree, but
        // "OK" against "Cancel" does not.
        if (!(objectToCompare instanceof ElementDescription)) return false;

        ElementDescription elementToCompare = (ElementDescription) objectToCompare;

        if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(elementToCompare.getClassName()) && !className.equals(elementToCompare.getClassName())) {
            return false;
        }

        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(elementToCompare.getText()) && !text.equals(elementToCompare.getText())) {
            return false;
        }

        if (!TextUtils.isEmpty(idName) && !TextUtils.isEmpty(elementToCompare.getIdName()) && !idName.equals(elementToCompare.getIdName())) {
            return false;
        }


        if (xpath != null && elementToCompare.getXpath() != null && !xpath.equals(elementToCompare.getXpath())) {
            return false;
        }

        // The list descriptions are compared with this same loose rule, recursively.
        if (parentDescription != null && elementToCompare.getListDesc() != null && !parentDescription.equals(elementToCompare.getListDesc())) {
            return false;
        }

        if (!TextUtils.isEmpty(activityName) && !TextUtils.isEmpty(elementToCompare.getActivityName()) && !activityName.equals(elementToCompare.getActivityName())) {
            return false;
        }

        if (!TextUtils.isEmpty(fragmentName) && !TextUtils.isEmpty(elementToCompare.getFragmentName()) && !fragmentName.equals(elementToCompare.getFragmentName())) {
            return false;
        }

        // Unlike the fields above, indexOnParent and isOnDialog have no wildcard value and must
        // always be equal.
        if (indexOnParent != elementToCompare.getIndexOnParent()) {
            return false;
        }

        return isOnDialog == elementToCompare.isOnDialog();
    }

    public ElementPosition getXpath() {
        return xpath;
    }

    public String getText() {
        return text;
    }

    public List<PathStep> getPath() {
        return path;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public int getIndexOfListInPath() {
        return indexOfListInPath;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public int getViewPositionInList() {
        return viewPositionInList;
    }

    /**
     * Returns whether or not the descriptor has an index in list assigned to it,
     * i.e. whether the index of the list in the path is anything other than -1.
     * @return - Is there an assigned index in list?
     */
    public boolean hasIndexInList()
    {
        return indexOfListInPath != -1;
    }

    public boolean isOnDialog() {
        return isOnDialog;
    }

    public int getVersion() {
        return version;
    }

    public String getClassName() {
        return className;
    }

    public int getId() {
        return id;
    }

    public String getAccessibilityId() {
        return accessibilityId;
    }

    public String getIdName() {
        return idName;
    }

    public int getIndexOnParent() {
        return indexOnParent;
    }

    public Integer getResolvedIndex() {
        return resolvedIndex;
    }

    @Override
    public String toString() {
        // Leaves out path, xpath, the list description and the web bounds.
        return "WMElementDescription {" +
                "mScreen=" + screen +
                ", mActivityCanonicalName=" + activityName + '\'' +
                ", mIsInput='" + isInput + '\'' +
                ", mFragmentCanonicalName='" + fragmentName + '\'' +
                ", mIndexOfListInPath='" + indexOfListInPath + '\'' +
                ", mViewPositionInList='" + viewPositionInList + '\'' +
                ", mText='" + text + '\'' +
                ", mId='" + id + '\'' +
                ", mAccessibilityId='" + accessibilityId + '\'' +
                ", mIdName='" + idName + '\'' +
                ", mClassName='" + className + '\'' +
                ", mVersion='" + version + '\'' +
                ", mViewIndexOnParent='" + indexOnParent + '\'' +
                '}';
    }

    /**
     * Writes the same keys the JSON constructor reads, plus sdk_ver, which the constructor
     * ignores. On an exception the error is logged, and the object holds whatever was put before
     * the failure.
     */
    public JSONObject toJson() {

        JSONObject jsonObj = new JSONObject();

        try {
            // In org.json, putting a null value removes the key, so a null screen, text,
            // accessibilityId or className is simply left out, and reading back gives an empty
            // string or null.
            jsonObj.put(screenKey, this.screen);
            jsonObj.put(activityKey, this.activityName);
            jsonObj.put(isInputKey, this.isInput);

            // Empty fragment names are skipped; on reading, optString turns the missing key back
            // into an empty string.
            if(!TextUtils.isEmpty(this.fragmentName)) {
                jsonObj.put(fragmentKey, this.fragmentName);
            }

            if(this.path != null) {
                jsonObj.put(pathKey, PathStep.toJsonArray(this.path));
            }

            jsonObj.put(indexOfListInPathKey, this.indexOfListInPath);
            jsonObj.put(viewPositionInListKey, this.viewPositionInList);

            jsonObj.put(textKey, this.text);
            if(webElemDesc != null) {
                // Stored as a string, which is why the JSON constructor passes this value to the
                // ElementBounds string constructor.
                jsonObj.put(webElemDescKey, webElemDesc.toJson().toString());
            }

            jsonObj.put(isOnDialogKey, this.isOnDialog);
            // Needs SdkContext's instance; if that call throws, the catch leaves out this key and
            // every key after it.
            jsonObj.put("sdk_ver", SdkContext.getInstance().getSdkVersion());


            jsonObj.put(versionKey, version);
            jsonObj.put(idKey, id);

            if (!TextUtils.isEmpty(this.idName)) {
                jsonObj.put(idNameKey, this.idName);
            }

            jsonObj.put(accessibilityIdKey, this.accessibilityId);
            jsonObj.put(classNameKey, this.className);
            jsonObj.put(indexOnParentKey, this.indexOnParent);

            if (this.xpath != null) {
                jsonObj.put(xpathKey, xpath.toJson());
            }

            // Serializes the list description recursively, mirroring the recursive parse in the
            // JSON constructor.
            if (this.parentDescription != null) {
                jsonObj.put(listDescKey, parentDescription.toJson());
            }
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        return jsonObj;
    }

    public ElementDescription getListDesc() { return parentDescription; }
}
