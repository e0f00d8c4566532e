package app.upgrade.model;

import java.io.Serializable;

/**
 * Describes one increment package from versionFrom to versionNo; every field, including size, is a
 * string.
 */
public class IncrementSoftInfo implements Serializable {
    /**
     * 增量编号
     */
    public String id;
    /**
     * 增量包名字
     */
    public String incrementName;
    /**
     * 增量自动编号
     */
    public String autoCode;
    /**
     * 增量来源版本
     */
    public String versionFrom;
    /**
     * 增量升级结果版本
     */
    public String versionNo;
    /**
     * 增量升级地址
     */
    public String incrementPath;
    /**
     * 文件大小
     */
    public String fileSize;
    /**
     * 增量包md5值
     */
    public String md5;

    /**
     * 获取增量编号
     *
     * @return 增量编号
     */
    public String getId() {
        return id;
    }

    /**
     * 设置增量编号
     *
     * @param id 增量编号
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 获取增量包名字
     *
     * @return 增量包名字
     */
    public String getIncrementName() {
        return incrementName;
    }

    /**
     * 设置增量包名字
     *
     * @param incrementName 增量包名字
     */
    public void setIncrementName(String incrementName) {
        this.incrementName = incrementName;
    }

    /**
     * 获取增量自动编号
     *
     * @return 增量自动编号
     */
    public String getAutoCode() {
        return autoCode;
    }

    /**
     * 设置增量自动编号
     *
     * @param autoCode 增量自动编号
     */
    public void setAutoCode(String autoCode) {
        this.autoCode = autoCode;
    }

    /**
     * 获取增量来源版本
     *
     * @return 增量来源版本
     */
    public String getVersionFrom() {
        return versionFrom;
    }

    /**
     * 设置增量来源版本
     *
     * @param versionFrom 增量来源版本
     */
    public void setVersionFrom(String versionFrom) {
        this.versionFrom = versionFrom;
    }

    /**
     * 获取增量升级结果版本
     *
     * @return 增量升级结果版本
     */
    public String getVersionNo() {
        return versionNo;
    }

    /**
     * 设置增量升级结果版本
     *
     * @param versionNo 增量升级结果版本
     */
    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    /**
     * 获取增量升级地址
     *
     * @return 增量升级地址
     */
    public String getIncrementPath() {
        return incrementPath;
    }

    /**
     * 设置增量升级地址
     *
     * @param incrementPath 增量升级地址
     */
    public void setIncrementPath(String incrementPath) {
        this.incrementPath = incrementPath;
    }

    /**
     * 获取文件大小
     *
     * @return 文件大小
     */
    public String getFileSize() {
        return fileSize;
    }

    /**
     * 设置文件大小
     *
     * @param fileSize 文件大小
     */
    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * 获取增量包md5值
     *
     * @return 增量包md5值
     */
    public String getMd5() {
        return md5;
    }

    /**
     * 设置增量包md5值
     *
     * @param md5 增量包md5值
     */
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public String toString() {
        return "IncrementSoftInfo{" +
            "id='" + id + '\'' +
            ", incrementName='" + incrementName + '\'' +
            ", autoCode='" + autoCode + '\'' +
            ", versionFrom='" + versionFrom + '\'' +
            ", versionNo='" + versionNo + '\'' +
            ", incrementPath='" + incrementPath + '\'' +
            ", fileSize='" + fileSize + '\'' +
            '}';
    }
}
