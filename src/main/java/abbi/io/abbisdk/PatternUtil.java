package abbi.io.abbisdk;

// Written for the abbi part from its callers; members are added from what they use.
/** The transition checks of ViewAnimations under the name some callers use. */
public class PatternUtil extends ViewAnimations {
}
