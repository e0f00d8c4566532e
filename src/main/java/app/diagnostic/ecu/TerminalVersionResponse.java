/*
 * Wraps one TerminalVersionInfo as its data field over BaseModel. The field is null until setData
 * is called.
 */
package app.diagnostic.ecu;

public class TerminalVersionResponse extends BaseModel {
    public TerminalVersionInfo data;

    public TerminalVersionInfo getData() {
        return this.data;
    }

    public void setData(TerminalVersionInfo data) {
        this.data = data;
    }
}
