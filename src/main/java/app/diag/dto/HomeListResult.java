/*
 * Wraps a response extending BaseResponse whose payload is a list of picture entries plus a string
 * flag.
 */
package app.diag.dto;

import app.net.BaseResponse;

import java.util.List;

public class HomeListResult extends BaseResponse {
    public static final long serialVersionUID = -2407217813289095599L;
    public List<HomeListBean> hotPictures;
    public String showBtnFlag;

    public HomeListResult() {
    }

    public List<HomeListBean> getHotPictures() {
        return hotPictures;
    }

    public String getShowBtnFlag() {
        return showBtnFlag;
    }

    public void setHotPictures(List<HomeListBean> hotPictures) {
        this.hotPictures = hotPictures;
    }

    public void setShowBtnFlag(String showBtnFlag) {
        this.showBtnFlag = showBtnFlag;
    }

    @Override
    public String toString() {
        // Labels the list homeListBeans and omits showBtnFlag; the list prints by calling the
        // toString of each HomeListBean.
        return "HomeListResult{" +
                "homeListBeans=" + hotPictures +
                '}';
    }
}
