package app.can.analyzer;

/**
 * 帧格式类型枚举
 * 用于设置CAN ID的格式（标准帧/扩展帧）
 */
public enum FrameFormat {
    STANDARD,   // 标准帧
    EXTEND      // 扩展帧
}
