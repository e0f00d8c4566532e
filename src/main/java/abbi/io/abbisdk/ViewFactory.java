package abbi.io.abbisdk;

// Written for the abbi part from its callers; members are added from what they use.
/** The view building of CtaViewFactory under the name some callers use. */
public class ViewFactory extends CtaViewFactory {
}
