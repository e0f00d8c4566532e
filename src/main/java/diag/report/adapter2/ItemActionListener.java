package diag.report.adapter2;

/**
 * Three callbacks per row; each receives the position of the row that fired it.
 */
public interface ItemActionListener {

    /**
     * 主要动作回调
     *
     * @param position 触发动作列表项索引
     */
    public void onPrimaryAction(int position);

    /**
     * 次要动作回调
     *
     * @param position 触发动作列表项索引
     */
    public void onSecondaryAction(int position);

    /**
     * 第三动作回调接口
     * @param position 触发动作列表项索引
     */
    public void onTertiaryAction(int position);
}
