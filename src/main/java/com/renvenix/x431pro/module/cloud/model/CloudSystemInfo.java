package com.renvenix.x431pro.module.cloud.model;

import java.io.Serializable;

/** One diagnosed system of a cloud vehicle record: its name id, system uid and name. */
public class CloudSystemInfo implements Serializable {
    private String nameId;
    private String systemUid;
    private String systemName;

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    public void setSystemUid(String systemUid) {
        this.systemUid = systemUid;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}
