package app.blackbox.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.ethernet.model.BluetoothResponse;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.maxflight.model.DsBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The black-box sync's records: a 2901 reply is split into records, each decoded into data-stream beans. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolCodecTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static BluetoothResponse reply(boolean ok, int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        return new BluetoothResponse(ok, data);
    }

    @Test
    public void replyWithTwoRecordsGivesOneBeanGroupPerRecord() {
        // record 1: rpm 0x1AF8, coolant 123, trouble code 0x0133, time 0x5F5E1000;
        // record 2: speed 80 km/h, time 0x5F5E1001
        BluetoothResponse response = reply(true, 0x00,
                0x00, 0x0C, 0x0C, 0x1A, 0xF8, 0x05, 0x7B, 0x02, 0x01, 0x33, 0x5F, 0x5E, 0x10, 0x00,
                0x00, 0x00, 0x06, 0x0D, 0x50, 0x5F, 0x5E, 0x10, 0x01);

        List<List<DsBean>> groups = ProtocolCodec.getInstance().parseDsPackets(response, context);

        assertEquals(2, groups.size());
        List<DsBean> first = groups.get(0);
        assertEquals(3, first.size());
        assertBean(first.get(0), R.string.blackbox_datastream_0c, "1726.00", "RPM", 0x0C, 1600000000L);
        assertBean(first.get(1), R.string.blackbox_datastream_05, "83", "degC", 0x05, 1600000000L);
        DsBean dtc = first.get(2);
        assertEquals(context.getString(R.string.blackbox_datastream_02), dtc.getName());
        assertEquals("P0133", dtc.getValue());
        assertBean(groups.get(1).get(0), R.string.blackbox_datastream_0d, "80", "km/h", 0x0D, 1600000001L);
    }

    private void assertBean(DsBean bean, int name, String value, String unit, int pid, long time) {
        assertEquals(context.getString(name), bean.getName());
        assertEquals(value, bean.getValue());
        assertEquals(unit, bean.getUnit());
        assertEquals(pid, bean.getPid());
        assertEquals(time, bean.getTime());
    }

    @Test
    public void troubleCodeLetterComesFromTheTopTwoBits() {
        DataStreamDecoder decoder = new DataStreamDecoder(context);
        String[] letters = {"P", "C", "B", "U"};
        for (int i = 0; i < 4; i++) {
            String code = decoder.formatDtcCode((byte) (i * 64 + 0x01), (byte) 0x23);
            assertEquals(letters[i] + "0123", code);
        }
    }

    @Test
    public void lampIsBit7AndEachSensorMapBitIsOneSensor() {
        DataStreamDecoder decoder = new DataStreamDecoder(context);
        // 0x82: lamp on, two trouble codes; 0x03: sensors 1 and 2 of bank 1
        assertEquals("ON", decoder.formatMilStatus((byte) 0x82));
        assertEquals("OFF", decoder.formatMilStatus((byte) 0x01));
        assertEquals("B11-S12", decoder.formatSensorMapA((byte) 0x03));
        assertEquals("B12-S11", decoder.formatSensorMapB((byte) 0x05));
    }

    @Test
    public void failedShortOrMalformedRepliesKeepOnlyTheWholeRecordsBeforeTheFault() {
        ProtocolCodec codec = ProtocolCodec.getInstance();
        // not accepted by the device
        assertTrue(codec.parseDsPackets(reply(false, 0x00, 0x00, 0x06, 0x0D, 0x50, 0, 0, 0, 1), context).isEmpty());
        // record shorter than its 4-byte time
        assertTrue(codec.parseDsPackets(reply(true, 0x00, 0x00, 0x03, 0x0D, 0x50, 0), context).isEmpty());
        // record longer than the reply
        assertTrue(codec.parseDsPackets(reply(true, 0x00, 0x00, 0x20, 0x0D, 0x50, 0, 0, 0, 1), context).isEmpty());
        // second record holds an unknown field id (0x7F): the first record's group is kept
        List<List<DsBean>> groups = codec.parseDsPackets(reply(true, 0x00,
                0x00, 0x06, 0x0D, 0x50, 0, 0, 0, 1,
                0x00, 0x00, 0x06, 0x7F, 0x50, 0, 0, 0, 2), context);
        assertEquals(1, groups.size());
        assertEquals("80", groups.get(0).get(0).getValue());
    }
}
