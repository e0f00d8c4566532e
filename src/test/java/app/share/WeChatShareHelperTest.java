package app.share;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A web page shared to WeChat with its thumbnail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeChatShareHelperTest {

    /** The 48 pixel launcher icon decodes at 500 dpi to 150 by 150, the thumbnail's own size. */
    @Test
    @Config(qualifiers = "500dpi")
    public void thumbnailAlreadyOfItsSizeIsShared() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        Shadows.shadowOf(app.getPackageManager()).installPackage(wechat);

        WeChatShareHelper.getInstance().shareWebpage("http://example.test/report", "Report", "Shared", R.mipmap.ic_launcher);

        Intent sent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("Report\nShared\nhttp://example.test/report", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
