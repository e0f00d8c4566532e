package abbi.io.abbisdk;

import static org.junit.Assert.assertEquals;

import android.view.View;

import abbi.io.abbisdk.model.WMPromotionObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A campaign's button: a tap is reported as its CTA. */
@RunWith(RobolectricTestRunner.class)
public class CtaViewFactoryTest {

    @Test
    public void buttonWithEmptyIdReportsItsTap() throws Exception {
        final long[] tapped = {0};
        View button = CtaViewFactory.createView(RuntimeEnvironment.getApplication(),
                new WMPromotionObject(new JSONObject("{\"_id\":7}")),
                new ContentElement(new JSONObject("{\"type\":\"btn\",\"id\":\"\",\"properties\":{\"text\":\"Next\"}}")),
                null, new CtaElement.CtaListener() {
                    @Override
                    public void onItemChanged(int position, Integer id, int ctaId) {
                    }

                    @Override
                    public void onCtaEvent(long ctaId, String cta, long promotionId) {
                        tapped[0] = ctaId;
                    }

                    @Override
                    public void onCtaTapped(AdManager cta) {
                    }

                    @Override
                    public void onItemUpdated(int position, Integer id, int ctaId) {
                    }
                });

        button.performClick();
        assertEquals(-1, tapped[0]);
    }
}
