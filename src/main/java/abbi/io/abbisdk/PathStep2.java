package abbi.io.abbisdk;

// Written for the abbi part from its callers; members are added from what they use.
/** The same path step under the name ElementFinder uses. */
public class PathStep2 extends PathStep {
    public PathStep2(String className, int viewId, int indexInParent, int listType) {
        super(className, viewId, indexInParent, listType);
    }
}
