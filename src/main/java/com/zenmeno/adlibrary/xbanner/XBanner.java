package com.zenmeno.adlibrary.xbanner;

import android.view.View;
import java.util.Map;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class XBanner {
    public interface OnItemClickListener {
        void onItemClick(XBanner xBanner, Map<String, String> map, String type, View view, int i);
    }
}
