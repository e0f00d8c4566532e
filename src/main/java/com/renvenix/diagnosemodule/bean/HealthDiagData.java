package com.renvenix.diagnosemodule.bean;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class HealthDiagData {
    public static class BasicHealthDiagConditionData extends BasicBean {
    }

    public static class BasicHealthDiagConditionDataStreamBean {
    }

    public static class BasicHealthDiagProcessData extends BasicBean {
    }

    public static class BasicHealthDiagTextBean {
    }
}
