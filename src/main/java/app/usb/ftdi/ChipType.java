/*
 * Enumerates the chip kinds a device entry can carry, including CDC and NONE.
 */
package app.usb.ftdi;

/**
 * FTDI客户端识别出的各个FTDI芯片类型
 */
public enum ChipType
{
    FT232RL,
    FT2232C,
    FT232H,
    FT2232D,
    FT2232HL,
    FT4232HL,
    FT230X,
    CDC,
    NONE
}
