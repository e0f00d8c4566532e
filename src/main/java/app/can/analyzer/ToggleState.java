/*
 * Two states a CAN channel switch can hold: ENABLE or PROHIBIT.
 */
package app.can.analyzer;

/**
 * CAN通道开关状态
 */
public enum ToggleState {
    ENABLE, PROHIBIT
}
