/*
 * Paged list reply for forum questions: a numeric code, a message, a count of results and the
 * question list. It extends BaseBean rather than BaseResponse, so it declares its own code and
 * message fields.
 */
package app.diag.model;

import app.net.BaseBean;

import java.util.List;

public class ListResponse extends BaseBean {
    /**
     * 消息代码
     */
    public int code;
    /**
     * 结果有多少条
     */
    public int count;
    /**
     * 提示信息
     */
    public String message;
    /**
     * 问题集合
     */
    public List<ForumQuestion> list;

    public int getCode() {
        return code;
    }

    /**
     * count is stored separately from list, so nothing here keeps it equal to list.size().
     */
    public int getCount() {
        return count;
    }

    public List<ForumQuestion> getList() {
        return list;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<ForumQuestion> list) {
        this.list = list;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
