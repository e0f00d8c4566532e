/*
 * Holds one inspection check entry: where it sits (category, item, sub-item), the recorded result,
 * its severity, remarks, photo locations, handling and repair text, and flags for selection,
 * upload and custom state. Every field is public and also has a getter and setter that read or
 * write it directly, with no checks and no syncing between related fields. Most String fields
 * start as "" so reads give empty text rather than null. The exceptions are photo_loacal_path and
 * result_map, which stay null until set.
 */
package app.diagnose.checkinput;

import app.net.BaseBean;

import com.renvenix.x431.diag.R;

import java.util.Map;

public class CommonCheckItem extends BaseBean {

    //大类
    public String category="";
    //检查项
    public String inspection_item="";
    //检查子项
    public String inspection_sub_item="";
    //结果
    public String result_option="";
    //问题严重程度
    public String importance="";
    //备注
    public String remark="";
    //图片url
    public String photo_url="";
    //处理方法
    public String deal_method="";
    //维修方案
    public String repair_plan="";
    //图片的本地路径
    public String photo_loacal_path;
    //问题严重程度对应的值
    public int importance_id = 0;
    public boolean isCheck;

    /**
     * Defaults to 0 and is printed first by toString.
     */
    public int order_id;


    /**
     * 检查项类型
     */
    public int type;

    /**
     * 检测项对应ID
     */

    public long item_id = 0;
    /**
     * 检测说明
     */
    public String instructions = "";
    /**
     * 检测提醒
     */
    public String notice = "";

    /**
     * Plain flag, false until set. It is read and written directly or through isRadioButton and
     * setRadioButton.
     */
    public boolean isRadioButton = false;

    //已经上传过了
    public boolean isUploaded = false;
    /**
     * setIsCustom only ever stores 1 or 0. Because the field is public, other values can be
     * written directly, and getIsCustom returns them unchanged.
     */
    public int is_custom = 0;
    // 不同的状态对应的类型
    public static final int STATUS_NORMAL = R.string.status_normal;
    /**
     * These status values are Android string resource ids, not small ordinal codes. A status is
     * shown by passing it to getString, and comparisons should use these constants rather than
     * literal numbers.
     */
    public static final int STATUS_SUGGEST_DEAL = R.string.status_suggest_deal;
    public static final int STATUS_DEAL = R.string.status_deal;
    //单选下拉项
    public Map<String, Integer> result_map;
    //自定义检查项的ID
    public long custom_index = 0;
    //标准范围
    public String standard_range = "";

    /**
     * Not part of toString output, so it does not show up when an item is logged.
     */
    public boolean isCarWash;

    public boolean isCarWash() {
        return isCarWash;
    }

    public void setCarWash(boolean carWash) {
        isCarWash = carWash;
    }

    public String getCategory() {
        return category;
    }

    public long getCustom_index() {
        return custom_index;
    }

    public void setCustom_index(long custom_index) {
        this.custom_index = custom_index;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getInspection_item() {
        return inspection_item;
    }

    public void setInspection_item(String inspection_item) {
        this.inspection_item = inspection_item;
    }

    public String getInspection_sub_item() {
        return inspection_sub_item;
    }

    public void setInspection_sub_item(String inspection_sub_item) {
        this.inspection_sub_item = inspection_sub_item;
    }

    public String getResult_option() {
        return result_option;
    }

    public void setResult_option(String result_option) {
        this.result_option = result_option;
    }

    public String getImportance() {
        return importance;
    }

    public void setImportance(String importance) {
        this.importance = importance;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getDeal_method() {
        return deal_method;
    }

    public void setDeal_method(String deal_method) {
        this.deal_method = deal_method;
    }

    public String getRepair_plan() {
        return repair_plan;
    }

    public void setRepair_plan(String repair_plan) {
        this.repair_plan = repair_plan;
    }

    /**
     * photo_loacal_path has no default and is null until set, in which case toString prints the
     * word null for it.
     */
    public String getPhoto_loacal_path() {
        return photo_loacal_path;
    }

    public void setPhoto_loacal_path(String photo_loacal_path) {
        this.photo_loacal_path = photo_loacal_path;
    }

    /**
     * importance_id and the importance text are stored separately; neither setter updates the
     * other, so callers must keep them consistent.
     */
    public int getImportance_id() {
        return importance_id;
    }

    public void setImportance_id(int importance_id) {
        this.importance_id = importance_id;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getItem_id() {
        return item_id;
    }

    public void setItem_id(long item_id) {
        this.item_id = item_id;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public boolean isRadioButton() {
        return isRadioButton;
    }

    public void setRadioButton(boolean radioButton) {
        isRadioButton = radioButton;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    /**
     * Maps the boolean onto the int field: true stores 1, false stores 0.
     */
    public void setIsCustom(boolean isCustom) {
        this.is_custom = isCustom ? 1 : 0;
    }

    /**
     * Returns the raw int (0 or 1 when set through setIsCustom), not a boolean.
     */
    public int getIsCustom() {
        return is_custom;
    }

    /**
     * May return null, since result_map has no default. The stored map reference itself is handed
     * out, so changes made through it change this item.
     */
    public Map<String, Integer> getResult_map() {
        return result_map;
    }

    public void setResult_map(Map<String, Integer> result_map) {
        this.result_map = result_map;
    }

    /**
     * Defaults to "". Like isCarWash, it is left out of toString.
     */
    public String aliFilePath = "";

    public String getAliFilePath() {
        return aliFilePath;
    }

    public void setAliFilePath(String aliFilePath) {
        this.aliFilePath = aliFilePath;
    }

    public String getStandard_range() {
        return standard_range;
    }

    public void setStandard_range(String standard_range) {
        this.standard_range = standard_range;
    }

    /**
     * The label reads CommonCheckItemInfo rather than the class name. String values appear in
     * single quotes and result_map uses the map's own toString. For example, an item with order_id
     * 3 and category "A" starts as CommonCheckItemInfo{order_id=3, category='A', ...
     */
    @Override
    public String toString() {
        return "CommonCheckItemInfo{" +
                "order_id=" + order_id +
                ", category='" + category + '\'' +
                ", inspection_item='" + inspection_item + '\'' +
                ", inspection_sub_item='" + inspection_sub_item + '\'' +
                ", result_option='" + result_option + '\'' +
                ", importance='" + importance + '\'' +
                ", remark='" + remark + '\'' +
                ", photo_url='" + photo_url + '\'' +
                ", deal_method='" + deal_method + '\'' +
                ", repair_plan='" + repair_plan + '\'' +
                ", photo_loacal_path='" + photo_loacal_path + '\'' +
                ", importance_id=" + importance_id +
                ", isCheck=" + isCheck +
                ", type=" + type +
                ", item_id=" + item_id +
                ", instructions='" + instructions + '\'' +
                ", notice='" + notice + '\'' +
                ", isRadioButton=" + isRadioButton +
                ", isUploaded=" + isUploaded +
                ", is_custom=" + is_custom +
                ", result_map=" + result_map +
                ", custom_index=" + custom_index +
                ", standard_range='" + standard_range + '\'' +
                '}';
    }

    /**
     * order_id is an int, unlike the long item_id and custom_index.
     */
    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }


}
