/*
 * Five OBD pin groups: four name two pins each, and PIN_1 names one.
 */
package app.can.analyzer;

/**
 * OBD Pin组
 */
public enum ObdPinGroup {
    PIN_1_9, PIN_3_11, PIN_6_14, PIN_12_15, PIN_1,
}
