package com.renvenix.diagnosemodule.bean;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class MultiPageCompData {
    public static class BasicMultiPageTreeBean {
    }

    public static class BasicPageBean {
        public static class PageModule {
        }
    }

    public static class BasicPageCompBean {
    }

    public static class BasicTestPlanBean {
    }

    public static class MultiPageCompUtils {
    }
}
