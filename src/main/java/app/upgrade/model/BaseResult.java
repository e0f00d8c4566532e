package app.upgrade.model;

import java.io.Serializable;
import java.util.ArrayList;

import app.util4.ResultDispatcher;
import config.ListenerRegistry;

/**
 * Base of the server's result beans: a result code (0 is success) and a message, filled by name
 * from the reply. send() hands the result to every dispatcher registered in ListenerRegistry.
 */
public class BaseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public int code = -1;
    public String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void send() {
        for (ResultDispatcher dispatcher : new ArrayList<>(ListenerRegistry.getListeners())) {
            dispatcher.dispatch(this);
        }
    }
}
