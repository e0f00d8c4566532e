/*
 * Observable source whose subscribe emits no items and never signals completion or an error.
 */
package app.diagnose;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class StringSource implements ObservableOnSubscribe<String> {
    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
    }
}
