package com.renvenix.x431pro.activity.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.core.util.PreferenceStore;

/** The home page's recommend entry: login first, then this tablet's recommend QR code and serial. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class WalletRecommendActivityTest {

    @Test
    public void recommendEntryShowsTheCodeOfTheSerial() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageActivityNew home = (HomePageActivityNew) main.getLocalActivityManager().getActivity("HomePageActivityNew");
        PreferenceStore store = PreferenceStore.getInstance(main);
        store.putString("serialNo", "986490012345");
        store.putString("user_id", "u42");

        home.homePresenter.handleMenuItemClick(R.string.wallet_recommend);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        store.putString("login_state", "1");
        Thread.sleep(1000); // past the home menu's one-second fast-click guard
        home.homePresenter.handleMenuItemClick(R.string.wallet_recommend);
        ShadowLooper.idleMainLooper();
        WalletRecommendActivity screen = (WalletRecommendActivity) main.getLocalActivityManager().getCurrentActivity();
        assertEquals("986490012345", ((TextView) screen.findViewById(R.id.tv_serial_no)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_recommend_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertTrue(text, text.startsWith("serial_no=986490012345&user_id=u42"));
    }
}
