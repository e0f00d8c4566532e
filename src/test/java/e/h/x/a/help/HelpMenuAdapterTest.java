package e.h.x.a.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.help.HelpFileInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The help list grouped by module: a row scrolled into view shows its own group and opens its own file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class HelpMenuAdapterTest {

    @Test
    public void aRowScrolledIntoViewShowsAndOpensItsOwnGroup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<HelpFileInfo> files = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            HelpFileInfo file = new HelpFileInfo();
            file.setModule("Module " + i);
            file.setTitle("Guide " + i);
            file.setContent("guide" + i + ".html");
            file.setImagePath("help/none.png");
            files.add(file);
        }
        final List<String> opened = new ArrayList<>();
        HelpMenuAdapter adapter = new HelpMenuAdapter(activity, activity.getAssets(), activity.getLayoutInflater());
        adapter.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 3) opened.add(msg.getData().getString(HelpConstants.openHtmlFileKey));
            }
        });
        adapter.setHelpList(files);
        String last = (String) adapter.groups.keySet().toArray()[11];
        adapter.setSelectedKey(last);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 120));
        ShadowLooper.idleMainLooper();

        // scrolled to the end, the rows of the first groups are handed back for the last ones
        while (list.getLastVisiblePosition() < 11) {
            list.scrollListBy(10);
            ShadowLooper.idleMainLooper();
        }
        View row = list.getChildAt(11 - list.getFirstVisiblePosition());
        assertEquals(last, ((TextView) row.findViewById(R.id.module_title)).getText().toString());
        TextView title = (TextView) row.findViewById(R.id.module_item_title);
        assertEquals("Guide " + last.substring(7), title.getText().toString());
        View file = row.findViewById(R.id.module_item);
        assertTrue(file.isShown() && file.isEnabled());
        file.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("guide" + last.substring(7) + ".html", opened.get(0));
    }
}
