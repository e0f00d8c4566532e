package com.renvenix.diagnosemodule.bean;

import java.io.Serializable;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class EnvironmentalProtectionData {
    public static class AbbreviationBean extends BasicBean {
    }

    public static class EP_CommonData extends BasicBean implements Serializable {
    }

    public static class EP_DataStreamBean extends BasicBean {
    }

    public static class EP_DiagnoseResult extends BasicBean {
    }

    public static class EP_ECUInfoBean {
    }

    public static class EP_FreezeBean extends BasicBean {
    }

    public static class EP_IUPRData extends BasicBean {
    }

    public static class EP_VehicleInfo {
    }
}
