/*
 * Response type extending BaseResponse that wraps one list of PadSoftItem; the getter and setter
 * hand the list reference through unchanged, so it is null until assigned.
 */
package app.upgrade.model;

import app.net.BaseResponse;

import java.util.List;

public class PadSoftListResponse extends BaseResponse {

    public static final long serialVersionUID = -428283825531817592L;
    /**
     * x431Pad软件列表
     */
    public List<PadSoftItem> x431PadZenlaNo;
    /**
     * 获取x431Pad软件列表
     *
     * @return x431Pad软件列表
     */
    public List<PadSoftItem> getX431PadZenlaNo() {
        return x431PadZenlaNo;
    }

    /**
     * 设置x431Pad软件列表
     *
     * @param x431Pad 软件列表
     */
    public void setX431PadZenlaNo(List<PadSoftItem> x431Pad) {
        x431PadZenlaNo = x431Pad;
    }
}
