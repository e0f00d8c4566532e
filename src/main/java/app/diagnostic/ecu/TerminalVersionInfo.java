/*
 * Holds a single terminalVersion string with a plain getter and setter. TerminalVersionResponse
 * carries it as data.
 */
package app.diagnostic.ecu;

import app.net.BaseBean;

public class TerminalVersionInfo extends BaseBean {
    public String terminalVersion;

    public String getTerminalVersion() {
        return this.terminalVersion;
    }

    public void setTerminalVersion(String terminalVersion) {
        this.terminalVersion = terminalVersion;
    }
}
