/*
 * Keeps, in one lazily created shared instance, the promotions, campaigns, live and draft guides,
 * and notices that other code loads and sets. Every list except notices stays null until set. The
 * lookups scan linearly and return null for a null key, an unset list or no match. updatePromotion
 * swaps an entry in place, while the setters replace whole lists by reference.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import java.util.ArrayList;
import java.util.List;

public class PromotionStore {

    public static PromotionStore instance;
    public ArrayList<WMPromotionObject> promotions;
    public List<CampaignItem> campaigns;
    public List<ContentItem> liveGuides;
    public List<ContentItem> draftGuides;
    public ArrayList<NoticeItem> notices = new ArrayList<>();

    public static PromotionStore getInstance() {
        if (instance == null) {
            instance = new PromotionStore();
        }
        return instance;
    }

    /**
     * Entries that are null or have a null id are skipped; the first entry whose id equals cmid
     * wins.
     */
    public CampaignItem findCampaign(String cmid) {

        if (cmid == null) {
            return null;
        }
        if (campaigns != null) {
            for (int i = 0; i < campaigns.size(); i++) {
                CampaignItem item = campaigns.get(i);
                if (item != null && item.getId() != null && item.getId().equals(cmid)) {
                    return campaigns.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Compares ids by value and returns the first match; getPromotion(long) and getPromotionById
     * both delegate here.
     */
    public WMPromotionObject findPromotion(long promotionId) {

        if (this.promotions == null) {
            return null;
        }

        for (WMPromotionObject promotion : this.promotions) {
            if (promotion.getPromotionId() == promotionId) {
                return promotion;
            }
        }
        return null;
    }

    /**
     * Replaces only the first entry with the same id; an unknown promotion is not added, and an
     * unset list leaves nothing to update.
     */
    public void updatePromotion(WMPromotionObject promotion) {
        if (promotions == null) {
            return;
        }
        for (int i = 0; i < promotions.size(); i++) {
            WMPromotionObject item = promotions.get(i);
            if (item.getPromotionId() == promotion.getPromotionId()) {
                promotions.set(i, promotion);
                break;
            }
        }
    }

    public void setPromotions(ArrayList<WMPromotionObject> promotions) {
        this.promotions = promotions;
    }

    public void setCampaigns(List<CampaignItem> campaigns) {
        this.campaigns = campaigns;
    }

    public ArrayList<WMPromotionObject> getPromotions() {
        return promotions;
    }

    public void setNotices(ArrayList<NoticeItem> notices) {
        this.notices = notices;
    }

    public void setDraftGuides(List<ContentItem> draftGuides) {
        this.draftGuides = draftGuides;
    }

    public List<CampaignItem> getCampaigns() {
        return campaigns;
    }

    public List<ContentItem> getDraftGuides() {
        return draftGuides;
    }

    public void setLiveGuides(List<ContentItem> liveGuides) {
        this.liveGuides = liveGuides;
    }

    public List<ContentItem> getLiveGuides() {
        return this.liveGuides;
    }

    public ArrayList<NoticeItem> getNotices() {
        return notices;
    }

    public WMPromotionObject getPromotion(long promotionId) {
        return findPromotion(promotionId);
    }

    public WMPromotionObject getPromotionById(long promotionId) {
        return findPromotion(promotionId);
    }

    /** The step experience whose id is the element key, looked up in the promotions' steps. */
    public PromotionEntry getPromotion(String elementKey) {
        // Only PromotionData entries are searched, and each call wraps the first matching step's
        // item in a new PromotionEntry.
        if (elementKey == null || promotions == null) {
            return null;
        }
        for (WMPromotionObject promotion : promotions) {
            if (!(promotion instanceof PromotionData)) {
                continue;
            }
            List<CaptureStep> steps = ((PromotionData) promotion).getSteps();
            for (CaptureStep step : steps) {
                ExperienceItem item = step.getExperienceItem();
                if (item != null && elementKey.equals(item.getId())) {
                    return new PromotionEntry(item);
                }
            }
        }
        return null;
    }

    /** The account's campaigns as the preview loads them. */
    public void setItems(ArrayList<CampaignItem> items) {
        setCampaigns(items);
    }

    /**
     * Both selection getters return the same campaigns list object as getCampaigns.
     */
    public List<CampaignItem> getMultiSelectItems() {
        return campaigns;
    }

    public List<CampaignItem> getSingleSelectItems() {
        return campaigns;
    }
}
