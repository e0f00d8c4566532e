package abbi.io.abbisdk;

/** The view building of CtaViewFactory under the name some callers use. */
public class ViewFactory extends CtaViewFactory {
}
