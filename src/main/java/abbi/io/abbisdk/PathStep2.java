package abbi.io.abbisdk;

/** The same path step under the name ElementFinder uses. */
public class PathStep2 extends PathStep {
    public PathStep2(String className, int viewId, int indexInParent, int listType) {
        super(className, viewId, indexInParent, listType);
    }
}
