/*
 * Holds the challenge password and subjectAlertName text for a certificate request. The plain
 * setters check nothing, while the inner Builder's setters enforce maximum lengths before build
 * copies the fields into a new instance. newBuilder and the copy constructors move the two fields
 * back and forth, so a Builder can start from an existing object.
 */
package com.calleza.cybersdk.csr;

/**
 * 属性信息
 */
public class AttributeInfo {
    /**
     * 挑战密码
     */
    public String challengePassword;

    /**
     * 主体更多名称
     */
    public String subjectAlertName;

    public AttributeInfo() {
    }

    public AttributeInfo(String challengePassword, String subjectAlertName, String keyUsage) {
        this.challengePassword = challengePassword;
        this.subjectAlertName = subjectAlertName;
    }

    /**
     * Copies only challengePassword and subjectAlertName; the Builder's keyUsage field is not
     * carried over and no length check is repeated, so values written straight into the Builder's
     * public fields arrive unchecked.
     */
    public AttributeInfo(Builder builder) {
        this.challengePassword = builder.challengePassword;
        this.subjectAlertName = builder.subjectAlertName;
    }

    /**
     * 获取挑战密码
     *
     * @return challengePassword
     */
    public String getChallengePassword() {
        return challengePassword;
    }

    public String getSubjectAlertName() {
        return subjectAlertName;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * 设置挑战密码
     *
     * @param challengePassword
     */
    public void setChallengePassword(String challengePassword) {
        this.challengePassword = challengePassword;
    }

    public void setSubjectAlertName(String subjectAlertName) {
        this.subjectAlertName = subjectAlertName;
    }


    /**
     * An inner, non-static class: it needs an enclosing AttributeInfo, so outside code writes
     * info.new Builder() or calls newBuilder.
     */
    public class Builder {
        public static final int STR_CHALLENGE_PASSWORD_MAX_LENGTH = 32;
        public static final int STR_KEY_USAGE_MAX_LENGTH = 128;
        public static final int STR_SUBJECT_ALERT_NAME_MAX_LENGTH = 32;

        /**
         * 构造方法
         */
        public Builder() {
        }

        public Builder(AttributeInfo attributeInfo) {
            // Strings are immutable, so later builder changes never affect the source object.
            this.challengePassword = attributeInfo.challengePassword;
            this.subjectAlertName = attributeInfo.subjectAlertName;
        }

        /**
         * 挑战密码
         */
        public String challengePassword;

        /**
         * 密钥用法(不用)
         */
        @Deprecated
        public String keyUsage;

        /**
         * 主体更多名称
         */
        public String subjectAlertName;

        public AttributeInfo build() {
            return new AttributeInfo(this);
        }

        /**
         * 设置挑战密码
         *
         * @param challengePassword
         * @return builder
         */
        public Builder setChallengePassword(String challengePassword) {
            // The limit is inclusive: a 32-character password is accepted, while a 33-character
            // one throws and leaves the field unchanged. Length counts UTF-16 units, and null
            // fails with NullPointerException before the check.
            if (challengePassword.length() > STR_CHALLENGE_PASSWORD_MAX_LENGTH)
                throw new IllegalArgumentException("challengePassword.length() > " + STR_CHALLENGE_PASSWORD_MAX_LENGTH);
            this.challengePassword = challengePassword;
            return this;
        }

        /**
         * 设置密钥用法（仅校验长度，不保存）
         *
         * @param keyUsage
         * @return builder
         */
        @Deprecated
        public Builder setKeyUsage(String keyUsage) {
            if (keyUsage.length() > STR_KEY_USAGE_MAX_LENGTH)
                throw new IllegalArgumentException("keyUsage.length() > " + STR_KEY_USAGE_MAX_LENGTH);
            return this;
        }

        /**
         * 设置主体更多名称
         *
         * @param subjectAlertName
         * @return builder
         */
        public Builder setSubjectAlertName(String subjectAlertName) {
            // Same inclusive limit of 32 as the challenge password, with the same null and failure
            // behaviour.
            if (subjectAlertName.length() > STR_SUBJECT_ALERT_NAME_MAX_LENGTH)
                throw new IllegalArgumentException("subjectAlertName.length() > " + STR_SUBJECT_ALERT_NAME_MAX_LENGTH);
            this.subjectAlertName = subjectAlertName;
            return this;
        }
    }
}
