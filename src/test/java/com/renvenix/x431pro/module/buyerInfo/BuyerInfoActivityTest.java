package com.renvenix.x431pro.module.buyerInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import address.dialog.AddressDialog;
import app.config.ConfigStore;
import app.core.util.PreferenceStore;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import host.Steps;

/** A logged-in user's buyer info asks the configured address and shows the invoice and the addresses it answers. */
@RunWith(RobolectricTestRunner.class)
public class BuyerInfoActivityTest {

    private HttpServer server;
    private String addresses = "[]";

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean invoice = exchange.getRequestURI().getPath().endsWith("get_invoice_info");
            byte[] body = (invoice ? "{\"code\":0,\"data\":{\"invoice_title\":\"ACME Garage\"}}"
                    : "{\"code\":0,\"data\":" + addresses + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private BuyerInfoFragment open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        ConfigStore.getInstance(main).put("buyerInfoGetInvoiceInfo", base + "get_invoice_info");
        ConfigStore.getInstance(main).put("buyerInfoGetReceivingAddressList", base + "get_address_list");
        PreferenceStore.getInstance(main).putString("user_id", "1001");
        PreferenceStore.getInstance(main).putString("token", "t0k3n");

        main.switchActivity(BuyerInfoActivity.class, null);
        Activity page = main.getLocalActivityManager().getCurrentActivity();
        ShadowLooper.idleMainLooper();
        return (BuyerInfoFragment) page.getFragmentManager().findFragmentByTag(BuyerInfoFragment.class.getName());
    }

    @Test
    public void invoiceIsShown() throws Exception {
        BuyerInfoFragment buyer = open();
        buyer.viewPager.setCurrentItem(1);
        String title = "";
        for (int i = 0; i < 250 && title.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            title = buyer.et_invoice_title.getText().toString();
        }
        assertEquals("ACME Garage", title);
    }

    @Test
    public void editedAddressOpensOnItsRegion() {
        addresses = "[{\"receiving_address_id\":\"7\",\"province\":\"Guangdong\",\"city\":\"Shenzhen\","
                + "\"district\":\"Nanshan\",\"town_street\":\"Yuehai\",\"address_detail\":\"1 Keji Rd\"}]";
        BuyerInfoFragment buyer = open();
        ListView list = buyer.getView().findViewById(R.id.listView);
        Steps.waitFor(() -> list.getChildCount() == 1);
        View modify = list.getChildAt(0).findViewById(R.id.iv_modify);
        assertTrue(modify.isShown() && modify.isEnabled());
        modify.performClick();
        ShadowLooper.idleMainLooper();

        AddressDialog dialog = (AddressDialog) ShadowDialog.getLatestDialog();
        String[] region = {"Guangdong", "Shenzhen", "Nanshan", "Yuehai"};
        for (int i = 0; i < region.length; i++) {
            assertEquals(region[i], dialog.regionSpinners[i].getSelectedItem());
        }
    }
}
