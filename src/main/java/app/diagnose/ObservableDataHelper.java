package app.diagnose;

import com.renvenix.x431pro.activity.GDApplication;

import app.userinfo.NetworkErrorHandler;
import app.common.RecordSwitch;
import g.b.e_2;
import g.b.f_2;
import g.b.g_2;
import g.b.r.a_2;

public class ObservableDataHelper extends NetworkErrorHandler {

    private app.service.UsageStatsReporter database;

    private static class SingletonHolder {
        private static final ObservableDataHelper INSTANCE = new ObservableDataHelper();
    }

    /**
     * The database field is always null at this point, so the null check always passes.
     */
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
     * from a_2 and is subscribed immediately, and the caller never sees the result.
     */
    public void saveRecord(final String foldPath, final int type, final String id) {
        if (RecordSwitch.isEnabled(GDApplication.getAppContext())) {
            e_2.a(
                    new g_2<String>() {

                        @Override
                        public void a(f_2<String> emitter) throws Exception {
                            database.saveRecord(foldPath, type, id);
                        }
                    }).b(a_2.a()).a();
        }
    }

    public void saveRecord(final String foldPath, final String id) {
        if (RecordSwitch.isEnabled(GDApplication.getAppContext())) {
            e_2.a(
                    new g_2<String>() {
                        @Override
                        public void a(f_2<String> emitter) throws Exception {
                            database.saveRecord(foldPath, id);
                        }
                    }).b(a_2.a()).a();
        }
    }

    public void saveRecordWithFlag(final String filePath,
                                   final String vin,
                                   final int flag) {
        if (RecordSwitch.isEnabled(GDApplication.getAppContext())) {
            e_2.a(
                    new g_2<String>() {

                        @Override
                        public void a(f_2<String> emitter) throws Exception {
                            database.saveRecordWithFlag(filePath, vin, flag);
                        }
                    }).b(a_2.a()).a();
        }
    }

    public void updateRecord(final String vin,
                             final String sn,
                             final int flag) {
        if (RecordSwitch.isEnabled(GDApplication.getAppContext())) {
            e_2.a(
                    new g_2<String>() {

                        @Override
                        public void a(f_2<String> emitter) throws Exception {
                            database.updateRecord(vin, sn, flag);
                        }
                    }).b(a_2.a()).a();
        }
    }

}
