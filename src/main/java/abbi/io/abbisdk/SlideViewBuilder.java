package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the views a promotion shows and puts them on the current screen: a walkthrough's step
 * as an overlay on its element, a native survey as a form, and any other campaign as its content
 * elements in a list. Each closes through the given handler.
 */
public class SlideViewBuilder {

    public static List<BasePromotionView> buildSlides(WMPromotionObject promotion, AdManager.Listener listener, CloseHandler handler) {
        List<BasePromotionView> slides = new ArrayList<>();
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        ViewGroup root = ViewUtils.getRootLayout();
        if (promotion == null || activity == null || root == null) {
            return slides;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        BasePromotionView slide;
        if (promotion instanceof Walkthrough) {
            slide = new OverlayPromotionView(activity, params, promotion, ctaListener(listener));
        } else if (promotion.isNativeSurvey()) {
            slide = new SurveyPromotionView(activity, params, promotion, listener);
        } else {
            slide = new BasePromotionView(activity, params);
            List<ContentElement> elements = promotion instanceof Screen ? ((Screen) promotion).getElements() : null;
            if (elements != null) {
                RecyclerView list = new RecyclerView(activity);
                list.setLayoutManager(new LinearLayoutManager(activity));
                RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                list.setAdapter(new PromotionAdapter(activity, elements, promotion, itemParams, ctaListener(listener)));
                RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                listParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                slide.addView(list, listParams);
            }
        }
        slide.setHandler(handler);
        root.addView(slide);
        slides.add(slide);
        return slides;
    }

    private static CtaElement.CtaListener ctaListener(final AdManager.Listener listener) {
        if (listener instanceof CtaElement.CtaListener || listener == null) {
            return (CtaElement.CtaListener) listener;
        }
        return new CtaElement.CtaListener() {
            @Override
            public void onItemChanged(int position, Integer id, int ctaId) {
                listener.onItemChanged(position, id, ctaId);
            }

            @Override
            public void onCtaEvent(long ctaId, String cta, long promotionId) {
                listener.onCtaEvent(ctaId, cta, promotionId);
            }

            @Override
            public void onCtaTapped(AdManager cta) {
                listener.onCtaTapped(cta);
            }

            @Override
            public void onItemUpdated(int position, Integer id, int ctaId) {
                listener.onItemUpdated(position, id, ctaId);
            }
        };
    }
}
