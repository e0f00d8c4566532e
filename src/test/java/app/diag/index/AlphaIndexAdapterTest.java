package app.diag.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The A-Z make index of the history screens takes new makes from any thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlphaIndexAdapterTest {

    private static void layout(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 600);
    }

    @Test
    public void theListLaysOutTheNewMakesWhetherTheyComeFromTheMainOrAWorkerThread() throws Exception {
        final AlphaIndexAdapter adapter = new AlphaIndexAdapter(RuntimeEnvironment.getApplication());
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);

        adapter.setItems(new ArrayList<>(Arrays.asList("AUDI")));
        layout(list);
        assertEquals(1, list.getChildCount());

        adapter.setItems(new ArrayList<>(Arrays.asList("AUDI", "BMW")));
        layout(list);
        assertEquals(2, list.getChildCount());

        Thread worker = new Thread(() -> adapter.setItems(new ArrayList<>(Arrays.asList("AUDI", "BMW", "FORD"))));
        worker.start();
        worker.join();
        layout(list);
        assertEquals(2, list.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        layout(list);
        assertEquals(3, list.getChildCount());
    }
}
