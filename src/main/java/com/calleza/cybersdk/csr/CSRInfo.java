/*
 * Pairs a SubjectInfo with an AttributeInfo as one request argument for CyberSDK.applyCertificate;
 * both fields start null, and the setters store the given objects as they are, without copying or
 * checks.
 */
package com.calleza.cybersdk.csr;

/**
 * CSR申请信息
 */
public class CSRInfo {
    public SubjectInfo subjectInfo;
    public AttributeInfo attributeInfo;

    /**
     * 获取属性信息
     *
     * @return
     */
    public AttributeInfo getAttributeInfo() {
        return attributeInfo;
    }

    /**
     * 获取主体信息
     *
     * @return
     */
    public SubjectInfo getSubjectInfo() {
        return subjectInfo;
    }

    /**
     * 设置属性信息
     *
     * @param attributeInfo
     */
    public void setAttributeInfo(AttributeInfo attributeInfo) {
        this.attributeInfo = attributeInfo;
    }

    /**
     * 设置主体信息
     *
     * @param subjectInfo
     */
    public void setSubjectInfo(SubjectInfo subjectInfo) {
        this.subjectInfo = subjectInfo;
    }
}
