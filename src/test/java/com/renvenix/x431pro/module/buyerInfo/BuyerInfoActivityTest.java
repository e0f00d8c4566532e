package com.renvenix.x431pro.module.buyerInfo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import app.config.ConfigStore;
import app.core.util.PreferenceStore;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A logged-in user's buyer info asks the configured address and shows the invoice it answers. */
@RunWith(RobolectricTestRunner.class)
public class BuyerInfoActivityTest {

    @Test
    public void invoiceIsShown() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean invoice = exchange.getRequestURI().getPath().endsWith("get_invoice_info");
            byte[] body = (invoice ? "{\"code\":0,\"data\":{\"invoice_title\":\"ACME Garage\"}}"
                    : "{\"code\":0,\"data\":[]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            ConfigStore.getInstance(main).put("buyerInfoGetInvoiceInfo", base + "get_invoice_info");
            ConfigStore.getInstance(main).put("buyerInfoGetReceivingAddressList", base + "get_address_list");
            PreferenceStore.getInstance(main).putString("user_id", "1001");
            PreferenceStore.getInstance(main).putString("token", "t0k3n");

            main.switchActivity(BuyerInfoActivity.class, null);
            Activity page = main.getLocalActivityManager().getCurrentActivity();
            ShadowLooper.idleMainLooper();
            BuyerInfoFragment buyer = (BuyerInfoFragment) page.getFragmentManager().findFragmentByTag(BuyerInfoFragment.class.getName());
            buyer.viewPager.setCurrentItem(1);
            String title = "";
            for (int i = 0; i < 250 && title.isEmpty(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                title = buyer.et_invoice_title.getText().toString();
            }
            assertEquals("ACME Garage", title);
        } finally {
            server.stop(0);
        }
    }
}
