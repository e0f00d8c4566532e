package app.can.analyzer;

/**
 * 开关状态枚举
 * 用于控制CAN通道的开关状态
 */
public enum SwitchState {
    OPEN,   // 开
    CLOSE   // 关
}
