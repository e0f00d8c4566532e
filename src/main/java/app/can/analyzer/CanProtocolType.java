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

    /** Whether frames of this protocol go out as CAN frames (CAN 2.0, CAN FD, single-wire CAN). */
    public boolean isCan() {
        return this == CAN_20 || this == CAN_FD || this == CAN_SW;
    }
}
