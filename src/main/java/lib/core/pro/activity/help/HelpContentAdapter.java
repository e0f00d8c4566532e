package lib.core.pro.activity.help;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;

import java.util.ArrayList;

import e.h.x.a.help.HelpMenuAdapter;

/** The tools help topics grouped by module (HelpMenuAdapter), with the open group named by its title. */
public class HelpContentAdapter extends HelpMenuAdapter {

    public HelpContentAdapter(Context context, AssetManager assets, LayoutInflater inflater) {
        super(context, assets, inflater);
    }

    /** Shows these topics in place of the ones shown before. */
    public void setInfoList(ArrayList<? extends Parcelable> list) {
        groups.clear();
        setHelpList(list);
    }

    public void setTitle(String title) {
        setSelectedKey(title);
    }

    public void setMessageHandler(Handler handler) {
        setHandler(handler);
    }
}
