/*
 * Process-wide static list of ResultDispatcher listeners. Adding the same listener twice registers
 * it twice, and getListeners hands out the live list rather than a copy.
 */
package config;

import app.util4.ResultDispatcher;

import java.util.ArrayList;

public class ListenerRegistry {
    public static ArrayList<ResultDispatcher> listeners = new ArrayList<>();

    public static ArrayList<ResultDispatcher> getListeners(){
        return listeners;
    }

    public static void addListener(ResultDispatcher listener){
        listeners.add(listener);
    }

    public static void removeListener(ResultDispatcher listener){
        listeners.remove(listener);
    }
}
