package app.condition.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.renvenix.diagnosemodule.bean.BasicSaveAndQueryWithConditionBean;
import com.renvenix.diagnosemodule.bean.BasicSaveAndQueryWithConditionBean.BasicConditionBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.can.host.DiagnoseController;
import app.util5.CarInfo;
import e.h.x.h.diagnose.DiagnoseFlow;

/** A query from diagnosis is always answered, so diagnosis does not wait for ever. */
@RunWith(RobolectricTestRunner.class)
public class DiagReportHandlerTest {
    private final DiagnoseFlow flow = DiagnoseFlow.instance;
    private final ConditionDbManager db = ConditionDbManager.instance;

    @After
    public void restore() {
        DiagnoseFlow.instance = flow;
        ConditionDbManager.instance = db;
    }

    @Test
    public void queryMatchingNothingGetsTheNoDataReply() {
        DiagnoseFlow.instance = new DiagnoseFlow();
        DiagnoseFlow.instance.setDiagReport(new CarInfo());
        final List<byte[]> replies = new ArrayList<>();
        DiagnoseController sender = (DiagnoseController) Proxy.newProxyInstance(
                DiagnoseController.class.getClassLoader(), new Class<?>[]{DiagnoseController.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendData") && "82".equals(args[0])) {
                        replies.add((byte[]) args[1]);
                    }
                    return null;
                });
        BasicConditionBean condition = new BasicConditionBean();
        condition.setSn(1);
        condition.setStrDefault("ECU 7");
        BasicSaveAndQueryWithConditionBean query = new BasicSaveAndQueryWithConditionBean();
        query.setSubType(2);
        query.setFunctionType(3);
        query.setSoftID("PKG2");
        query.getArrCondition().add(condition);

        new DiagReportHandler(RuntimeEnvironment.getApplication(), sender).handleRequest(query);

        assertEquals(1, replies.size());
        assertArrayEquals(new byte[]{0, 0, 1, 0, 0}, replies.get(0));
    }
}
