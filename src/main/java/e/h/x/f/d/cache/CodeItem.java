package e.h.x.f.d.cache;

import app.net.BaseBean;

public class CodeItem extends BaseBean {

    public String code;
    public boolean isShow;

    public String getCode() {
        return code;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIsShow(boolean show) {
        isShow = show;
    }
}
