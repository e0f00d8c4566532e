package abbi.io.abbisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import abbi.io.abbisdk.model.WMPromotionObject;
import abbi.io.abbisdk.powermode.ui.testcampaigns.WMPromotionsActivity;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The README's in-app guidance example: started with the campaigns it is given, it lists them and a tap chooses one. */
@RunWith(RobolectricTestRunner.class)
public class GuidanceExampleTest {

    @Test
    public void givenPromotionIsListed() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Context context = application;

        // README example, as it stands there.
        ABBI.start("app-id", "access-key", application);
        DataStore.getInstance().save("PROMOTION_CONTENT", "{\"7\":{\"content_type\":\"PROMOTION_BUILDER\"}}");
        PromotionManager promotions = new PromotionManager(new JSONObject(
                "{\"__ctx__\":{},\"*\":[{\"_id\":7,\"name\":\"Welcome\",\"enabled\":true,\"cap\":-1,\"trigger\":0}]}"), true);
        CounterManager.getInstance().setPromotionManager(promotions);
        PromotionStore.getInstance().setPromotions(new ArrayList<WMPromotionObject>(promotions.promotionsById.values()));
        Intent intent = new Intent(context, WMPromotionsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        Intent started = shadowOf(application).getNextStartedActivity();
        WMPromotionsActivity chooser = Robolectric.buildActivity(WMPromotionsActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = chooser.findViewById(R.id.abbi_walk_power_mode_layout);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Welcome", ((WMPromotionObject) list.getAdapter().getItem(0)).getName());

        list.performItemClick(null, 0, 0);
        assertTrue(chooser.isFinishing());
    }
}
