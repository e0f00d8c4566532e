package app.diag.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import android.app.Application;

import com.renvenix.x431.diag.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The system-error list inflates its row layout and marks the systems already chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemErrorAdapterTest {

    @Test
    public void rowsShowTheSystemAndMarkTheChosenOnes() {
        Context context = RuntimeEnvironment.getApplication();
        SystemErrorAdapter adapter = new SystemErrorAdapter(context,
                Arrays.asList("ABS", "Engine"), Collections.singletonList("Engine"));
        FrameLayout parent = new FrameLayout(context);

        View first = adapter.getView(0, null, parent);
        View second = adapter.getView(1, null, parent);

        CheckBox box = first.findViewById(R.id.cb_choose_system_error);
        assertNotNull(box);
        assertEquals("ABS", box.getText().toString());
        assertFalse(first.isActivated());
        assertTrue(second.isActivated());
    }
}
