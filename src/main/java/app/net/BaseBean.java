package app.net;

import java.io.Serializable;

/**
 * Base of the app's data beans: they are parsed from server JSON and handed between screens in
 * bundles and intents, so every bean is Serializable.
 */
public class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
