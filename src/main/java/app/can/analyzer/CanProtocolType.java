package app.can.analyzer;

/**
 * Frame formats the analyzer can be set to; ordinal order matters to any code that stores or
 * compares them by position.
 */
public enum CanProtocolType {
    CAN_20,
    CAN_FD,
    CAN_SW;

    CanProtocolType() {

    }
}
