/*
 * Shares a web page link to a WeChat chat through the WeChat open SDK. The single instance creates
 * the SDK API with the app id read from resources and registers it when constructed. shareWebpage
 * builds a webpage message with a 150 by 150 PNG thumbnail taken from a drawable resource and
 * sends it to a chat session. When WeChat is not installed, it shows a toast instead.
 */
package app.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Description: 微信分享助手类
 */
public class WeChatShareHelper {

    // IWXAPI 是第三方app和微信通信的openapi接口
    public IWXAPI api;

    public static WeChatShareHelper instance;

    /**
     * Read when the class is first loaded, so the application context must already exist when this
     * class is first used.
     */
    public static final String wechatAppId = GDApplication.getAppContext().getString(R.string.wechat_app_id);

    public WeChatShareHelper() {
        api = WXAPIFactory.createWXAPI(GDApplication.getAppContext(), wechatAppId);
        // 将该app注册到微信
        api.registerApp(wechatAppId);
    }

    public static WeChatShareHelper getInstance() {
        if (instance == null) {
            synchronized (WeChatShareHelper.class) {
                if (instance == null) {
                    instance = new WeChatShareHelper();
                }
            }
        }
        return instance;
    }

    public final String createTransaction(String type){
        // Gives each request a transaction string made of the type followed by the current time in
        // milliseconds, for example webpage followed by those digits. A null type yields only the
        // digits.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void shareWebpage(String url, String title, String description, int resId) {
        if (api.isWXAppInstalled()) {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = url;

            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title = title;
            msg.description = description;
            // resId must name a resource that decodes to a bitmap, because the result is scaled
            // right away.
            Bitmap bitmap = BitmapFactory.decodeResource(GDApplication.getAppContext().getResources(), resId);
            // The thumbnail is scaled to 150 by 150. The source bitmap is recycled right after
            // scaling unless it is already that size and so is the thumbnail itself, and the
            // thumbnail is recycled inside compressBitmap.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            if (thumbBmp != bitmap) bitmap.recycle();
            msg.thumbData = compressBitmap(thumbBmp,true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = createTransaction("webpage");
            req.message = msg;
            // Targets a chat session rather than the other WeChat scenes.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }else {
            Toast.makeText(
                    GDApplication.getAppContext(),
                    com.renvenix.x431.diag.R.string.please_install_wx,
                    Toast.LENGTH_SHORT).show();
        }
    }

    public final byte[] compressBitmap(Bitmap bitmap,boolean recycled){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is fully encoded before it may be recycled, so the returned bytes stay valid.
        // When recycled is true, callers must not use the bitmap afterwards.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (recycled){
            bitmap.recycle();
        }
        byte[] bytes = baos.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect on its data, and any exception is only
            // logged, so the bytes are returned in every case.
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

}
