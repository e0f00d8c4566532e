/*
 * Holds the settings of a single CAN channel as a plain bean. The settings view fills one per
 * channel, and its listener receives it. Channel 0 uses the pin group, while channel 1 uses the
 * separate low and high pins. Several getters are aliases of other getters: getFirstPin and
 * getSecondPin return highPin and lowPin, getProtocolType returns the protocol, and
 * getDataBaudRate returns busMode.
 */
package app.can.analyzer;

/**
 * CAN通道参数配置类
 * 用于配置CAN通道的参数（CH1/CH2）
 */
public class ChannelParams {
    private int channel;                  // 通道编号（CH1=0, CH2=1）
    private CanProtocolType protocol;     // CAN协议类型
    private ObdPin lowPin;
    private ObdPin highPin;
    private ObdPinGroup pin;             // OBD引脚组
    private CanBaudRate baudRate;        // 标准数据波特率
    private CanFdBaudRate busMode;       // CAN FD数据波特率
    /**
     * Hex text, which setBaudRateText parses with radix 16. The view keeps it in step with
     * baudRate when a rate is picked from the list.
     */
    private String rawBaudRate;          // 原始波特率值（十六进制）
    private ToggleState resistorState;    // 终端电阻状态
    private SwitchState switchState;     // 通道开关状态
    private FrameFormat frameFormat;      // 标准帧/扩展帧
    private FilterConfig filter;         // 滤波配置
    
    /**
     * Changed only through setBaudDetecting. Nothing else in this class sets it.
     */
    private boolean baudDetecting;
    
    // getter/setter方法
    public CanProtocolType getProtocol() {
        return protocol;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setProtocol(CanProtocolType protocol) {
        this.protocol = protocol;
    }

    public void setBaudRate(CanBaudRate baudRate) {
        this.baudRate = baudRate;
    }

    public void requestAutoBaud(boolean b) {
    }

    public CanBaudRate getBaudRate() {
        return baudRate;
    }

    public void setBaudDetecting(boolean b) {
        baudDetecting = b;
    }
    
    public void setHighPin(ObdPin pin) {
        this.highPin = pin;
    }

    public CanFdBaudRate getBusMode() {
        return busMode;
    }

    public void setBusMode(CanFdBaudRate busMode) {
        this.busMode = busMode;
    }

    public String getRawBaudRate() {
        return rawBaudRate;
    }

    public void setRawBaudRate(String rawBaudRate) {
        this.rawBaudRate = rawBaudRate;
    }

    public SwitchState getSwitchState() {
        return switchState;
    }

    public void setSwitchState(SwitchState switchState) {
        this.switchState = switchState;
    }

    public int getChannel() {
        return channel;
    }

    public FilterConfig getFilter() {
        return filter;
    }

    public void setFilter(FilterConfig filter) {
        this.filter = filter;
    }

    public FrameFormat getFrameFormat() {
        return frameFormat;
    }

    public void setFrameFormat(FrameFormat frameFormat) {
        this.frameFormat = frameFormat;
    }

    public ObdPin getLowPin() {
        return lowPin;
    }

    public void setLowPin(ObdPin lowPin) {
        this.lowPin = lowPin;
    }

    public ObdPin getHighPin() {
        return highPin;
    }

    public ToggleState getResistorState() {
        return resistorState;
    }

    public void setResistorState(ToggleState resistorState) {
        this.resistorState = resistorState;
    }

    public boolean isBaudDetecting() {
        return baudDetecting;
    }

    public void setPin(ObdPinGroup pin) {
        this.pin = pin;
    }

    /** Pins in the order the connect command sends them: CAN high first (as 06 0E on channel 0). */
    public ObdPin getFirstPin() {
        // The first pin is highPin, whatever the field names suggest, and the second pin below is
        // lowPin.
        return highPin;
    }

    public ObdPin getSecondPin() {
        return lowPin;
    }

    public CanProtocolType getProtocolType() {
        return getProtocol();
    }

    /** Data-phase baud rate of CAN FD. */
    public CanFdBaudRate getDataBaudRate() {
        return getBusMode();
    }
}
