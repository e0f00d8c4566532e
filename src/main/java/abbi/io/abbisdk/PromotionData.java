package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class PromotionData extends WMPromotionObject {
}
