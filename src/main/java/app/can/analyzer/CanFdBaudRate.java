/*
 * Enumerates fourteen CAN FD rate constants, in order from M8 down to K25.
 */
package app.can.analyzer;

public enum CanFdBaudRate {
    M8,
    M5,
    M4,
    M2,
    M1,
    K800,
    K500,
    K250,
    K125,
    K100,
    K96,
    K62_5,
    K50,
    K25,
}
