/*
 * Data bean for one car type with four string fields. autoId and typeId carry the same Javadoc
 * label but are separate fields, each with its own getter and setter.
 */
package app.upgrade.model;

import app.net.BaseBean;

/**
 * 车型信息
 *
 */
public class CarTypeInfo extends BaseBean {
    /**
     *车型id
     */
    public String autoId ;
    /**
     *车型id
     */
    public String typeId;
    /**
     *车型名
     */
    public String typeName;
    /**
     *车型名描述
     */
    public String typeNameDesc ;

    public String getAutoId() {
        return autoId;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeNameDesc() {
        return typeNameDesc;
    }

    public void setAutoId(String autoId) {
        this.autoId = autoId;
    }

    /**
     * typeId is set on its own; nothing here keeps it in step with autoId.
     */
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTypeNameDesc(String typeNameDesc) {
        this.typeNameDesc = typeNameDesc;
    }

}
