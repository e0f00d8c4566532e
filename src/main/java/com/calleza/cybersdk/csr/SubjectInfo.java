/*
 * Carries the name parts of a certificate request subject: common name, country, province, city,
 * organization, unit, serial number and three domain components. Plain setters and the
 * one-argument constructor store values unchecked, while the inner Builder's setters reject
 * strings over per-field limits before build copies all ten fields into a new SubjectInfo.
 * newBuilder starts a Builder from an existing object, so a typical edit is copy, change through
 * the Builder, then build. The result reaches CyberSDK through CSRInfo.
 */
package com.calleza.cybersdk.csr;

/**
 * 主体信息
 */
public class SubjectInfo {
    /**
     * 证书使用者公用名
     */
    public String commonName;

    /**
     * 证书使用者国家/地区
     */
    public String country;

    /**
     * 证书使用者省份
     */
    public String stateOrProvince;

    /**
     * 证书使用者城市
     */
    public String locality;

    /**
     * 证书使用者单位名称
     */
    public String organization;

    /**
     * 证书使用者组织单位
     */
    public String organizationUnit;

    /**
     * 证书使用者序列号
     */
    public String serialNumber;

    /**
     * 域组件
     */
    public String domainComponent1;

    /**
     * 域组建
     */
    public String domainComponent2;

    /**
     * 域组建
     */
    public String domainComponent3;

    /**
     * Leaves all ten fields null; fill them through the setters or use the Builder.
     */
    public SubjectInfo() {
    }

    /**
     * Copies all ten fields without checking them; only the Builder's setters enforce limits, so
     * values written into its public fields bypass them.
     */
    public SubjectInfo(Builder builder) {
        this.country = builder.country;
        this.stateOrProvince = builder.stateOrProvince;
        this.locality = builder.locality;
        this.organization = builder.organization;
        this.serialNumber = builder.serialNumber;
        this.organizationUnit = builder.organizationUnit;
        this.commonName = builder.commonName;
        this.domainComponent1 = builder.domainComponent1;
        this.domainComponent2 = builder.domainComponent2;
        this.domainComponent3 = builder.domainComponent3;
    }

    /**
     * 获取主体信息构造类
     *
     * @return
     */
    public Builder newBuilder() {
        // Passes this both as the copy source and, because Builder is an inner class, as its
        // enclosing instance; editing the Builder leaves this object unchanged.
        return new Builder(this);
    }

    public SubjectInfo(String commonName) {
        // Sets only commonName, with no length check; the other nine fields stay null.
        this.commonName = commonName;
    }

    /**
     * 获取证书使用者公用名
     *
     * @return
     */
    public String getCommonName() {
        // Getters return the stored reference, which is null when the field was never set.
        return commonName;
    }

    /**
     * 获取证书使用者国家/地区
     *
     * @return
     */
    public String getCountry() {
        return country;
    }

    /**
     * 获取域组件
     *
     * @return
     */
    public String getDomainComponent1() {
        return domainComponent1;
    }

    public String getDomainComponent2() {
        return domainComponent2;
    }

    public String getDomainComponent3() {
        return domainComponent3;
    }

    /**
     * 获取证书使用者城市
     *
     * @return
     */
    public String getLocality() {
        return locality;
    }

    /**
     * 获取证书使用者单位名称
     *
     * @return
     */
    public String getOrganization() {
        return organization;
    }

    /**
     * 获取证书使用者组织单位
     *
     * @return
     */
    public String getOrganizationUnit() {
        return organizationUnit;
    }

    /**
     * 获取证书使用者序列号
     *
     * @return
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * 获取证书使用者省份
     *
     * @return
     */
    public String getStateOrProvince() {
        return stateOrProvince;
    }

    /**
     * 设置证书使用者公用名
     *
     * @param commonName
     */
    public void setCommonName(String commonName) {
        // Stores the value as given, null or over-long included; the limits apply only on the
        // Builder path.
        this.commonName = commonName;
    }

    /**
     * 设置证书使用者国家/地区
     *
     * @param country
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * 设置域组件
     *
     * @param domainComponent1
     */
    public void setDomainComponent1(String domainComponent1) {
        this.domainComponent1 = domainComponent1;
    }

    public void setDomainComponent2(String domainComponent2) {
        this.domainComponent2 = domainComponent2;
    }

    public void setDomainComponent3(String domainComponent3) {
        this.domainComponent3 = domainComponent3;
    }

    /**
     * 设置证书使用者城市
     *
     * @param locality
     */
    public void setLocality(String locality) {
        this.locality = locality;
    }

    /**
     * 设置证书使用者单位名称
     *
     * @param organization
     */
    public void setOrganization(String organization) {
        this.organization = organization;
    }

    /**
     * 设置证书使用者组织单位
     *
     * @param organizationUnit
     */
    public void setOrganizationUnit(String organizationUnit) {
        this.organizationUnit = organizationUnit;
    }

    /**
     * 设置证书使用者序列号
     *
     * @param serialNumber
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * 设置证书使用者省份
     *
     * @param stateOrProvince
     */
    public void setStateOrProvince(String stateOrProvince) {
        this.stateOrProvince = stateOrProvince;
    }


    /**
     * An inner class, so it is created from an existing SubjectInfo, for example via newBuilder or
     * subject.new Builder(); its fields mirror the outer class one for one.
     */
    public class Builder {
        /**
         * Limits are inclusive maxima on String.length: 64 for common name, organization, unit and
         * serial number, and 32 for country, province, locality and each domain component.
         */
        public static final int STR_COMMON_NAME_MAX_LENGTH = 64;
        public static final int STR_COUNTRY_MAX_LENGTH = 32;
        public static final int STR_STATE_OR_PROVINCE_MAX_LENGTH = 32;
        public static final int STR_LOCALITY_MAX_LENGTH = 32;
        public static final int STR_ORGANIZATION_MAX_LENGTH = 64;
        public static final int STR_ORGANIZATION_UNIT_MAX_LENGTH = 64;
        public static final int STR_SERIAL_NUMBER_MAX_LENGTH = 64;
        public static final int STR_DOMAIN_COMPONENT_MAX_LENGTH = 32;

        /**
         * 证书使用者公用名
         */
        public String commonName;

        /**
         * 证书使用者国家/地区
         */
        public String country;

        /**
         * 证书使用者省份
         */
        public String stateOrProvince;

        /**
         * 证书使用者城市
         */
        public String locality;

        /**
         * 证书使用者单位名称
         */
        public String organization;

        /**
         * 证书使用者组织单位
         */
        public String organizationUnit;

        /**
         * 证书使用者序列号
         */
        public String serialNumber;

        /**
         * These fields are public like the other Builder fields, so direct assignment skips the
         * length checks the setters apply.
         */
        public String domainComponent1;
        public String domainComponent2;
        public String domainComponent3;

        /**
         * 构造方法
         */
        public Builder() {
        }

        public Builder(SubjectInfo subjectInfo) {
            // Field-by-field copy matching the SubjectInfo constructor; both must list the same
            // ten fields, or a round trip through newBuilder and build would drop one.
            this.country = subjectInfo.country;
            this.stateOrProvince = subjectInfo.stateOrProvince;
            this.locality = subjectInfo.locality;
            this.organization = subjectInfo.organization;
            this.serialNumber = subjectInfo.serialNumber;
            this.organizationUnit = subjectInfo.organizationUnit;
            this.commonName = subjectInfo.commonName;
            this.domainComponent1 = subjectInfo.domainComponent1;
            this.domainComponent2 = subjectInfo.domainComponent2;
            this.domainComponent3 = subjectInfo.domainComponent3;
        }

        public SubjectInfo build() {
            // Every call makes a new SubjectInfo, so one Builder can produce several independent
            // subjects.
            return new SubjectInfo(this);
        }

        /**
         * 设置证书使用者公用名
         *
         * @param commonName
         * @return
         */
        public Builder setCommonName(String commonName) {
            // A 64-character name passes, and a 65-character one throws IllegalArgumentException,
            // leaving the previous value; null throws NullPointerException from length() instead.
            if (commonName.length() > STR_COMMON_NAME_MAX_LENGTH)
                throw new IllegalArgumentException("commonName.length() > " + STR_COMMON_NAME_MAX_LENGTH);
            this.commonName = commonName;
            return this;
        }

        /**
         * 设置证书使用者国家/地区
         *
         * @param country
         * @return
         */
        public Builder setCountry(String country) {
            // Same check with a limit of 32; a two-letter code such as US easily passes.
            if (country.length() > STR_COUNTRY_MAX_LENGTH)
                throw new IllegalArgumentException("country.length() > " + STR_COUNTRY_MAX_LENGTH);
            this.country = country;
            return this;
        }

        /**
         * 设置域组件
         *
         * @param domainComponent
         * @return
         */
        public Builder setDomainComponent1(String domainComponent) {
            // The three domain-component setters share STR_DOMAIN_COMPONENT_MAX_LENGTH (32) and
            // differ only in the field they fill.
            if (domainComponent.length() > STR_DOMAIN_COMPONENT_MAX_LENGTH)
                throw new IllegalArgumentException("domainComponent.length() > " + STR_DOMAIN_COMPONENT_MAX_LENGTH);
            this.domainComponent1 = domainComponent;
            return this;
        }

        public Builder setDomainComponent2(String domainComponent) {
            if (domainComponent.length() > STR_DOMAIN_COMPONENT_MAX_LENGTH)
                throw new IllegalArgumentException("domainComponent.length() > " + STR_DOMAIN_COMPONENT_MAX_LENGTH);
            this.domainComponent2 = domainComponent;
            return this;
        }

        public Builder setDomainComponent3(String domainComponent) {
            if (domainComponent.length() > STR_DOMAIN_COMPONENT_MAX_LENGTH)
                throw new IllegalArgumentException("domainComponent.length() > " + STR_DOMAIN_COMPONENT_MAX_LENGTH);
            this.domainComponent3 = domainComponent;
            return this;
        }

        /**
         * 设置证书使用者城市
         *
         * @param locality
         * @return
         */
        public Builder setLocality(String locality) {
            // Length counts UTF-16 units, so a city name of ten Chinese characters counts 10
            // against the limit of 32.
            if (locality.length() > STR_LOCALITY_MAX_LENGTH)
                throw new IllegalArgumentException("locality.length() > " + STR_LOCALITY_MAX_LENGTH);
            this.locality = locality;
            return this;
        }

        /**
         * 设置证书使用者单位名称
         *
         * @param organization
         * @return
         */
        public Builder setOrganization(String organization) {
            // Shares the limit of 64 with organizationUnit, commonName and serialNumber.
            if (organization.length() > STR_ORGANIZATION_MAX_LENGTH)
                throw new IllegalArgumentException("organization.length() > " + STR_ORGANIZATION_MAX_LENGTH);
            this.organization = organization;
            return this;
        }

        /**
         * 设置证书使用者组织单位
         *
         * @param organizationUnit
         * @return
         */
        public Builder setOrganizationUnit(String organizationUnit) {
            // Only length is tested, so content such as commas or equals signs passes unchanged.
            if (organizationUnit.length() > STR_ORGANIZATION_UNIT_MAX_LENGTH)
                throw new IllegalArgumentException("organizationUnit.length() > " + STR_ORGANIZATION_UNIT_MAX_LENGTH);
            this.organizationUnit = organizationUnit;
            return this;
        }

        /**
         * 设置证书使用者序列号
         *
         * @param serialNumber
         * @return
         */
        public Builder setSerialNumber(String serialNumber) {
            // Checked against 64 like the other identity fields; an empty string passes because
            // only the upper bound is tested.
            if (serialNumber.length() > STR_SERIAL_NUMBER_MAX_LENGTH)
                throw new IllegalArgumentException("serialNumber.length() > " + STR_SERIAL_NUMBER_MAX_LENGTH);
            this.serialNumber = serialNumber;
            return this;
        }

        /**
         * 设置证书使用者省份
         *
         * @param stateOrProvince
         * @return
         */
        public Builder setStateOrProvince(String stateOrProvince) {
            // Each setter returns this so calls chain, e.g.
            // newBuilder().setCountry(..).setStateOrProvince(..).build(); a throw mid-chain leaves
            // the earlier settings in the Builder.
            if (stateOrProvince.length() > STR_STATE_OR_PROVINCE_MAX_LENGTH)
                throw new IllegalArgumentException("stateOrProvince.length() > " + STR_STATE_OR_PROVINCE_MAX_LENGTH);
            this.stateOrProvince = stateOrProvince;
            return this;
        }
    }
}
