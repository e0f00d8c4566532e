/*
 * Holds one string value, abmReback, behind a plain getter and setter. AbmRebackResponse carries
 * it as its data.
 */
package app.diagnostic.ecu;

import app.net.BaseBean;

public class AbmRebackInfo extends BaseBean {
    public String abmReback;

    public String getAbmReback() {
        return this.abmReback;
    }

    public void setAbmReback(String abmReback) {
        this.abmReback = abmReback;
    }
}
