package e.h.x.f.d.cache;

import app.net.BaseResponse;

public class CodeData extends BaseResponse {

    public CodeList data;

    public CodeList getData() {
        return data;
    }

    public void setData(CodeList data) {
        this.data = data;
    }
}
