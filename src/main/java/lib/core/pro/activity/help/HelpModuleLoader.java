package lib.core.pro.activity.help;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.renvenix.x431pro.activity.help.HelpFileInfo;

import java.util.ArrayList;
import java.util.List;

import app.util3.locale.LocaleUtils;
import e.h.x.a.help.HelpFileLoader;

/**
 * Loads a help section from the assets (HelpFileLoader, in the app's language) for the tools
 * help, leaving out the topics of modules whose companion app is not installed. As with
 * HelpFileLoader, setting the handler starts the load; loadSection loads another section. The
 * assets hold one help set for every product configuration, so config does not change the load.
 */
public class HelpModuleLoader extends HelpFileLoader {

    private final AssetManager assets;
    private ArrayList<String> missingModules;
    private Handler target;

    public HelpModuleLoader(AssetManager assets, String section, Object config, ArrayList<String> missingModules) {
        super(assets, section, LocaleUtils.getLanguage());
        this.assets = assets;
        this.missingModules = missingModules != null ? missingModules : new ArrayList<String>();
    }

    @Override
    public void setHandler(Handler handler) {
        target = handler;
        super.setHandler(new FilteringHandler());
    }

    public void setMissingModules(ArrayList<String> missingModules) {
        this.missingModules = missingModules != null ? missingModules : new ArrayList<String>();
    }

    public void loadSection(String section) {
        new HelpFileLoader(assets, section, LocaleUtils.getLanguage()).setHandler(new FilteringHandler());
    }

    /** Removes the topics of missing modules from the lists in a result before passing it on. */
    private class FilteringHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (target == null) {
                return;
            }
            Message out = Message.obtain(target, msg.what, msg.arg1, msg.arg2, msg.obj);
            Bundle data = msg.getData();
            if (data != null) {
                for (String key : data.keySet()) {
                    Object value = data.get(key);
                    if (value instanceof ArrayList) {
                        data.putParcelableArrayList(key, withoutMissing((ArrayList<?>) value));
                    }
                }
                out.setData(data);
            }
            target.sendMessage(out);
        }
    }

    private ArrayList<Parcelable> withoutMissing(List<?> items) {
        ArrayList<Parcelable> kept = new ArrayList<Parcelable>();
        for (Object item : items) {
            if (item instanceof HelpFileInfo && isMissing(((HelpFileInfo) item).getModule())) {
                continue;
            }
            if (item instanceof Parcelable) {
                kept.add((Parcelable) item);
            }
        }
        return kept;
    }

    private boolean isMissing(String module) {
        if (module == null) {
            return false;
        }
        for (String missing : missingModules) {
            if (module.equalsIgnoreCase(missing)) {
                return true;
            }
        }
        return false;
    }
}
