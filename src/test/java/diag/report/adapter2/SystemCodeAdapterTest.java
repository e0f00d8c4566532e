package diag.report.adapter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.diag.model.SelectMenu;
import app.diag.model.SelectMenu.MenuNode;
import app.diag.model.SelectMenu.MenuNode.MenuOption;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The merged code report marks only systems with codes as faulty, also on recycled rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemCodeAdapterTest {

    @Test
    public void recycledRowOfAFaultySystemShowsANormalSystemPlain() {
        Context context = RuntimeEnvironment.getApplication();
        MenuOption code = new MenuOption();
        code.label = "P0101";
        code.value = "Mass air flow circuit";
        MenuNode faulty = new MenuNode();
        faulty.setCode("ENG");
        faulty.setName("Engine");
        faulty.setChildren(new ArrayList<>(Arrays.asList(code)));
        MenuNode normal = new MenuNode();
        normal.setCode("ABS");
        normal.setName("ABS");
        normal.setChildren(new ArrayList<MenuOption>());
        SelectMenu before = new SelectMenu();
        before.items = new ArrayList<>();
        SelectMenu after = new SelectMenu();
        after.items = new ArrayList<>();
        SystemCodeAdapter adapter = new SystemCodeAdapter(context,
                Arrays.asList(faulty, normal), 1, before, after);
        FrameLayout parent = new FrameLayout(context);
        TextView freshName = adapter.getView(1, null, parent).findViewById(R.id.tv_systemname);

        View row = adapter.getView(0, null, parent);
        TextView name = row.findViewById(R.id.tv_systemname);
        assertNotNull(name.getCompoundDrawables()[0]);
        adapter.getView(1, row, parent);

        assertEquals("ABS", name.getText().toString());
        assertNull(name.getCompoundDrawables()[0]);
        assertFalse(name.getTypeface() != null && name.getTypeface().isBold());
        assertEquals(freshName.getTextSize(), name.getTextSize(), 0.01f);
    }
}
