package app.carprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import app.diag.model2.DiagCarPriceModel;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.QrCodePayDialog;
import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The payment presenter without network: each request fails at once and no loading dialog stays. */
@RunWith(RobolectricTestRunner.class)
public class PricePaymentPresenterTest {

    @Test
    public void withoutNetworkTheLoadingDialogIsGoneAndTheFailureShown() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Shadows.shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        QrCodePayDialog payDialog = new QrCodePayDialog(activity);
        PricePaymentPresenter presenter = new PricePaymentPresenter(activity);
        presenter.setCallback(payDialog);
        DiagCarPriceModel price = new DiagCarPriceModel();
        price.setCurrency("USD");

        presenter.submitOrder(price, "986490000001", "BENZ");
        ShadowLooper.idleMainLooper();
        assertFalse(LoadingDialog2.isActiveShowing());
        assertEquals(activity.getString(R.string.pay_error_get_order_failure), payDialog.tipText.getText().toString());
        assertTrue(payDialog.refreshButton.getVisibility() == View.VISIBLE);

        presenter.submitOrder(null, "986490000001", "BENZ");
        ShadowLooper.idleMainLooper();
        assertFalse(LoadingDialog2.isActiveShowing());
        assertEquals(activity.getString(R.string.get_car_price_failure), payDialog.tipText.getText().toString());

        presenter.queryOrder("ORDER1");
        ShadowLooper.idleMainLooper();
        assertFalse(LoadingDialog2.isActiveShowing());
    }
}
