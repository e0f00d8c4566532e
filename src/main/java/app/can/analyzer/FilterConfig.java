/*
 * Holds receive-filter rules for one channel: a count and a list of key/value items, each with a
 * frame format. count is stored separately and is not derived from the size of items, so callers
 * must keep the two consistent. items can be set through the setter or the public field directly.
 */
package app.can.analyzer;

import java.util.List;

/**
 * CAN滤波配置类
 * 用于配置CAN接收滤波规则
 */
public class FilterConfig {
    private int count;
    public List<FilterItem> items;       // 滤波条目列表
    
    public List<FilterItem> getItems() {
        return items;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItems(List<FilterItem> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    /**
     * 滤波规则项
     */
    public static class FilterItem {
        private String key;               // 滤波键
        private String value;             // 滤波值
        private FrameFormat frameFormat;   // 帧类型
        
        public FrameFormat getFrameFormat() {
            return frameFormat;
        }

        public void setFrameFormat(FrameFormat frameFormat) {
            this.frameFormat = frameFormat;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        /** The filter's first CAN id (hex), as the filter command sends it. */
        public String getKind() {
            return key;
        }

        /** The filter's second CAN id (hex). */
        public String getDetail() {
            return value;
        }

        /**
         * Returns the frame format, not a text title.
         */
        public FrameFormat getTitle() {
            return frameFormat;
        }
    }
}
