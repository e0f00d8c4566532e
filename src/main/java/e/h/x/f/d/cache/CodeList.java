package e.h.x.f.d.cache;

import app.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class CodeList extends BaseResponse {

    public List<CodeItem> codes;

    public List<CodeItem> getCodes() {
        return codes;
    }

    public List<String> getShowCodes() {
        List<String> codeList = new ArrayList<>();
        if (codes != null && !codes.isEmpty()) {
            for (CodeItem item : codes) {
                if (item.getIsShow()) {
                    codeList.add(item.getCode());
                }
            }
        }
        return codeList;
    }

    public void setCodes(List<CodeItem> codes) {
        this.codes = codes;
    }
}
