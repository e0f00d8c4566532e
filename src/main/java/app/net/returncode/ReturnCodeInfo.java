package app.net.returncode;

/** A return code with its reason phrase, as ErrorResponseBuilder keeps them by code. */
public class ReturnCodeInfo {
    public int returnCode;
    public String reasonPhrase;

    public ReturnCodeInfo(int returnCode, String reasonPhrase) {
        this.returnCode = returnCode;
        this.reasonPhrase = reasonPhrase;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }
}
