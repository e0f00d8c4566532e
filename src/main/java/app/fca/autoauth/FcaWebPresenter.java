package app.fca.autoauth;

import android.content.Context;
import android.os.Handler;

import com.renvenix.diagnosemodule.BasicFCADataBean;

import app.util2.ProgressListener;
import app.util4.Logger;

/**
 * Stand-in for the vendor's European web authorization gateway (login, Level3 AuthDiagCert,
 * signed challenge, track response). The gateway and its protocol are not part of this project,
 * so no request can reach it: every call answers as a failed gateway call (what -1, no body),
 * which FcaLogic shows as a login or certificate failure. Nothing is ever granted here.
 */
public class FcaWebPresenter {
    private final Context context;
    private final Handler handler = new Handler();

    public FcaWebPresenter(Context context) {
        this.context = context;
    }

    public void login(String userName, String password, boolean remember, ProgressListener listener) {
        fail("login", listener);
    }

    public void level3Auth(BasicFCADataBean data, ProgressListener listener) {
        fail("level3Auth", listener);
    }

    public void signChallenge(BasicFCADataBean data, long iat, long exp, long nbf, ProgressListener listener) {
        fail("signChallenge", listener);
    }

    public void trackResponse(BasicFCADataBean data, long iat, long exp, long nbf, ProgressListener listener) {
        fail("trackResponse", listener);
    }

    /** Drops the answers still waiting to be delivered. */
    public void cancelTimers() {
        handler.removeCallbacksAndMessages(null);
    }

    private void fail(final String call, final ProgressListener listener) {
        Logger.error("fcalog", "FCA web gateway unavailable: " + call);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onEvent(-1, null);
                }
            }
        });
    }
}
