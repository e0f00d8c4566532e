package abbi.io.abbisdk;

public interface CtaElement {
    String getCta();

    long getCtaId();

    public interface CtaListener extends AdManager.Listener {
    }
}
