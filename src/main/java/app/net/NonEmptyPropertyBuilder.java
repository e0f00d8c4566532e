package app.net;

import org.ksoap2.serialization.SoapObject;

/**
 * The body of one web-service call: the method name and its arguments. An argument without a
 * value (null or an empty string) is left out of the request.
 */
public class NonEmptyPropertyBuilder extends SoapObject {

    public NonEmptyPropertyBuilder(String namespace, String methodName) {
        super(namespace, methodName);
    }

    @Override
    public SoapObject addProperty(String name, Object value) {
        if (value == null || (value instanceof String && ((String) value).length() == 0)) {
            return this;
        }
        return super.addProperty(name, value);
    }

    public SoapObject addProperty(String name, int value) {
        return super.addProperty(name, String.valueOf(value));
    }
}
