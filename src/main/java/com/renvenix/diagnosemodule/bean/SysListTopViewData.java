package com.renvenix.diagnosemodule.bean;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class SysListTopViewData {
    public static class BasicSysListTopSystemInfoBean extends BasicSystemStatusBean {
    }

    public static class SysListTopViewUtils {
    }
}
