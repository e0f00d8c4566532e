package diag.report.adapter2;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The report's favourite pictures. */
@RunWith(RobolectricTestRunner.class)
public class ImageFlexAdapterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aSecondPictureRowShowsThePictures() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = folder.newFile("photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(photo.getPath());
        ImageFlexAdapter adapter = new ImageFlexAdapter(context, paths);
        FrameLayout parent = new FrameLayout(context);

        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(parent, 1);
        adapter.onBindViewHolder(first, 1);
        // The first row was recycled or the list built anew: another row takes the pictures.
        ImageFlexAdapter.FlexContainerHolder second = (ImageFlexAdapter.FlexContainerHolder) adapter.onCreateViewHolder(parent, 1);
        adapter.onBindViewHolder(second, 1);

        assertEquals(1, second.flexLayout.getChildCount());
    }
}
