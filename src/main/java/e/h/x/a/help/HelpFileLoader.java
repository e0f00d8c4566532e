package e.h.x.a.help;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renvenix.x431pro.activity.help.HelpFileInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Loads the help files of one section from the assets, in the given language (English when the
 * assets have none in it): help/&lt;language&gt;/&lt;section&gt;/&lt;module&gt;/&lt;title&gt;.html or .txt. The section
 * HelpConstants.HELP_DIRECTORY loads every section. A .html entry is a page to open (its content is
 * its asset path), a .txt entry a question whose content is its answer; a module's picture is the
 * first .png or .jpg in its folder. Setting the handler (or load) starts the load on a thread of
 * its own; the handler gets the list as message 0 (under sectionsKey) and as message 2 (under
 * questionAnswerKey).
 */
public class HelpFileLoader {

    public final AssetManager assets;
    public final String section;
    public final String language;
    public Handler handler;

    public HelpFileLoader(AssetManager assets, String section, String language) {
        this.assets = assets;
        this.section = section;
        this.language = language;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
        if (handler != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    deliver(loadFiles());
                }
            }).start();
        }
    }

    public void load(Handler handler) {
        setHandler(handler);
    }

    public ArrayList<HelpFileInfo> loadFiles() {
        ArrayList<HelpFileInfo> files = new ArrayList<HelpFileInfo>();
        String root = HelpConstants.HELP_DIRECTORY + "/" + language;
        if (list(root).length == 0) {
            root = HelpConstants.HELP_DIRECTORY + "/en";
        }
        String[] sections = HelpConstants.HELP_DIRECTORY.equals(section) ? list(root) : new String[]{section};
        for (String category : sections) {
            for (String module : list(root + "/" + category)) {
                String dir = root + "/" + category + "/" + module;
                String image = "";
                for (String name : list(dir)) {
                    String lower = name.toLowerCase();
                    if (image.length() == 0 && (lower.endsWith(".png") || lower.endsWith(".jpg"))) {
                        image = dir + "/" + name;
                    }
                }
                for (String name : list(dir)) {
                    String lower = name.toLowerCase();
                    boolean page = lower.endsWith(".html") || lower.endsWith(".htm");
                    if (!page && !lower.endsWith(".txt")) {
                        continue;
                    }
                    String path = dir + "/" + name;
                    HelpFileInfo info = new HelpFileInfo();
                    info.setModule(module);
                    info.setCategory(category);
                    info.setTitle(name.substring(0, name.lastIndexOf('.')));
                    info.setContent(page ? path : readText(path));
                    info.setFileName(name);
                    info.setFilePath(path);
                    info.setImagePath(image);
                    files.add(info);
                }
            }
        }
        return files;
    }

    public void deliver(ArrayList<HelpFileInfo> files) {
        Handler target = handler;
        if (target == null) {
            return;
        }
        Message sections = target.obtainMessage(0);
        Bundle data = new Bundle();
        data.putParcelableArrayList(HelpConstants.sectionsKey, files);
        sections.setData(data);
        target.sendMessage(sections);

        Message answers = target.obtainMessage(2);
        Bundle answerData = new Bundle();
        answerData.putParcelableArrayList(HelpConstants.questionAnswerKey, new ArrayList<HelpFileInfo>(files));
        answers.setData(answerData);
        target.sendMessage(answers);
    }

    public String[] list(String path) {
        try {
            String[] names = assets.list(path);
            return names == null ? new String[0] : names;
        } catch (IOException e) {
            return new String[0];
        }
    }

    public String readText(String path) {
        InputStream in = null;
        try {
            in = assets.open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
