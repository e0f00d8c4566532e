// Stand-in for kXML2's kdom (org.kxml2.kdom), which Maven Central does not serve with kSOAP2:
// a SOAP header element with text or element children, written into the request envelope.
package org.kxml2.kdom;

public class Element extends Node {
    private String namespace;
    private String name;

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public void write(StringBuilder b) {
        b.append('<').append(name);
        if (namespace != null && !namespace.isEmpty()) {
            b.append(" xmlns=\"").append(namespace).append('"');
        }
        b.append('>');
        for (Object c : children) {
            if (c instanceof Element) {
                ((Element) c).write(b);
            } else {
                b.append(String.valueOf(c).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
            }
        }
        b.append("</").append(name).append('>');
    }
}
