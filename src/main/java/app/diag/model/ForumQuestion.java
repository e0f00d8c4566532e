/*
 * Bean for one forum question about a car. It holds the brand, model, creation time, content,
 * author, id, status, image path, the answers given to it, and an isCheck flag. The time and the
 * id are kept as plain strings. No field is parsed or checked here.
 */
package app.diag.model;

import app.net.BaseBean;

import java.util.List;

public class ForumQuestion extends BaseBean {
    /**
     * 品牌
     */
    public String car_brand;
    /**
     * 车型
     */
    public String car_model;
    /**
     * 时间
     */
    public String created;
    /**
     * 主题
     */
    public String content;
    /**
     * 发布人
     */
    public String user_name;
    /**
     * ID
     */
    public String f_id;
    /**
     * 状态
     */
    public String status;

    /**
     * 图片
     */
    public String img_path;
    /**
     * Defaults to false. Its getter is isCheck and its setter is setCheck, so JavaBeans-style
     * lookups see this as a boolean property named check.
     */
    public boolean isCheck;
    /**
     * 答案组
     */
    public List<ForumAnswer> answner_list;

    /**
     * The answer list keeps the spelling answner_list in both the field and its accessors. The
     * getter returns the stored reference, or null if no list was set.
     */
    public List<ForumAnswer> getAnswner_list() {
        return answner_list;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public String getCar_model() {
        return car_model;
    }

    public String getContent() {
        return content;
    }

    /**
     * created is returned exactly as stored. No date parsing or formatting happens in this class.
     */
    public String getCreated() {
        return created;
    }

    public String getF_id() {
        return f_id;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_name() {
        return user_name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setAnswner_list(List<ForumAnswer> answner_list) {
        this.answner_list = answner_list;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
    }

    /**
     * The parameter shadows the field of the same name, which is why the assignment needs the this
     * qualifier.
     */
    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
