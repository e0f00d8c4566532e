package app.util5;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;

import com.renvenix.x431pro.activity.diagnose.fragment.InputKeyWindowsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CharLimitFilterTest {

    /** A grouped input field of the diagnose input dialog, set up as InputKeyWindowsFragment does. */
    @Test
    public void pastedWordWithAForbiddenCharIsRefusedWhileGroupingStays() {
        Context context = RuntimeEnvironment.getApplication();
        InputKeyWindowsFragment fragment = new InputKeyWindowsFragment();
        fragment.mContext = context;
        EditText edit = new EditText(context);
        fragment.applyInputFilter(edit, 16, 4, "#");
        fragment.addFormatWatcher(edit, 4);

        edit.setText("123456");
        assertEquals("1234 56", edit.getText().toString());

        edit.getText().append("7#8");
        assertEquals("1234 56", edit.getText().toString());
    }
}
