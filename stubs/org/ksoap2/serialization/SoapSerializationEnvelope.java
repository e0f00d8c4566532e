// Stand-in for kSOAP2 (org.ksoap2), which Maven Central does not serve: writes the request
// envelope (SOAP 1.1 encoding, or the .NET document style when dotNet is set) and parses the
// reply with the platform's XmlPullParser into SoapObject / SoapPrimitive trees.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Vector;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The reply's single value, a Vector when it has several, null when it has none. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof SoapObject)) {
            return bodyIn;
        }
        SoapObject in = (SoapObject) bodyIn;
        if (in.getPropertyCount() == 0) {
            return null;
        }
        if (in.getPropertyCount() == 1) {
            return in.getProperty(0);
        }
        Vector<Object> all = new Vector<>();
        for (int i = 0; i < in.getPropertyCount(); i++) {
            all.add(in.getProperty(i));
        }
        return all;
    }

    public String writeRequest() {
        String env = envelopeNamespace();
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        b.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(env).append("\">");
        if (headerOut != null && headerOut.length > 0) {
            b.append("<v:Header>");
            for (Element e : headerOut) {
                e.write(b);
            }
            b.append("</v:Header>");
        }
        b.append("<v:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject o = (SoapObject) bodyOut;
            if (dotNet) {
                b.append('<').append(o.name).append(" xmlns=\"").append(escape(o.namespace)).append("\">");
                writeProperties(b, o, true);
                b.append("</").append(o.name).append('>');
            } else {
                b.append("<n0:").append(o.name).append(" id=\"o0\" c:root=\"1\" xmlns:n0=\"")
                        .append(escape(o.namespace)).append("\">");
                writeProperties(b, o, false);
                b.append("</n0:").append(o.name).append('>');
            }
        } else if (bodyOut != null) {
            b.append(escape(bodyOut.toString()));
        }
        return b.append("</v:Body></v:Envelope>").toString();
    }

    private void writeProperties(StringBuilder b, SoapObject o, boolean plain) {
        for (int i = 0; i < o.values.size(); i++) {
            String n = o.names.get(i);
            Object v = o.values.get(i);
            if (v instanceof SoapObject) {
                SoapObject child = (SoapObject) v;
                b.append('<').append(n).append('>');
                writeProperties(b, child, plain);
                b.append("</").append(n).append('>');
            } else if (v == null) {
                b.append('<').append(n).append(" i:nil=\"true\" />");
            } else {
                b.append('<').append(n);
                if (!plain) {
                    b.append(" i:type=\"d:").append(xsdType(v)).append('"');
                }
                b.append('>').append(escape(v.toString())).append("</").append(n).append('>');
            }
        }
    }

    private static String xsdType(Object v) {
        if (v instanceof Integer) return "int";
        if (v instanceof Long) return "long";
        if (v instanceof Boolean) return "boolean";
        if (v instanceof Float) return "float";
        if (v instanceof Double) return "double";
        return "string";
    }

    static String escape(String s) {
        if (s == null) return "";
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    /** Reads an Envelope: its Body's first element becomes bodyIn (a SoapFault for a Fault). */
    public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
        int t = p.nextTag();
        while (t != XmlPullParser.END_DOCUMENT) {
            if (t == XmlPullParser.START_TAG && "Body".equals(p.getName())) {
                t = p.nextTag();
                if (t == XmlPullParser.START_TAG) {
                    if ("Fault".equals(p.getName())) {
                        SoapObject f = (SoapObject) readElement(p);
                        bodyIn = new SoapFault(text(f, "faultcode", "Code"), text(f, "faultstring", "Reason"), text(f, "faultactor", "Role"));
                    } else {
                        Object in = readElement(p);
                        if (in instanceof SoapPrimitive) {
                            SoapPrimitive prim = (SoapPrimitive) in;
                            in = new SoapObject(prim.namespace, prim.name).addProperty(prim.name, prim);
                        }
                        bodyIn = in;
                    }
                }
                return;
            }
            t = p.next();
        }
    }

    private static String text(SoapObject f, String name, String name12) {
        for (int i = 0; i < f.names.size(); i++) {
            String n = f.names.get(i);
            if (n.equals(name) || n.equals(name12)) {
                return String.valueOf(f.values.get(i));
            }
        }
        return null;
    }

    /** The element at the parser, read to its end tag: text only gives a SoapPrimitive. */
    private static Object readElement(XmlPullParser p) throws IOException, XmlPullParserException {
        String ns = p.getNamespace();
        String name = p.getName();
        SoapObject o = new SoapObject(ns, name);
        StringBuilder text = new StringBuilder();
        boolean children = false;
        int t;
        while ((t = p.next()) != XmlPullParser.END_TAG) {
            if (t == XmlPullParser.START_TAG) {
                String childName = p.getName();
                o.addProperty(childName, readElement(p));
                children = true;
            } else if (t == XmlPullParser.TEXT || t == XmlPullParser.CDSECT) {
                text.append(p.getText());
            } else if (t == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document in " + name);
            }
        }
        return children ? o : new SoapPrimitive(ns, name, text.toString());
    }
}
