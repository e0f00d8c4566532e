/*
 * Runnable that, each time it runs, sends command "82" with the four bytes 0, 0, 1, 1 through the
 * menu listener's business object.
 */
package app.diagnose.data;

public class Command82Runnable implements Runnable {
    public final DiagnoseMenuListener menuListener;

    public Command82Runnable(DiagnoseMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void run() {
        menuListener.business.sendBytes("82", new byte[]{0, 0, 1, 1});
    }
}
