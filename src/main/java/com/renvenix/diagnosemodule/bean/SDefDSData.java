package com.renvenix.diagnosemodule.bean;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class SDefDSData {
    public static class BasicDefDataStreamBean {
    }

    public static class BasicDefDataStreamInfoBean extends BasicBean {
    }

    public static class BasicDefDataStreamValueBean extends BasicBean {
    }

    public static class BasicSelectDSWithClsBean extends BasicBean {
    }
}
