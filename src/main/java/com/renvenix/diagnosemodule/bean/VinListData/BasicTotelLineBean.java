package com.renvenix.diagnosemodule.bean.VinListData;

import com.renvenix.diagnosemodule.bean.BasicBean;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class BasicTotelLineBean extends BasicBean {
}
