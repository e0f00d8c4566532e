package com.renvenix.diagnosemodule.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.renvenix.diagnosemodule.bean.CompressorTest.CompressorTestUtl;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FuncMultiProgressUtil;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** What the app answers the diagnose engine, and the pin voltage it shows. */
@RunWith(RobolectricTestRunner.class)
public class DiagnoseReplyTest {
    private final List<byte[]> replies = new ArrayList<>();
    private final Messenger engine = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.add(msg.getData().getByteArray("cmd"));
        }
    });

    @Test
    public void negativePinVoltageBelowOneKeepsItsSign() {
        BasicPinData pin = new BasicPinData();
        pin.voltage_str = "-0.45";
        assertEquals("-0.45", pin.getVoltage_str());
        assertEquals(-0.45f, pin.getVoltage(), 0.001f);
    }

    @Test
    public void compressorPacketWithoutSubModeIsAnsweredAsAJsonError() {
        DiagnoseConstants.setDiagIdentity(0);
        CompressorTestUtl util = CompressorTestUtl.getInstance();
        util.mService = engine;
        util.parseJsonData("{\"istate\":1}");
        ShadowLooper.idleMainLooper();
        assertEquals(1, replies.size());
        String json = new String(replies.get(0), 3, replies.get(0).length - 4);
        assertEquals("{\"mode\":\"0x94\",\"error_code\":2}", json);
    }

    @Test
    public void batteryPacketThatFailsToParseStillGetsTheDefaultReply() {
        DiagnoseConstants.setDiagIdentity(0);
        FuncMultiProgressUtil util = FuncMultiProgressUtil.getInstance();
        util.setmService(engine);
        util.parseJsonData("{\"sub_mode\":\"0x0401\"}", new ArrayList<BasicBean>());
        ShadowLooper.idleMainLooper();
        assertEquals(1, replies.size());
        assertArrayEquals(new byte[]{0, 0, 1, 0}, replies.get(0));
    }
}
