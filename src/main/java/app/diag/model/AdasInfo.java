/*
 * Response model carrying an ADAS version mask together with a list of type names and a list of
 * type image URLs, read and replaced through plain getters and setters.
 */
package app.diag.model;

import app.net.BaseResponse;

import java.util.ArrayList;

public class AdasInfo extends BaseResponse {
    //版本类型Mask
    public int adasMask;
    /**
     * Both lists start empty rather than null, so the getters return a usable list unless a setter
     * is handed null.
     */
    public ArrayList<String> listAdasTypeName = new ArrayList<>();
    public ArrayList<String> listAdasTypeImgUrl = new ArrayList<>();

    public int getAdasMask() {
        return adasMask;
    }

    public ArrayList<String> getListAdasTypeImgUrl() {
        return listAdasTypeImgUrl;
    }

    public ArrayList<String> getListAdasTypeName() {
        return listAdasTypeName;
    }

    public void setAdasMask(int adasMask) {
        this.adasMask = adasMask;
    }

    public void setListAdasTypeImgUrl(ArrayList<String> listAdasTypeImgUrl) {
        this.listAdasTypeImgUrl = listAdasTypeImgUrl;
    }

    public void setListAdasTypeName(ArrayList<String> listAdasTypeName) {
        this.listAdasTypeName = listAdasTypeName;
    }

}
