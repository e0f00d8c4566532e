/*
 * Lazily creates one shared instance; the second null check inside the class lock keeps concurrent
 * first calls from constructing two.
 */
package app.adas.shell;

import app.config.BaseSingleton;

public class ShellControllerHolder extends BaseSingleton {
	public static ShellControllerHolder instance;
	public static ShellControllerHolder getInstance(){
		if(instance == null){
			synchronized (ShellControllerHolder.class) {
				if(instance==null)
					instance = new ShellControllerHolder();
			}
		}
		return instance;
	}
}
