package com.renvenix.diagnosemodule;

import com.renvenix.diagnosemodule.bean.BasicBean;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class BasicFCADataBean extends BasicBean {
    public static class FCACMDData {
    }
}
