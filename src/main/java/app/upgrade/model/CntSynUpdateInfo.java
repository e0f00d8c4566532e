/*
 * Data bean for one upgrade-content sync record. It holds the auto code, content text, local
 * language id, package name and id, version number, audit number and last update time. Every field
 * is public and also reachable through a getter and setter pair that does no conversion or
 * checking. It extends BaseBean, so it also carries whatever that base class adds.
 */
package app.upgrade.model;

import app.net.BaseBean;

import java.util.Date;

/**
 * 云诊断-车型-语言版本信息
 *
 */
// 升级内容同步
public class CntSynUpdateInfo extends BaseBean {

    /**
     *车型code
     */
    public String autoCode;
    /**
     *升级内容
     */
    public String content;
    public String fstrUser ;
    /**
     * id, lanId and synId are primitive ints, so each reads 0 when never set, and that cannot be
     * told apart from an explicit 0.
     */
    public int id ;
    /**
     *本地语言id
     */
    public int lanId ;
    /**
     *最后更新时间
     */
    public Date lastUpdateDate ;
    /**
     *升级包名称
     */
    public String name ;
    /**
     *OA审核单号
     */
    public String oaAuditNo ;
    /**
     *升级包id
     */
    public int synId ;
    /**
     *版本号
     */
    public String versionNo ;

    public String getAutoCode() {
        return autoCode;
    }

    public String getContent() {
        return content;
    }

    public String getFstrUser() {
        return fstrUser;
    }

    public int getId() {
        return id;
    }

    public int getLanId() {
        return lanId;
    }

    /**
     * Returns the stored Date object itself, so a caller that changes it also changes this record.
     */
    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public String getName() {
        return name;
    }

    public String getOaAuditNo() {
        return oaAuditNo;
    }

    public int getSynId() {
        return synId;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setAutoCode(String autoCode) {
        this.autoCode = autoCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFstrUser(String fstrUser) {
        this.fstrUser = fstrUser;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanId(int lanId) {
        this.lanId = lanId;
    }

    /**
     * Keeps the caller's Date reference, so later changes to that Date also show up here.
     */
    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOaAuditNo(String oaAuditNo) {
        this.oaAuditNo = oaAuditNo;
    }

    public void setSynId(int synId) {
        this.synId = synId;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

}
