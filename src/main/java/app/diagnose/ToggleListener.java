package app.diagnose;

/**
 * 切换监听器
 */
public interface ToggleListener {

    /**
     * 切换时响应
     *
     * @param isChecked 是否选中
     */
    void onToggled(boolean isChecked);

}
