package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The waits and a user's steps that the tests share. */
public final class Steps {

    /** A step of a test, such as a tap that lets the program's work run after it. */
    public interface Step {
        void run() throws Exception;
    }

    private Steps() {
    }

    /** Runs the main looper for a second while the program's background work (lists, links) finishes. */
    public static void settle() throws InterruptedException {
        settle(20, 0);
    }

    /** Runs the main looper the rounds given, moving its clock on by clockMillis each, with 50 ms between for background work. */
    public static void settle(int rounds, long clockMillis) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper(clockMillis, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** Runs the main looper until the condition holds (the stand-ins answer on their own threads). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A finger's touch, down then up, at the centre of a row of the list. */
    public static void touch(ViewGroup list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A dialog's field given a refused entry and confirmed: the dialog stays and a toast says why;
     * then the taken entry, confirmed.
     */
    public static void refusedThenTaken(Dialog dialog, EditText field, String refused, String why, String taken,
            Step confirm) throws Exception {
        field.setText(refused);
        confirm.run();
        assertEquals(why, ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        field.setText(taken);
        confirm.run();
    }

    /** Writes the text to the file, making its folder. */
    public static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
    }
}
