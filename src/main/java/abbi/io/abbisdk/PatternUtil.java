package abbi.io.abbisdk;

/** The transition checks of ViewAnimations under the name some callers use. */
public class PatternUtil extends ViewAnimations {
}
