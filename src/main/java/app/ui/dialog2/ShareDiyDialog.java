/*
 * Dialog that shows a Glide-loaded image above a text view, sized as fractions of the screen. The
 * layout and its views are set up in the constructor, so setSizeRatio and loadImage work on them
 * directly.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.config.DeviceModelUtils;
import app.util5.ResetNameResolver;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

public class ShareDiyDialog extends Dialog {
    private Context context;
    private View contentView;
    private ImageView imageView;
    private TextView messageView;

    public ShareDiyDialog(Context context) {
        super(context);
        this.context = context;
        this.getContext().setTheme(R.style.dialog_normal);
        // Cancelable, so the back key and outside touches close it.
        this.setCancelable(true);
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_layout_share_diy, null, false);
        setContentView(contentView);

        imageView = (ImageView) contentView.findViewById(R.id.iv_img);
        messageView = (TextView) contentView.findViewById(R.id.tv_text);
    }

    public void setSizeRatio(float widthRatio,float heightRatio) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // 设置显示的宽度和高度
        lp.width = (int) (screenWidth * widthRatio);
        lp.height = (int) (screenHeight * heightRatio);
        window.setAttributes(lp);
    }

    public void loadImage(String url){
        String defaultUrl = "";
        DrawableRequestBuilder request= Glide.with(context).load(url);
        // The error image and the placeholder both use the plain loading drawable when the app
        // name equals the checked code, and the English variant otherwise. The error image is
        // resolved by name through ResetNameResolver; the placeholder uses a resource id.
        request.error((DeviceModelUtils.getAppName().equals("1002")) ?   ResetNameResolver.resolveDrawable(context, defaultUrl, "hdpro_loading"):   ResetNameResolver.resolveDrawable(context, defaultUrl, "hdpro_loading_en"));
        request.placeholder((DeviceModelUtils.getAppName().equals("1002")) ? R.drawable.hdpro_loading : R.drawable.hdpro_loading_en);
        // The loaded image fades in over the placeholder.
        request.crossFade();
        request.into(imageView);
    }
}
