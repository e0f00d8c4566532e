/*
 * Translates a batch of texts in the background of a RequestBase request and hands the results to
 * a ResultCallback. Translations are cached in a map keyed by source text that persists across
 * calls on the same task, so repeated texts are not sent again. translate stores the batch and
 * callback, then the request runs doInBackground and reports through onSuccess or onFailure.
 */
package e.h.x.h.diagnose;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;

import app.net.RequestBase;
import app.ui.dialog2.LoadingDialogUtil;
import app.util4.Logger;

import app.download.exception.RequestException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranslateTask extends RequestBase {
    /**
     * Cache shared across calls; cleared in translate once it holds more than 100 entries.
     */
    public Map<String, String> translations = new HashMap<>();
    public List<String> texts = new ArrayList<>();

    public ResultCallback callback;
    public boolean translateFailed;

    public TranslateTask(Context context) {
        super(context);
    }

    public void translate(List<String> texts, ResultCallback callback) {
        // An empty or null batch skips the request and returns the current cache, which may hold
        // earlier results.
        if (texts == null || texts.isEmpty()) {
            if (callback != null) {
                callback.onResult(translations);
            }
            return;
        }

        this.callback = callback;
        this.texts = texts;
        LoadingDialogUtil.showSilently(context);

        if (translations.size() > 100) {
            translations.clear();
        }
        Logger.d("msp", "size: " + translations.size());
        request(100120, true);
        translateFailed = false;
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        for (int i = 0; i < texts.size(); i++) {
            if (translateFailed) {
                break;
            }

            String text = texts.get(i);
            // Cached and empty texts are skipped; once any translation has failed no further ones
            // are started.
            if (translations.containsKey(text) || TextUtils.isEmpty(text)) {
                continue;
            }
            //翻译
            TranslationUtil.getInstance().translateAsync(text, new TranslationUtil.TranslateListener() {
                @Override
                public void onSuccess(String result) {
                    translations.put(text, result);
                }

                @Override
                public void onFailure() {
                    translateFailed = true;
                }

                @Override
                public void onComplete() {
                    Logger.d("Translate", "onTranslateComplete");
                }
            });
        }
        return super.doInBackground(id);
    }

    @Override
    public void onFailure(int id, int code, Object response) {
        super.onFailure(id, code, response);
        // With no context the callback is not invoked at all.
        if (context == null) {
            return;
        }
        LoadingDialogUtil.dismissAll(context);
        callback.onComplete();
        NToast.shortToast(context, code == 1 ? R.string.network : R.string.translation_failure);
    }

    @Override
    public void onSuccess(int code, Object response) {
        super.onSuccess(code, response);
        if (context == null) {
            return;
        }
        LoadingDialogUtil.dismissAll(context);
        // A failed translation overrides the request's success, reporting completion with a
        // failure toast instead of results.
        if (translateFailed) {
            callback.onComplete();
            NToast.shortToast(context, R.string.translation_failure);
        } else {
            callback.onResult(translations);
        }
    }
}
