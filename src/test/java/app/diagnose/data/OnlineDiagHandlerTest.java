package app.diagnose.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicOemReqSWBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import host.Steps;
import host.Tablet;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import service.client.HttpClientHolder;

/** The diagnosis' offline-service requests: one that fails answers the diagnosis alone. */
@RunWith(RobolectricTestRunner.class)
public class OnlineDiagHandlerTest {

    @After
    public void tearDown() {
        HttpClientHolder.resetClient();
        DiagnoseActivity.diagnoseBusiness = null;
    }

    @Test
    public void anUpgradeReportThatCannotBeSentIsNotShownAsUploaded() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(Tablet.wifi());
        DiagnoseActivity.diagnoseBusiness = null;
        main.switchActivity(DiagnoseActivity.class, new Intent(main, DiagnoseActivity.class));
        final List<String> sent = new ArrayList<>();
        HttpClientHolder.client = (HttpClient) Proxy.newProxyInstance(HttpClient.class.getClassLoader(),
                new Class<?>[]{HttpClient.class}, (proxy, method, args) -> {
                    sent.add(((HttpUriRequest) args[0]).getURI().getPath());
                    BasicHttpResponse answer = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
                    answer.setEntity(new StringEntity("{\"code\":0}"));
                    return answer;
                });
        BasicOemReqSWBean report = new BasicOemReqSWBean(); // the diagnosis' upgrade report, empty
        report.dataType = 3;
        ArrayList<BasicBean> data = new ArrayList<>();
        data.add(report);

        DiagnoseActivity.diagnoseBusiness.dealSkyLogic(data);
        Steps.settle();

        assertNotEquals(main.getString(R.string.report_show_upload_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(new ArrayList<String>(), sent);
    }
}
