package com.renvenix.x431pro.activity.shareMaintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The payment error dialog, turned with the screen: it keeps its message and Exit still closes it. */
@RunWith(RobolectricTestRunner.class)
public class DialogMessagePayErrorActivityTest {

    @Test
    public void aRecreatedDialogKeepsItsMessageAndClosesByExit() {
        ActivityController<DialogMessagePayErrorActivity> controller = Robolectric.buildActivity(DialogMessagePayErrorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DialogMessagePayErrorActivity.class)
                        .putExtra("strMessage", "Payment failed")).setup();
        controller.recreate();
        DialogMessagePayErrorActivity dialog = controller.get();
        assertEquals("Payment failed", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        View exit = dialog.findViewById(R.id.tv_exit);
        assertTrue(exit.isShown() && exit.isEnabled());
        exit.performClick();
        assertTrue(dialog.isFinishing());
    }
}
