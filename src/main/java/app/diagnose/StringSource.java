package app.diagnose;

import g.b.f_2;
import g.b.g_2;

public class StringSource implements g_2<String> {
    /**
     * The emitter is never used, so this source emits nothing.
     */
    @Override
    public void a(f_2<String> emitter) throws Exception {
    }
}
