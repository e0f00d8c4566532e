package lib.core.pro.model.traditional.action;

import android.content.Context;

import app.core.http.RequestParams;
import app.diag.dto.QueryCarMenuResult;
import app.download.exception.RequestException;
import app.net.BaseService;
import common.core.framework.network.http.HttpException;

/** Fetches the traditional-diagnosis menu (car menus and their virtual soft) of a heavy-duty serial. */
public class TraditionalMenuAction extends BaseService {

    public TraditionalMenuAction(Context context) {
        super(context);
    }

    public QueryCarMenuResult queryCarMenu(String serialNo, String pdtType, Integer menuType, String userId,
                                           String languageCode) throws HttpException {
        try {
            String url = getServiceUrl("queryCarMenu");
            if (url == null) {
                throw new HttpException("no address for queryCarMenu");
            }
            RequestParams params = createParams();
            params.put("serialNo", serialNo);
            params.put("pdtType", pdtType);
            params.put("menuType", String.valueOf(menuType));
            params.put("cc", userId);
            params.put("lanId", languageCode);
            return parseJson(post(url, params), QueryCarMenuResult.class);
        } catch (RequestException e) {
            throw new HttpException(e.getMessage(), e);
        }
    }
}
