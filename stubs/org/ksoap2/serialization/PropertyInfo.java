// Stand-in for kSOAP2 (org.ksoap2), which Maven Central does not serve: the name and value of one
// property of a SoapObject.
package org.ksoap2.serialization;

public class PropertyInfo {
    String name;
    Object value;

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
