/*
 * Names OBD connector pins by number; pins 4, 5 and 16 have no constant.
 */
package app.can.analyzer;

/**
 * OBD Pin脚定义
 */
public enum ObdPin {
    PIN_1, PIN_2, PIN_3, PIN_6, PIN_7, PIN_8, PIN_9, PIN_10, PIN_11, PIN_12, PIN_13, PIN_14, PIN_15,
}
