package app.can.analyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ui.dialog2.FileSelectDialog;
import app.util5.PathUtil;
import host.Steps;

/** The CAN analyzer's settings page sets CHii to CAN FD; its send table keeps a row's check while the list scrolls and its count and frame fields take digits; its bus table imports a saved file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CanAnalyzerViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void disconnect() {
        DiagnoseConstants.driviceConnStatus = false;
    }

    private static void tap(View view) {
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void chiiProtocolBoxSetsCanFd() {
        CanAnalyzerSettingView settings = new CanAnalyzerSettingView(activity);
        activity.setContentView(settings);
        ShadowLooper.idleMainLooper();
        CheckBox protocol = settings.findViewById(R.id.cb_ch2_agreement_type);

        tap(protocol);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = popup.getContentView().findViewById(R.id.listview);
        ShadowLooper.idleMainLooper();
        assertEquals(2, items.getAdapter().getCount());
        Steps.touch(items, items.getChildAt(1));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(CanProtocolType.CAN_FD, settings.getChiiSettingParams().getProtocol());
        assertEquals("CAN FD", protocol.getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_ch2_data_baud_rate_container).getVisibility());
    }

    @Test
    public void checkedRowStaysCheckedWhenTheTableScrolls() {
        CanSendView send = new CanSendView(activity);
        CanAnalyzerSettingView settings = new CanAnalyzerSettingView(activity);
        send.setChiSettingParams(settings.getChiSettingParams());
        send.setChiiSettingParams(settings.getChiiSettingParams());
        activity.setContentView(send);
        List<List<DiagItem>> sent = new ArrayList<>();
        send.setEditMessageListener(sent::add);
        ((EditText) send.findViewById(R.id.et_send_id)).setText("7E0");
        ((EditText) send.findViewById(R.id.et_data)).setText("0201");
        ((EditText) send.findViewById(R.id.et_send_count)).setText("1");
        ((EditText) send.findViewById(R.id.et_send_frame)).setText("100");
        tap(send.findViewById(R.id.bt_add_to_table));
        ((EditText) send.findViewById(R.id.et_send_id)).setText("7E1");
        for (int i = 1; i < 20; i++) {
            tap(send.findViewById(R.id.bt_add_to_table));
        }
        ListView table = send.findViewById(R.id.can_analyzer_send_data_gridview);
        assertTrue(table.getLastVisiblePosition() < 19);

        tap(table.getChildAt(0).findViewById(R.id.cbox_item));
        // a finger's scroll down and back: the row views that leave are reused for the rows that come in
        int rowHeight = table.getChildAt(0).getHeight();
        for (int step : new int[]{rowHeight, -rowHeight}) {
            for (int i = 0; i < 19; i++) {
                table.scrollListBy(step);
                ShadowLooper.idleMainLooper();
            }
        }
        assertEquals(0, table.getFirstVisiblePosition());
        assertTrue(((CheckBox) table.getChildAt(0).findViewById(R.id.cbox_item)).isChecked());
        DiagnoseConstants.driviceConnStatus = true;
        tap(send.findViewById(R.id.bt_start));

        assertEquals(1, sent.size());
        assertEquals(1, sent.get(0).size());
        assertEquals("000007E0", sent.get(0).get(0).getCanId());
    }

    @Test
    public void countAndFrameFieldsTakeDigitsOnly() {
        CanSendView send = new CanSendView(activity);
        activity.setContentView(send);
        for (int id : new int[]{R.id.et_send_count, R.id.et_send_frame}) {
            EditText field = send.findViewById(id);
            field.requestFocus();
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5));
            assertEquals("5", field.getText().toString());
        }
    }

    @Test
    public void rowTappedWhileASavedFileIsImported() throws Exception {
        CanBusMessageView bus = new CanBusMessageView(activity);
        activity.setContentView(bus);
        StringBuilder saved = new StringBuilder("Line | Tx/Rx | ABS_Time_us | CH | Type |   CanID  | DLC | Data\n");
        for (int i = 0; i < 30; i++) {
            if (i < 25) {
                bus.addMessage(new CanMessage());
            }
            saved.append(i + 1).append("  |   Rx  |   ").append(i).append("  | 1  |   S  | 7E8 | 2 | 41 00\n");
        }
        bus.refreshView();
        ShadowLooper.idleMainLooper();
        Steps.write(new File(PathUtil.getDataPath() + "/CanMessageData/run.txt"), saved.toString());
        tap(bus.findViewById(R.id.bt_export_data));
        FileSelectDialog pick = (FileSelectDialog) ShadowDialog.getLatestDialog();
        assertTrue(pick.listView.getChildAt(0).isShown());
        pick.listView.performItemClick(pick.listView.getChildAt(0), 0, 0);

        // the loading dialog is cancelable: a tap on a row while the import worker reads the file
        ListView table = bus.findViewById(R.id.can_analyzer_receive_data_listView);
        Thread.sleep(200);
        Steps.touch(table, table.getChildAt(0));
        ShadowLooper.idleMainLooper();

        assertEquals(30, table.getCount());
        assertEquals("7E8", ((TextView) table.getChildAt(0).findViewById(R.id.tv_canId)).getText().toString());
    }
}
