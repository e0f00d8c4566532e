// Stand-in for kXML2's kdom (org.kxml2.kdom), which Maven Central does not serve with kSOAP2:
// a node holding text and element children.
package org.kxml2.kdom;

import java.util.ArrayList;
import java.util.List;

public class Node {
    public static final int ELEMENT = 2;
    public static final int TEXT = 4;

    final List<Object> children = new ArrayList<>();

    public Element createElement(String namespace, String name) {
        Element e = new Element();
        e.setNamespace(namespace);
        e.setName(name);
        return e;
    }

    public void addChild(int type, Object child) {
        children.add(type == TEXT ? String.valueOf(child) : child);
    }

    public int getChildCount() {
        return children.size();
    }
}
