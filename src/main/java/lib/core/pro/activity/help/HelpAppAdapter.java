package lib.core.pro.activity.help;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Parcelable;
import android.view.LayoutInflater;

import java.util.ArrayList;

import e.h.x.a.help.HelpQuestionAdapter;

/** The help files of the tools' apps as a list that opens a file on a tap (HelpQuestionAdapter). */
public class HelpAppAdapter extends HelpQuestionAdapter {

    public HelpAppAdapter(Context context, AssetManager assets, LayoutInflater inflater) {
        super(context, assets, inflater);
    }

    public void setAppList(ArrayList<? extends Parcelable> list) {
        setItems(list);
    }

    public void setTypeTitle(String title) {
        setSelectedKey(title);
    }
}
