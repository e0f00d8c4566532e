package app.ethernet.exchange;

/** Answers a command meant for the device (as the study task answers from the server). */
public interface DataExchanger {

    /** The answer to data, within timeout ms; flag as the device link gives it. */
    byte[] exchangeData(byte[] data, int timeout, int flag);
}
