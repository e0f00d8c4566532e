package app.diagnostic.ecu;

/** The payload of a DiagnosticResponse: the version of the diagnosis directory on the server. */
public class DiagnosticData {
    public String version;

    public String getVersion() {
        return version;
    }
}
