/*
 * Serializable result envelope for a paged message query: a code, the current time string, a
 * message, and a ResultData that holds a list of MessageItem entries plus a PageInfo. All fields
 * are public, with accessors that read and write them without checks. The nested classes are
 * static, so each can be created and serialized without an enclosing instance.
 */
package com.renvenix.x431pro.module.mine.model;

import java.io.Serializable;
import java.util.List;

public class RestBaseItemResult implements Serializable {
    /**
     * Fixed so that serialized RestBaseItemResult instances stay readable after compatible class
     * changes. ResultData declares its own distinct value.
     */
    public static final long serialVersionUID = -8547901708373607611L;
    /**
     *    返回码
     */
    public int code;

    /**
     * 当前时间
     */
    public String currTime;

    /**
     * 错误消息
     */
    public String msg;

    /**
     * 返回数据
     */
    public ResultData data;


    /**
     * Serializing this object also serializes dataList, so the concrete List stored there must
     * itself be serializable, or the write fails with NotSerializableException.
     */
    public static class ResultData implements Serializable {
        public static final long serialVersionUID = -8547901708373607612L;
        /**
         * 查询结果
         */
        public List<MessageItem> dataList;
        /**
         * 页码
         */
        public PageInfo pageInfo;

        /**
         * Declares no serialVersionUID, so Java serialization derives one from the class's shape.
         * Any change to its members breaks reading copies serialized earlier.
         */
        public static class MessageItem implements Serializable {
            /**
             * 消息内容
             */
            public String content;

            /**
             * 消息生成时间
             */
            public String createTime;

            /**
             * 消息创建人Id
             */
            public int createUserId;

            /**
             * 消息创建人名称
             */
            public String createUserName;

            /**
             * 消息索引
             */
            public int dtcId;

            /**
             * 消息标题
             */
            public String title;

            public String getContent(){
                return this.content;
            }

            public void setContent(String content){
                this.content = content;
            }

            public String getCreateTime(){
                return this.createTime;
            }

            public void setCreateTime(String createTime){
                this.createTime = createTime;
            }

            public int getCreateUserId(){
                return this.createUserId;
            }

            public void setCreateUserId(int createUserId){
                this.createUserId = createUserId;
            }

            public String getCreateUserName(){
                return this.createUserName;
            }

            public void setCreateUserName(String createUserName){
                this.createUserName = createUserName;
            }

            public int getDtcId(){
                return this.dtcId;
            }

            public void setDtcId(int dtcId){
                this.dtcId = dtcId;
            }

            public String getTitle(){
                return this.title;
            }

            public void setTitle(String title){
                this.title = title;
            }

        }

        /**
         * Also lacks a serialVersionUID and has the same sensitivity to member changes. Its values
         * are stored as given, and nothing here derives a page count from totalSize and pageSize.
         */
        public static class PageInfo implements Serializable {
            /**
             * 当前页码
             */
            public int pageNo;

            /**
             * 当前页面大小
             */
            public int pageSize;

            /**
             * 内容标题
             */
            public String title;

            /**
             * 总大小
             */
            public int totalSize;

            public int getPageNo(){
                return this.pageNo;
            }

            public void setPageNo(int pageNo){
                this.pageNo = pageNo;
            }

            public int getPageSize(){
                return this.pageSize;
            }

            public void setPageSize(int pageSize){
                this.pageSize = pageSize;
            }

            public String getTitle(){
                return this.title;
            }

            public void setTitle(String title){
                this.title = title;
            }

            public int getTotalSize(){
                return this.totalSize;
            }

            public void setTotalSize(int totalSize){
                this.totalSize = totalSize;
            }

        }

        /**
         * Returns the stored list itself, not a copy, so changes a caller makes to it are seen
         * through this object.
         */
        public List<MessageItem> getDataList(){
            return this.dataList;
        }

        /**
         * Keeps the caller's list reference. Null is accepted and is later returned by
         * getDataList.
         */
        public void setDataList(List<MessageItem> dataList){
            this.dataList = dataList;
        }

        public PageInfo getPageInfo(){
            return this.pageInfo;
        }

        public void setPageInfo(PageInfo pageInfo){
            this.pageInfo = pageInfo;
        }

        }

    public int getCode(){
        return this.code;
    }

    public void setCode(int code){
        this.code = code;
    }

    public String getCurrTime(){
        return this.currTime;
    }

    public void setCurrTime(String currTime){
        this.currTime = currTime;
    }

    public String getMsg(){
        return this.msg;
    }

    public void setMsg(String msg){
        this.msg = msg;
    }

    /**
     * Null until set, so readers must check it before reaching dataList or pageInfo.
     */
    public ResultData getData(){
        return this.data;
    }

    public void setData(ResultData data){
        this.data = data;
    }
}
