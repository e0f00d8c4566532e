/*
 * Holds one electronic check record as public mutable fields with matching getters and setters:
 * content, description, solution, a work order id, a report URL and an upload flag. The
 * constructor and clean() leave the object in the same blank state, so a cleared record cannot be
 * told apart from a new one.
 */
package app.diagnose.checkinput;

import app.net.BaseBean;

public class ElectronicInfo extends BaseBean {

   /**
    * Every string starts as "" rather than null, so getters and toString never yield null until a
    * caller sets one; isUpload keeps the Java default of false.
    */
   public ElectronicInfo(){
       mContent ="";
       mDescription ="";
       mFillting ="";
       mSolution ="";
       order_id ="";
       report_url = "";

   }



    //内容
    public String mContent;
    //描述
    public String mDescription;
    public String mFillting;
    //解决方案
    public String mSolution;
    //工单号
    public String order_id;
    //是否上传
    public boolean isUpload;
    //报告地址
    public String report_url;

    public String getOrder_id() {
        return order_id;
    }

    public String getReport_url() {
        return report_url;
    }

    public String getmContent() {
        return mContent;
    }

    public String getmDescription() {
        return mDescription;
    }

    public String getmFillting() {
        return mFillting;
    }

    public String getmSolution() {
        return mSolution;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setReport_url(String report_url) {
        this.report_url = report_url;
    }

    public void setUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public void setmFillting(String mFillting) {
        this.mFillting = mFillting;
    }

    public void setmSolution(String mSolution) {
        this.mSolution = mSolution;
    }

    @Override
    public String toString() {
        // order_id is printed without quotes, unlike the other string fields.
        return "ElectronicInfo{" +
                "mContent='" + mContent + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mFillting='" + mFillting + '\'' +
                ", mSolution='" + mSolution + '\'' +
                ", order_id=" + order_id +
                ", isUpload=" + isUpload +
                ", report_url='" + report_url + '\'' +
                '}';
    }
    /**
     * Restores the constructor's state, including isUpload back to false, so one instance can be
     * reused for the next record.
     */
    public void clean(){
        mContent =""; mDescription ="";
        mFillting ="";
        mSolution ="";
        order_id ="";
        isUpload =false;
        report_url = "";
    }
}
