/*
 * Builds the set of campaigns for a session from a server payload and turns each into a stored
 * promotion object. The constructor logs each campaign in the "*" array, keeps those that pass
 * impression caps or carry an API key, and then either restores their content from the
 * "PROMOTION_CONTENT" snapshot or fetches it, comparing revision ids against the "PROMOTION_DATA"
 * snapshot. Each stored campaign is indexed by id and event key, sorted into the session or
 * launcher list, and scanned for links to further promotions, which are fetched recursively, and
 * for images, which are preloaded. When fetchedCount equals the number of active campaigns, the
 * lists are sorted by priority, fetched content is saved for offline use and the Dispatcher is
 * told the promotions are ready.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionManager {
    /**
     * Event key to the stored promotions sharing it, each bucket in store order; a null event key
     * is allowed by HashMap and gets its own bucket.
     */
    public Map<String, List<WMPromotionObject>> promotionsByEvent = new HashMap<>();
    /**
     * Every stored promotion by id, including linked promotions that are reached only through
     * links and appear in no other collection.
     */
    public Map<Long, WMPromotionObject> promotionsById = new HashMap<>();
    /**
     * Promotions with a STATIC trigger that had not reached their capping limit when stored; they
     * are sorted by descending priority once all active campaigns are counted.
     */
    public List<WMPromotionObject> sessionPromotions = Collections.synchronizedList(new ArrayList<WMPromotionObject>());
    public List<WMPromotionObject> launcherPromotions = Collections.synchronizedList(new ArrayList<WMPromotionObject>());
    /**
     * Number of active campaigns whose storing has finished, with or without content;
     * storeFetchedPromotion compares it with activeCampaigns.size() to detect completion, and it
     * is atomic because server callbacks may finish on other threads.
     */
    public AtomicInteger fetchedCount = new AtomicInteger();
    /**
     * Raw content objects of fetched and linked promotions, held until saveOfflineContent writes
     * them under "PROMOTION_CONTENT" and clears the list.
     */
    public List<JSONObject> offlineContent = new ArrayList<>();
    /**
     * Maps each onboarding list's item-id to completion-goal map to the id of the campaign that
     * owns it; the key is compared by content, so two lists with equal item maps share one entry
     * and the later id wins.
     */
    public final Map<Map<String, String>, Long> onboardingGoals = new HashMap<>();
    public PromotionContext context;
    /**
     * Union of capped and key-triggered campaigns; its size is the target fetchedCount must reach
     * before the completion steps run.
     */
    public List<JSONObject> activeCampaigns = new ArrayList<>();


    /**
     * The local variables context and offlineContent shadow the fields of the same names, so
     * within this constructor offlineContent is the JSON snapshot, not the list.
     */
    public PromotionManager(JSONObject struct, boolean tryCache) {
        try {
            JSONObject cachedPromotions = DataStore.getInstance().getJson("PROMOTION_DATA");
            JSONObject offlineContent = DataStore.getInstance().getJson("PROMOTION_CONTENT");
            // getJSONObject throws when "__ctx__" is absent; the outer catch then only logs, so no
            // campaign is processed and notifyDataFetched is not called.
            JSONObject context = struct.getJSONObject("__ctx__");
            this.context = new PromotionContext(context);
            // Registers the context elements before any campaign work so the element tracker has
            // them when promotions are evaluated.
            registerContext();

            // A missing "*" array is treated like an empty payload: nothing is fetched and
            // data-fetched is broadcast at once.
            JSONArray data = struct.optJSONArray("*");

            if (data != null) {
                List<JSONObject> receivedCampaigns = new ArrayList<>();
                StringBuilder log = new StringBuilder();
                log.append("List of campaigns received:\n");
                for (int a = 0; a < data.length(); a++) {
                    JSONObject object = data.getJSONObject(a);
                    // describeCampaign reads display counts, history and CTA interactions for the
                    // log only; it does not affect which campaigns are kept.
                    log.append(describeCampaign(a, object));
                    receivedCampaigns.add(object);
                }

                if (!receivedCampaigns.isEmpty()) {
                    Logger.info(log.toString());
                }

                // Both filters read the full received list, so a keyed campaign over its cap still
                // reaches activeCampaigns through filterKeyed.
                List<JSONObject> cappedCampaigns = filterByCaps(receivedCampaigns);
                List<JSONObject> triggeredCampaigns = filterKeyed(receivedCampaigns);

                this.activeCampaigns = mergeCampaigns(cappedCampaigns, triggeredCampaigns);

                // With no active campaigns the completion branch in storeFetchedPromotion can
                // never run, so data-fetched is broadcast here instead of onPromotionsReady.
                if (activeCampaigns.isEmpty()) {
                    notifyDataFetched();
                } else if (tryCache && !AppState.getInstance().isPreviewMode()) {
                    // This passes offlineContent (the "PROMOTION_CONTENT" snapshot) as the cache,
                    // not "PROMOTION_DATA". Campaigns missing from it are stored as nothing but
                    // still increment fetchedCount.
                    restoreFromCache(activeCampaigns, offlineContent);
                } else {
                    // Fetching compares each campaign's revision_id with the "PROMOTION_DATA"
                    // snapshot and uses the "PROMOTION_CONTENT" entry on a match; otherwise
                    // content comes from the server.
                    fetchEach(activeCampaigns, cachedPromotions, offlineContent);
                }
                // Uses every received campaign, not only the active ones, so an onboarding
                // attribute survives while its campaign is still sent even if it is capped out.
                removeStaleGoalAttributes(receivedCampaigns);
            } else {
                notifyDataFetched();
            }
        } catch (Exception ex) {
            Logger.error("failed to get data " + ex.getMessage());
        }
    }

    /**
     * Builds one numbered log entry; for index 0, id 42, no cap field and priority 3 it reads "1.
     * \tCampaign 42 with impression limit 1 with priority 3 was seen N times" plus optional
     * history and CTA lines.
     */
    private String describeCampaign(int index, JSONObject campaign) {
        StringBuilder sb = new StringBuilder();
        Long id = campaign.optLong("_id");
        // A missing cap defaults to 1 here and in filterByCaps, while -1 means unlimited.
        int cap = campaign.optInt("cap", 1);
        String capDescription = cap == -1 ? "unlimited impressions" : "impression limit " + cap;
        sb.append(index + 1).append(". \tCampaign ").append(id).append(" with ").append(capDescription);
        String key = campaign.optString("key");
        sb.append(TextUtils.isEmpty(key) ? "" : " with API trigger key " + key);
        sb.append(" with priority " + campaign.optInt("priority", 1));
        int displayCount = StorageManager2.getInstance().getDisplayCount(id);
        sb.append(" was seen ").append(displayCount).append(" times\n");

        if (CampaignHistory.getInstance().wasShownInPreviousSession(id)) {
            sb.append("\tCampaign ").append(id).append(" was seen in a previous session").append("\n");
        }

        ArrayList<String> ctas = CtaManager.getInstance().getInteractedCtas(id);
        if (!ctas.isEmpty()) {
            sb.append("\tCampaign ").append(id).append(" was interacted by these CTAs: ").append(ctas).append("\n");
        }

        return sb.toString();
    }

    /**
     * @param schedules campaign data
     * @return the campaigns that can be triggered by key
     */
    private List<JSONObject> filterKeyed(List<JSONObject> schedules) {
        // A campaign qualifies only when optString("key") returns a non-empty string.
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject object : schedules) {
            if (!TextUtils.isEmpty(object.optString("key"))) {
                result.add(object);
            }
        }
        return result;
    }

    /**
     * @param cappedCampaigns      campaigns that passed the impression and cap filter
     * @param triggeredCampaigns   campaigns that can be triggered by keys
     * @return merged campaigns from both lists without duplicates
     */
    private List<JSONObject> mergeCampaigns(List<JSONObject> cappedCampaigns, List<JSONObject> triggeredCampaigns) {
        // JSONObject does not override equals or hashCode, so the set drops only the same instance
        // found in both lists, which holds here because both lists hold objects from
        // receivedCampaigns. The result's order follows hash iteration, not the input order.
        Set<JSONObject> cleanList = new HashSet<>();

        cleanList.addAll(cappedCampaigns);
        cleanList.addAll(triggeredCampaigns);

        return new ArrayList<>(cleanList);
    }

    /**
     * Returns null when the source is null or holds no object under name, letting callers treat a
     * missing cache entry as no local data.
     */
    private JSONObject optSection(String name, JSONObject from) {
        JSONObject object = null;
        try {
            if (from != null) {
                object = from.optJSONObject(name);
            }
        } catch (Exception ex) {
            Logger.error(ex.getLocalizedMessage());
        }
        return object;
    }

    /**
     * Copies scheduling fields from the schedule object onto the content object in place and
     * returns that same content object, or null if a put throws. Scalar fields are always
     * overwritten, using optInt/optLong defaults of 0 and "" and false when absent; actions are
     * copied only if content has none, and steps_filter, start_point and elements only when the
     * schedule has them.
     */
    public static JSONObject applyMetadata(JSONObject object, JSONObject content) {
        try {
            content.put("cap", object.optInt("cap"));
            content.put("priority", object.optInt("priority"));
            content.put("trigger", object.optInt("trigger"));
            content.put("type", object.optInt("type"));
            content.put("_id", object.optLong("_id"));
            content.put("name", object.optString("name"));
            content.put("enabled", object.optBoolean("enabled"));
            if (content.optJSONArray("actions") == null) {
                content.put("actions", object.optJSONArray("actions"));
            }
            if (object.optJSONObject("steps_filter") != null) {
                content.put("steps_filter", object.optJSONObject("steps_filter"));
            }
            if (object.optJSONObject("start_point") != null) {
                content.put("start_point", object.optJSONObject("start_point"));
            }
            if (object.optJSONObject("elements") != null) {
                content.put("elements", object.optJSONObject("elements"));
            }
            return content;
        } catch (Exception e) {
            Logger.error("Problem inserting promotion meta data to promotion object: " + e.getMessage());
        }
        return null;
    }

    @SuppressLint("DefaultLocale")
    private void registerOnboardingGoal(long id, ContentElement element) {
        try {
            if (element instanceof ContainerElement) {
                String elementType = ((ContainerElement) element).getKind();
                if (elementType != null && elementType.equals("onboarding-list")) {
                    List<ContentElement> elements = ((ContainerElement) element).getChildren();
                    Map<String, String> keys = new HashMap<>();
                    if (elements != null) {
                        for (ContentElement ce : elements) {
                            String type = ((ContainerElement) ce).getKind();
                            if (type != null && type.equals("onboarding-list-item")) {
                                keys.put(ce.getId(), ce.getProperties().optString("completionGoal", ""));
                            }
                        }
                    }
                    // An onboarding list with no children or no matching items still registers an
                    // empty map for this campaign id.
                    onboardingGoals.put(keys, id);

                    // The oblist_<id> attribute is only seeded when absent, so progress already
                    // stored for the user is not overwritten; for id 42 the key is "oblist_42".
                    if (SdkContext.getInstance().getUserAttributeStore().getAttribute(String.format("oblist_%d", id)) == null) {
                        ABBI.setUserAttribute(String.format("oblist_%d", id), GoalTracker.getInstance().getOnboardingListValue(id));
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("Failed to parse goals " + e.getMessage());
        }
    }

    private void indexByEvent(WMPromotionObject promotion) {
        // Appends to the bucket for the event key, creating a LinkedList bucket on first use;
        // storing the same promotion twice adds it twice.
        String key = promotion.getPromotionEventsData().getEventKey();
        if (promotionsByEvent.containsKey(key)) {
            promotionsByEvent.get(key).add(promotion);
        } else {
            List<WMPromotionObject> firedEvents = new LinkedList<>();
            firedEvents.add(promotion);
            promotionsByEvent.put(key, firedEvents);
        }
    }


    /**
     * Follows a link only if it is a promotion link or a safe-start link, takes the promotion id
     * out of it and fetches that promotion once per followed set. For a promotion link ending in
     * "promotion/42", split gives the text before and "42", so pid is "42". A pid that is empty or
     * not a number makes Long.parseLong throw NumberFormatException, which the calling methods
     * catch and log.
     */
    private void followLink(String href, Set<Long> followedObjects, final JSONObject metadata) {
        if (href != null && (LinkChecker.isPromotionLink(href) || CtaHandler.isSafeStartLink(href))) {

            PromotionEventsData.PresentationType type = LinkChecker.isPromotionLink(href)
                    ? PromotionEventsData.PresentationType.LINKED_PROMOTION
                    : PromotionEventsData.PresentationType.SAFE_START;
            String pid = "";

            if (type == PromotionEventsData.PresentationType.LINKED_PROMOTION) {
                String[] data = href.split("promotion/");
                if (data.length > 1) {
                    pid = data[1];
                }
            } else if (type == PromotionEventsData.PresentationType.SAFE_START) {
                LinkParser linkParser = new LinkParser(href);
                if (linkParser.getPromotionId() != null) {
                    pid = linkParser.getPromotionId();
                }
            }

            long id = Long.parseLong(pid);

            // The followed set is shared along one chain of links, so when A links to B and B
            // links back to A, A is already in the set and the cycle stops.
            if (id > 0 && !followedObjects.contains(id)) {
                followedObjects.add(id);
                fetchLinkedPromotion(followedObjects, id, type, metadata);
            }
        }
    }

    /**
     * Walkthroughs hold their content in steps, so each step is scanned as a separate screen with
     * the same followed set.
     */
    private void collectWalkthroughLinks(PromotionData data, Set<Long> followedObjects, final JSONObject metadata) {
        List<Screen> steps = data.getSteps();
        if (steps != null) {
            for (Screen p : steps) {
                collectLinks(p, followedObjects, metadata);
            }
        }
    }

    /**
     * Scans a screen's elements, including every nested container child, for links to follow and
     * preloads image and button-icon URLs so they are ready before display.
     */
    private void collectLinks(Screen step, Set<Long> followedObjects, final JSONObject metadata) {
        try {
            List<ContentElement> elements = step.getElements();

            // Works on a copy so flattening and scanning never modify the screen's own element
            // list.
            List<ContentElement> clone = elements != null ? new ArrayList<>(elements) : new ArrayList<ContentElement>();

            if (!clone.isEmpty()) {
                clone = flattenElements(clone);

                for (ContentElement element : clone) {
                    String link = element.getLink();
                    if (element.getRichText() != null) {
                        try {
                            // Rich-text links live in the "attributes.link" field of each op; they
                            // are followed before the element's own link.
                            JSONArray linkedOps = element.getRichText().optJSONArray("ops");
                            if (linkedOps != null) {
                                for (int i = 0; i < linkedOps.length(); i++) {
                                    JSONObject attrs = linkedOps.getJSONObject(i).optJSONObject("attributes");
                                    if (attrs != null && !attrs.optString("link").isEmpty()) {
                                        String insideLink = attrs.optString("link");
                                        followLink(insideLink, followedObjects, metadata);
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                            Logger.error("failed to get link from rich text " + ignored.getMessage());
                        }
                    }
                    followLink(link, followedObjects, metadata);
                    if (element.getType().equals("img")) {
                        String path = element.getImageUrl();
                        if (!TextUtils.isEmpty(path)) {
                            // Requests the image with no target view, which only warms the loader
                            // for later display.
                            ImageLoader2.getInstance().loadImage(path, (ImageView) null);
                        }
                    } else if (element.getType().equals("btn")) {
                        try {
                            // A button without an "icon" object makes optJSONObject return null
                            // and the chained call throw; the empty catch skips the icon and the
                            // scan continues with the next element.
                            String path = element.getProperties().optJSONObject("icon").optString("url");
                            if (!TextUtils.isEmpty(path)) {
                                ImageLoader2.getInstance().loadImage(path, (ImageView) null);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("Error: %s" + e.getMessage());
        }
    }

    /**
     * Stores every active campaign from the snapshot entry keyed by its id, or with null content
     * when no snapshot exists; either way storeFetchedPromotion counts each one, so the completion
     * step runs once the last one is stored.
     */
    private void restoreFromCache(List<JSONObject> activeCampaigns, JSONObject cachedPromotions) {
        if (cachedPromotions != null) {
            try {
                for (JSONObject promotion : activeCampaigns) {
                    JSONObject object = cachedPromotions.optJSONObject(String.valueOf(promotion.optLong("_id")));
                    // Passing true marks the content as cached, so the completion step does not
                    // write the snapshot back.
                    storeFetchedPromotion(object, promotion, true, cachedPromotions);
                }
            } catch (Exception ex) {
                Logger.error(ex.getLocalizedMessage());
            }
        } else {
            for (JSONObject promotion : activeCampaigns) {
                storeFetchedPromotion(null, promotion, true, null);
            }
        }
    }

    /**
     * Each campaign is resolved independently; completion is detected by counting in
     * storeFetchedPromotion, not by this loop finishing.
     */
    private void fetchEach(List<JSONObject> activeCampaigns, final JSONObject cachedPromotions, final JSONObject offlineContent) {
        for (final JSONObject content : activeCampaigns) {
            fetchPromotionFromServer(content, cachedPromotions, offlineContent);
        }
    }

    /**
     * Fetches a promotion reached through a link and stores it as a linked promotion of the given
     * presentation type. Ids already among activeCampaigns are skipped because they are fetched
     * and stored as campaigns of their own.
     */
    private void fetchLinkedPromotion(final Set<Long> followedObjects, final long id, final PromotionEventsData.PresentationType type, final JSONObject metadata) {
        try {
            for (final JSONObject o : activeCampaigns) {
                if (o.optLong("_id") == id) {
                    return;
                }
            }

            // "-1" is sent as the revision id when the metadata has no entry for this id;
            // otherwise that entry's revision_id is sent.
            String rid = "-1";

            if (metadata != null) {
                JSONObject linkedMetadata = metadata.optJSONObject(String.valueOf(id));
                if (linkedMetadata != null) {
                    rid = linkedMetadata.optString("revision_id");
                }
            }

            CampaignHistory.getInstance().fetchPromotion(id, rid, new ResponseCallback() {
                @Override
                public void onSuccess(JSONObject response, Map<String, List<String>> headers) {
                    storeLinkedPromotion(response, followedObjects, id, type, metadata);
                }

                @Override
                public void onError(JSONObject response, Error error) {
                    Logger.error("Couldn't get promotion: %d", id);

                    // On a failed request the metadata snapshot's own entry for this id, if any,
                    // is used as the promotion content.
                    JSONObject localData = optSection(String.valueOf(id), metadata);

                    if (localData != null) {
                        storeLinkedPromotion(localData, followedObjects, id, type, metadata);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(e);
            Logger.error("==ERR Failed to parse linked promotion" + e.getLocalizedMessage());
        }
    }


    /**
     * Stamps the id into the content as both _id and promotion_id so the saved snapshot keys it by
     * this id, then recurses into its links with the shared followed set. Linked promotions go
     * into promotionsById and the offline list only: they are not event-indexed, not placed in the
     * session or launcher lists, and not counted in fetchedCount.
     */
    private void storeLinkedPromotion(JSONObject content, Set<Long> followedObjects, long id, PromotionEventsData.PresentationType type, final JSONObject offlineContent) {
        try {
            if (content != null) {
                content.put("_id", id);
                content.put("promotion_id", id);
                WMPromotionObject promotion = WMPromotionObject.promotionWithData(content);
                if (promotion != null) {
                    promotion.setPromotionId(id);
                    promotion.getPromotionEventsData().setPresentationType(type);
                    promotionsById.put(id, promotion);
                    collectLinkedContent(promotion, followedObjects, offlineContent);
                    collectActionLinks(promotion, followedObjects, offlineContent);
                    PromotionManager.this.offlineContent.add(content);
                }
            } else {
                Logger.error("content promotion of id %s returned empty.", id);
            }
        } catch (Exception e) {
            Logger.error("Get promotion data by ID error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Tries the cache first; when the cache has no match, requests the content with revision "-1".
     * Both success and error store through storeFetchedPromotion, so every campaign counts toward
     * completion even when its request fails.
     */
    private void fetchPromotionFromServer(final JSONObject promotionSchedule, final JSONObject cachedPromotions, final JSONObject offlineContent) {
        try {
            final long id = promotionSchedule.optLong("_id");

            if (tryCachedPromotion(id, promotionSchedule, cachedPromotions, offlineContent)) {
                Logger.debug("got the campaign from the cache: " + id);
                return;
            }

            Logger.debug("promotion : " + id + " has new revisionId, taking promotion from the server");

            CampaignHistory.getInstance().fetchPromotion(id, "-1", new ResponseCallback() {
                @Override
                public void onSuccess(JSONObject data, Map<String, List<String>> headers) {
                    storeFetchedPromotion(data, promotionSchedule, false, offlineContent);
                }

                @Override
                public void onError(JSONObject errObj, Error error) {
                    Logger.error("getPromotionContent#httpCallCompletedWithError() error. res: " + (errObj != null ? errObj.toString() : "no json"));
                    storeFetchedPromotion(null, promotionSchedule, false, offlineContent);
                }
            });
        } catch (Exception e) {
            Logger.error(e);
            Logger.error("==ERR Failed to parse promotion" + e.getLocalizedMessage());
        }
    }

    /**
     * Turns one campaign's content into a stored promotion, then runs the completion steps if this
     * was the last active campaign. A launcher is added once to the launcher list; any other kind
     * goes to the session list only with a STATIC trigger and capping not reached.
     */
    private void storeFetchedPromotion(JSONObject data, JSONObject promotionSchedule, boolean fetchedFromCache, final JSONObject offlineContent) {
        // Missing content still counts the campaign, so the completion check is reached for it.
        try {
            if (data != null) {
                // Stored as a string taken from the schedule, so saveOfflineContent keys the
                // content by the campaign id.
                data.put("promotion_id", promotionSchedule.optString("_id"));
            }
            final JSONObject newPromotionDataWithMetadataInfo = data != null ? applyMetadata(promotionSchedule, data) : null;
            WMPromotionObject promotion = newPromotionDataWithMetadataInfo != null ? WMPromotionObject.promotionWithData(newPromotionDataWithMetadataInfo) : null;
            if (promotion != null) {
                if (promotion.getCls() == ExperienceTypes.ExperienceKind.LAUNCHER) {
                    if (!launcherPromotions.contains(promotion)) {
                        launcherPromotions.add(promotion);
                    }
                } else if (promotion.getTrigger() == ExperienceTypes.TriggerType.STATIC && !promotion.didReachCappingLimit()) {
                    sessionPromotions.add(promotion);
                }

                Set<Long> promotionFollowedObjectIds = new HashSet<>();
                // Seeding the followed set with the campaign's own id keeps links back to itself
                // from being fetched as linked promotions.
                promotionFollowedObjectIds.add(promotion.getPromotionId());

                promotionsById.put(promotion.getPromotionId(), promotion);
                indexByEvent(promotion);
                collectLinkedContent(promotion, promotionFollowedObjectIds, offlineContent);
                registerGoals(promotion);
                collectActionLinks(promotion, promotionFollowedObjectIds, offlineContent);
                this.offlineContent.add(data);
                Logger.info("Campaign " + promotion.getPromotionId() + " was fetched from server" +
                        ":\nCampaign type - " + (promotion.getCls() != null ? promotion.getCls().getDisplayName() : "") +
                        " ; " +
                        "Campaign trigger - " + (promotion.getTrigger() != null ? promotion.getTrigger().getLabel() : "") + "\n");
            }
            fetchedCount.incrementAndGet();
        } catch (Exception e) {
            Logger.error("===ERR getPromotionContent " + e.getLocalizedMessage());
        }
        // Runs once fetchedCount reaches the active campaign count, for example the third call
        // when there are three active campaigns, whichever of cache or server made it.
        if (fetchedCount.get() == activeCampaigns.size()) {
            sortByPriority(sessionPromotions);
            sortByPriority(launcherPromotions);
            try {
                // Any launcher-kind entries in the session list are moved after the sort, so they
                // are appended behind the already sorted launcher entries in their session order.
                Iterator<WMPromotionObject> it = sessionPromotions.iterator();
                while (it.hasNext()) {
                    WMPromotionObject p = it.next();
                    if (p != null && p.getCls() == ExperienceTypes.ExperienceKind.LAUNCHER) {
                        launcherPromotions.add(p);
                        it.remove();
                    }
                }
            } catch (Exception e) {
                Logger.error("===ERR set launcher promotions " + e.getLocalizedMessage());
            }
            // Only server-fetched content is written back; content restored from the snapshot is
            // already stored there.
            if (!fetchedFromCache) {
                saveOfflineContent();
            }
            if (context != null) {
                Dispatcher.getInstance().onPromotionsReady(context);
            }
        }
    }

    /**
     * Returns true only when the "PROMOTION_DATA" snapshot lists this id with the same revision_id
     * and the "PROMOTION_CONTENT" snapshot holds content for it; that content is then stored at
     * once. A matching revision without stored content returns false so the server is asked
     * instead.
     */
    private boolean tryCachedPromotion(long id, JSONObject promotionSchedule, JSONObject cachedPromotions, JSONObject offlineContent) {
        if (cachedPromotions != null) {
            try {
                // If the snapshot has no "*" array, existingPromotions is null and the loop
                // throws; the catch logs it and the method returns false.
                JSONArray existingPromotions = cachedPromotions.optJSONArray("*");
                if (offlineContent != null) {
                    for (int j = 0; j < existingPromotions.length(); j++) {
                        JSONObject promo = (JSONObject) existingPromotions.get(j);
                        if (id == (promo.optLong("_id")) && promotionSchedule.optString("revision_id").equals(promo.optString("revision_id"))) {
                            Logger.debug("promotion : " + id + " has the same revisionId, taking promotion from the cache");
                            JSONObject cachedContent = offlineContent.optJSONObject(String.valueOf(id));
                            if (cachedContent != null) {
                                storeFetchedPromotion(cachedContent, promotionSchedule, true, offlineContent);
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }
                }

            } catch (Exception e) {
                Logger.error("Failed to handle with cached promotion");
            }
        }
        return false;
    }

    /**
     * @param promotions - all the promotions that supplied to us
     * @return capped promotions
     */
    private List<JSONObject> filterByCaps(List<JSONObject> promotions) {
        // With capping disabled the input list itself is returned, so disabled campaigns are kept
        // and excluded campaigns are not removed either.
        if (AppState.getInstance().isCappingDisabled()) {
            return promotions;
        }
        List<JSONObject> result = new ArrayList<>();

        for (JSONObject promotion : promotions) {
            // Outside preview mode only campaigns with enabled set to true are checked; a missing
            // flag counts as disabled.
            if (AppState.getInstance().isPreviewMode() || promotion.optBoolean("enabled", false)) {
                long id = promotion.optLong("_id");
                int cap = promotion.optInt("cap", 1);
                // -1 means unlimited, so it becomes Integer.MAX_VALUE and the count check can
                // never exclude the campaign.
                cap = cap == -1 ? Integer.MAX_VALUE : cap;
                // Without a frequency.betweenSessions section interval stays 1 and type stays "";
                // with one, a missing interval reads as 0.
                int interval = 1;
                String type = "";
                try {
                    JSONObject rs = promotion.optJSONObject("frequency");
                    if (rs != null) {
                        rs = rs.optJSONObject("betweenSessions");
                        if (rs != null) {
                            interval = rs.optInt("interval");
                            type = rs.optString("type");
                        }
                    }
                } catch (Exception ex) {
                    Logger.error("" + ex.getMessage());
                }

                StorageManager2 storage = StorageManager2.getInstance();
                String ctaAction = storage.getLastCta(id);
                int count = storage.getDisplayCount(id);
                if (TextUtils.isEmpty(ctaAction)) {
                    // Excludes a campaign already shown cap times or whose between-sessions period
                    // has not passed; with cap 3 and a display count of 3 it is skipped.
                    if (count >= cap || !TimePeriods.isPeriodPassed(id, interval, type)) {
                        Logger.info(String.format("Campaign %s will not be shown because it reached its impression limit", id));
                        continue;
                    }
                } else {
                    switch (ctaAction) {
                        case "abbi://close":
                            if (count >= cap || !TimePeriods.isPeriodPassed(id, interval, type)) {
                                Logger.info(String.format("Campaign %s will not be shown because it reached its impression limit", id));
                                continue;
                            }
                            break;
                        // A campaign whose last CTA was "never" is always excluded, whatever its
                        // count or period.
                        case "abbi://never":
                            Logger.info(String.format("Campaign %s will not be shown because CTA never was tapped", id));
                            continue;
                        case "abbi://maybe":
                            // After "maybe", the maybe period must be due first, and then the
                            // usual cap and period checks still apply.
                            if (!TimePeriods.isMaybeDue(id)) {
                                Logger.info(String.format("Campaign %s will not be shown because it is waiting for maybe period to pass", id));
                                continue;
                            }
                            if (count >= cap || !TimePeriods.isPeriodPassed(id, interval, type)) {
                                Logger.info(String.format("Campaign %s will not be shown because it reached its impression limit", id));
                                continue;
                            }
                            break;
                        case "abbi://ok":
                            if (count >= cap || !TimePeriods.isPeriodPassed(id, interval, type)) {
                                Logger.info(String.format("Campaign %s will not be shown because it reached its impression limit", id));
                                continue;
                            }
                            break;
                        default:
                            if (count >= cap || !TimePeriods.isPeriodPassed(id, interval, type)) {
                                Logger.info(String.format("Campaign %s will not be shown because it reached its impression limit", id));
                                continue;
                            }
                    }
                }
                result.add(promotion);
            }
        }

        try {
            // List.remove uses JSONObject.equals, which is reference identity, so only the same
            // instances returned by the exclusion filter leave the result.
            List<JSONObject> blocked = CampaignFilter.getExcludedCampaigns(promotions);
            for (JSONObject b : blocked) {
                result.remove(b);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

        return result;
    }

    /**
     * Walkthroughs are scanned step by step; any other promotion is cast to Screen and scanned as
     * one screen.
     */
    public void collectLinkedContent(WMPromotionObject promotion, Set<Long> promotionFollowedObjectIds, final JSONObject cachedPromotions) {
        if (promotion.isWalkthrough()) {
            collectWalkthroughLinks((PromotionData) promotion, promotionFollowedObjectIds, cachedPromotions);
        } else {
            collectLinks((Screen) promotion, promotionFollowedObjectIds, cachedPromotions);
        }
    }

    /**
     * Passes only the top-level elements of each screen; registerOnboardingGoal looks at an
     * element and its direct children, so lists nested deeper are not registered.
     */
    private void registerGoals(WMPromotionObject activeCampaign) {
        try {
            if (activeCampaign.isWalkthrough()) {
                List<Screen> data = ((PromotionData) activeCampaign).getSteps();
                for (Screen screen : data) {
                    if (screen.getElements() != null) {
                        List<ContentElement> elements = screen.getElements();
                        for (ContentElement e : elements) {
                            registerOnboardingGoal(activeCampaign.getPromotionId(), e);
                        }
                    }
                }
            } else {
                List<ContentElement> elements = ((Screen) activeCampaign).getElements();
                if (elements != null) {
                    for (ContentElement e : elements) {
                        registerOnboardingGoal(activeCampaign.getPromotionId(), e);
                    }
                }
            }

        } catch (Exception ex) {
            Logger.error("Failed to handle with OnBoarding Goals " + ex.getMessage());
        }
    }

    /**
     * Follows links found in the promotion's actions, in a screen's own link and, for SWT
     * walkthroughs, in qualifying steps, all with the same followed set as collectLinkedContent.
     */
    public void collectActionLinks(WMPromotionObject promotion, Set<Long> promotionFollowedObjectIds, JSONObject cachedPromotions) {
        try {
            List<PromotionAction> promoActions = promotion.getActions();
            if (promoActions != null) {
                for (PromotionAction a : promoActions) {
                    String href = a.getLink();
                    if (href != null) {
                        followLink(href, promotionFollowedObjectIds, cachedPromotions);
                    }
                }
            }
            if (promotion instanceof Screen && ((Screen) promotion).getLink() != null) {
                followLink(((Screen) promotion).getLink(), promotionFollowedObjectIds, cachedPromotions);
            }

            if (promotion.isSWT() && promotion instanceof PromotionData) {
                for (Screen s : ((PromotionData) promotion).getSteps()) {
                    // only steps of type 7 carry a link to follow
                    if (s.getStepType() == 7) {
                        followLink(s.getStepLink(), promotionFollowedObjectIds, cachedPromotions);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("Error: %s" + e.getMessage());
        }
    }


    /**
     * Orders by descending priority with repeated adjacent swaps; equal priorities keep their
     * order because only a strictly greater later value swaps. For priorities [1, 3, 2] the first
     * pass gives [3, 1, 2] then [3, 2, 1].
     */
    private void sortByPriority(List<WMPromotionObject> list) {
        int currentCount = list.size();
        for (int index = 0; index < currentCount; index++) {
            for (int i = 0; i < currentCount - 1; i++) {
                if (list.get(i + 1).getPriority() > list.get(i).getPriority()) {
                    WMPromotionObject buffer = list.get(i + 1);
                    list.set(i + 1, list.get(i));
                    list.set(i, buffer);
                }
            }
        }
    }

    /**
     * Returns the given elements followed by all nested descendants; for [A containing B and C, D]
     * the result is [A, D, B, C], containers included.
     */
    private List<ContentElement> flattenElements(List<ContentElement> elements) {
        List<ContentElement> flat = new ArrayList<>(elements);
        for (ContentElement element : elements) {
            if (element instanceof ContainerElement) {
                List<ContentElement> list = ((ContainerElement) element).getChildren();
                if (list != null) {
                    flat.addAll(flattenElements(list));
                }
            }
        }
        return flat;
    }


    /**
     * Saves the fetched promotion contents for offline use.
     */
    private void saveOfflineContent() {
        // Preview content is never saved, so previews cannot overwrite the snapshot used by normal
        // sessions.
        if (!AppState.getInstance().isPreviewMode()) {
            JSONObject offlinePromotionWithFirstContent = new JSONObject();
            try {
                for (int i = 0; i < offlineContent.size(); i++) {
                    // Entries are keyed by their promotion_id string; two entries with the same id
                    // leave only the later one.
                    offlinePromotionWithFirstContent.put(offlineContent.get(i).optString("promotion_id"), offlineContent.get(i));
                }
                // Clearing after building keeps a later save from writing the same content again.
                offlineContent.clear();
                DataStore.getInstance().save("PROMOTION_CONTENT", offlinePromotionWithFirstContent.toString());
                Logger.debug("save Promotion Data When Loading Finished for offline");
            } catch (Exception e) {
                Logger.error("savePromotionDataWhenLoadingFinished");
            }
        }
    }


    /**
     * Runs on a background thread and clears each oblist_<id> user attribute whose id is not among
     * the received campaigns. For "oblist_42", splitting on "oblist_" gives "" and "42", so "42"
     * is compared with the received ids written as decimal strings.
     */
    private void removeStaleGoalAttributes(final List<JSONObject> promotions) {
        if (!promotions.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Map<String, Object> userAttributes = SdkContext.getInstance().getUserAttributeStore().getAttributes();
                        Set<String> attributes = new HashSet<>();
                        if (!userAttributes.isEmpty()) {
                            boolean hasOnbc_attrs = false;
                            for (String key : userAttributes.keySet()) {
                                if (key.startsWith("oblist_")) {
                                    String[] data = key.split("oblist_");
                                    if (data.length > 1) {
                                        attributes.add(data[1]);
                                    }
                                    hasOnbc_attrs = true;
                                }
                            }

                            if (hasOnbc_attrs) {
                                Set<String> pids = new HashSet<>();
                                for (JSONObject object : promotions) {
                                    pids.add(Long.toString(object.optLong("_id")));
                                }

                                for (String key : attributes) {
                                    if (!pids.contains(key)) {
                                        ABBI.setUserAttribute("oblist_" + key, null);
                                    }
                                }
                            }
                        }

                    } catch (Exception ex) {
                        Logger.error("failed to remove unnecessary onBoarding attribute " + ex.getMessage());
                    }
                }
            }).start();
        }
    }


    /**
     * Sends the context id and element list to ElementTracker only when both the context and its
     * element list exist; failures are logged and do not stop construction.
     */
    private void registerContext() {
        try {
            if (context != null && context.getElements() != null) {

                ElementTracker
                        .getInstance()
                        .updateElements(context
                                .getContextId(), context
                                .getElements(), 0);
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }


    public PromotionContext getContext() {
        return context;
    }

    public WMPromotionObject getPromotion(long id) {
        // Returns null for an id never stored, whether as a campaign or as a linked promotion.
        return promotionsById.get(id);
    }

    public Map<String, List<WMPromotionObject>> getPromotionsByEvent() {
        return promotionsByEvent;
    }

    /**
     * Increases the display count of the session promotion with the given id.
     *
     * @param dataID id of the promotion
     */
    public void incrementDisplayCount(long dataID) {
        // Only the first session entry with the id is updated; launcher promotions are not
        // searched.
        for (WMPromotionObject object : sessionPromotions) {
            if (object.getPromotionId() == dataID) {
                object.increaseDisplayCount();
                break;
            }
        }
    }

    public List<WMPromotionObject> getSessionPromotions() {
        return sessionPromotions;
    }

    /**
     * Scans from the end and removes at most one entry, the last one with this id.
     */
    public void removeLauncherPromotion(long promotionId) {
        try {
            for (int i = launcherPromotions.size() - 1; i >= 0; i--) {
                if (launcherPromotions.get(i).getPromotionId() == promotionId) {
                    launcherPromotions.remove(i);
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error("Can't remove promotion from list: " + e.toString());
        }
    }

    public List<WMPromotionObject> getLauncherPromotions() {
        return launcherPromotions;
    }

    /**
     * Scans from the end and removes one entry: either the promotion with this id once its
     * in-session cap is reached, or any entry whose last CTA is "never" or "maybe", whichever is
     * met first.
     */
    public void removeSessionPromotion(long promotionId) {
        try {
            for (int i = sessionPromotions.size() - 1; i >= 0; i--) {
                String lastCtaAction = sessionPromotions.get(i).getLastCta();
                if ((sessionPromotions.get(i).getPromotionId() == promotionId && sessionPromotions.get(i).didReachInSessionCappingLimit())
                        || (lastCtaAction != null
                        && (lastCtaAction.equals("abbi://never")
                        || lastCtaAction.equals("abbi://maybe")))) {
                    sessionPromotions.remove(i);
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error("Can't remove promotion from list: " + e.toString());
        }
    }

    public Map<Map<String, String>, Long> getOnboardingGoals() {
        return onboardingGoals;
    }

    /**
     * Empties only the session and launcher lists; promotionsById, promotionsByEvent and
     * onboardingGoals keep their entries.
     */
    public void clearPromotions() {
        try {
            sessionPromotions.clear();
            launcherPromotions.clear();
        } catch (Exception e) {
            Logger.error("Couldn't clearAllPromotionArrays %s", e.getMessage());
        }
    }

    public void notifyDataFetched() {
        // Broadcasts with no payload; the constructor uses it when there is no campaign to fetch,
        // in place of onPromotionsReady.
        EventBus.getInstance().broadcast("walkme.sdk.DATA_FETCHED", null);
    }
}
