/*
 * Response holder that adds one int docId to BaseResponse; docId reads 0 if never set.
 */
package app.upgrade.model;

import app.net.BaseResponse;

public class DocIdResult extends BaseResponse {
    public int docId;

    public int getDocId() {
        return docId;
    }

    public void setDocId(int docId) {
        this.docId = docId;
    }
}
