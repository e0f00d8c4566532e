package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.core.util.PreferenceStore;
import app.user.model.UserInfo;
import host.Steps;
import host.Tablet;

/**
 * The circuit diagram search, opened with the arguments the home page gives, lists no history
 * before anything was searched.
 */
@RunWith(RobolectricTestRunner.class)
public class CircuitDiagramFragmentTest {

    @Test
    public void noHistoryShowsNoItem() {
        Tablet.freshStart();
        Tablet.signIn(RuntimeEnvironment.getApplication(), "987654321012");
        UserInfo user = new UserInfo();
        user.setUser_name("tech");
        user.setEmail("tech@mail.example");
        user.setMobile("1");
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).save(user);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", CircuitDiagramFragment.class.getName());
        bundle.putString("title", "circuit");
        CircuitActivity page = Robolectric.buildActivity(CircuitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircuitActivity.class).putExtras(bundle)).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(0, ((RecyclerView) page.findViewById(R.id.rv_history)).getAdapter().getItemCount());
    }

    @Test
    public void aSearchResultRowShowsItsMessageBodyUnderItsTitle() throws Exception {
        Tablet.freshStart();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] answer = ("{\"code\":0,\"data\":{\"pageInfo\":{\"totalSize\":1},\"dataList\":[{\"dtcId\":7,"
                + "\"title\":\"ABS pump relay\",\"content\":\"Check fuse F12 first\",\"createUserName\":\"tech\","
                + "\"createTime\":\"2024-05-06\"}]}}").getBytes(StandardCharsets.UTF_8);
        server.createContext("/titles", exchange -> {
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(
                    "getDtcGuideTitleList", "http://127.0.0.1:" + server.getAddress().getPort() + "/titles").commit();
            Bundle bundle = new Bundle();
            bundle.putString("fragmentName", CircuitDiagramSearchFragment.class.getName());
            bundle.putString("title", "ABS");
            CircuitActivity page = Robolectric.buildActivity(CircuitActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), CircuitActivity.class).putExtras(bundle))
                    .setup().visible().get();
            RecyclerView results = page.findViewById(R.id.rv_search_results);
            Steps.waitFor(() -> results.findViewHolderForAdapterPosition(0) != null);

            TextView body = results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content);
            assertEquals("Check fuse F12 first", body.getText().toString());
        } finally {
            server.stop(0);
        }
    }
}
