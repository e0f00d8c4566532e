/*
 * Process-wide singleton that writes usage records to the local database held by a
 * UsageStatsReporter without blocking the caller. Each write method first checks RecordSwitch.
 * When recording is on, it wraps one database call in an Observable that is subscribed at once on
 * the computation scheduler; the emitter is never used, so no item or completion reaches anyone.
 * logEvent, recordEvent, notifyMallOpened and setDiagnoseMode all forward to the two-argument
 * saveRecord, and updateStatus writes the flag column of usage_record directly.
 */
package app.diagnose;

import android.content.ContentValues;

import com.renvenix.x431pro.activity.GDApplication;

import app.userinfo.NetworkErrorHandler;
import app.common.RecordSwitch;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class ObservableDataHelper extends NetworkErrorHandler {

    /**
     * Created once in the constructor and shared by every background write, so writes from
     * different calls may run on different computation threads at the same time.
     */
    private app.service.UsageStatsReporter database;

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * guarantees it is created only once.
     */
    private static class SingletonHolder {
        private static final ObservableDataHelper INSTANCE = new ObservableDataHelper();
    }

    private ObservableDataHelper() {
        super(GDApplication.getAppContext());
        if (database == null) {
            database = new app.service.UsageStatsReporter(context);
        }
    }

    public static ObservableDataHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Each save is skipped when recording is switched off. Otherwise the write runs on a scheduler
     * from Schedulers and is subscribed immediately, and the caller never sees the result.
     */
    public void saveRecord(final String foldPath, final int type, final String id) {
        if (RecordSwitch.isEnabled(GDApplication.getAppContext())) {
            Observable.create(
                    new ObservableOnSubscribe<String>() {

                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            // The write itself is the only effect; the emitter is untouched, so
                            // the stream neither emits nor completes.
                            database.saveRecord(foldPath, type, id);
                        }
                    }).subscribeOn(Schedulers.computation()).subscribe();
        }
    }

    /**
     * Two-argument form used by the alias methods below, with the serial or account number passed
     * as foldPath.
     */
    public void saveRecord(final String foldPath, final String id) {
        if (RecordSwitch.isEnabled(GDApplication.getAppContext())) {
            Observable.create(
                    new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            database.saveRecord(foldPath, id);
                        }
                    }).subscribeOn(Schedulers.computation()).subscribe();
        }
    }

    // The same use record (serial or user number, and what was used) under the names other callers
    // give it.
    public void logEvent(String serialNo, String name) {
        saveRecord(serialNo, name);
    }

    public void recordEvent(String serialNo, String name) {
        saveRecord(serialNo, name);
    }

    public void notifyMallOpened(String accountNo, String name) {
        saveRecord(accountNo, name);
    }

    public void setDiagnoseMode(String serialNo, String mode) {
        saveRecord(serialNo, mode);
    }

    public void saveRecordWithFlag(final String filePath,
                                   final String vin,
                                   final int flag) {
        if (RecordSwitch.isEnabled(GDApplication.getAppContext())) {
            Observable.create(
                    new ObservableOnSubscribe<String>() {

                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            database.saveRecordWithFlag(filePath, vin, flag);
                        }
                    }).subscribeOn(Schedulers.computation()).subscribe();
        }
    }

    public void updateRecord(final String vin,
                             final String sn,
                             final int flag) {
        if (RecordSwitch.isEnabled(GDApplication.getAppContext())) {
            Observable.create(
                    new ObservableOnSubscribe<String>() {

                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            database.updateRecord(vin, sn, flag);
                        }
                    }).subscribeOn(Schedulers.computation()).subscribe();
        }
    }

    /** Sets the flag of the use records saved for a serial number and name (2: the log is uploaded). */
    public void updateStatus(final String serialNo, final String name, final int flag) {
        // The null checks are needed because both values become SQL selection arguments, and
        // SQLite refuses to bind a null string.
        if (serialNo != null && name != null && RecordSwitch.isEnabled(GDApplication.getAppContext())) {
            Observable.create(
                    new ObservableOnSubscribe<String>() {

                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            ContentValues values = new ContentValues();
                            values.put("flag", flag);
                            // Every row whose path equals the serial number and whose name matches
                            // gets the flag; when no row matches, the table is unchanged.
                            database.getWritableDatabase().update("usage_record", values, "path = ? AND name = ?",
                                    new String[]{serialNo, name});
                        }
                    }).subscribeOn(Schedulers.computation()).subscribe();
        }
    }

}
