/*
 * Wraps a list of FuncPicture entries in a BaseResult; the accessors are named
 * sysHotPictureDtoList but read and write the funcPictures field.
 */
package home.menu;

import app.upgrade.model.BaseResult;

import java.util.List;

public class HotPictureList extends BaseResult {

    public List<FuncPicture> funcPictures;

    public List<FuncPicture> getSysHotPictureDtoList() {
        return funcPictures;
    }

    public void setSysHotPictureDtoList(List<FuncPicture> funcPictures) {
        this.funcPictures = funcPictures;
    }

}
