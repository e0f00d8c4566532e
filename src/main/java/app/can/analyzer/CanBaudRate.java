/*
 * Enumerates eleven CAN bus rate constants, in order from M1 down to K25.
 */
package app.can.analyzer;

public enum CanBaudRate {
    M1,
    K800,
    K500,
    K250,
    K125,
    K100,
    K96,
    K62_5,
    K50,
    K33_3,
    K25,
}
