/*
 * Translates text in two ways. The static translate fetches a web translation page, gathers the
 * text inside the element with id "result_box" and decodes HTML entities through unescapeHtml. The
 * instance methods walk a view tree: translateView sends each non-editable TextView's text through
 * translateAsync and TranslateManager, and on success ViewTranslateCallback posts the result to
 * the view and stores the original and translated text in two view tags. showOriginalText and
 * showTranslatedText only read those tags, so they change nothing on views that translateView has
 * not yet translated.
 */
package e.h.x.h.diagnose;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.translate.LanguageSupport;
import com.renvenix.translate.TranslateCallBack;
import com.renvenix.translate.TranslateEntity;
import com.renvenix.translate.TranslateManager;
import com.renvenix.translate.TranslateResult;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;
import app.diagnose.ObservableDataHelper;
import app.download.exception.RequestException;
import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;
import app.util4.Logger;
import app.util3.locale.LocaleUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 自动翻译工具类
 */
public class TranslationUtil {

    /**
     * Format arguments in order: the URL-encoded text, the target language, and the interface
     * language; translate passes the current language for both languages.
     */
    public static String translateUrl = "http://" + "translate.google.cn" + "/?text=%s&langpair=auto|%s&hl=%s&newwindow=1&ie=UTF-8&oe=UTF-8";

    /**
     * Returns the one shared instance, which is created when Holder is first initialized.
     */
    public static TranslationUtil getInstance() {
        return Holder.getInstance();
    }

    public static class Holder {
        public static final TranslationUtil INSTANCE = new TranslationUtil();

        public static TranslationUtil getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Performs a network fetch, so it must be called off the main thread. A parse or encoding
     * error, or a page without matching text, leaves result empty and ends in RequestException.
     */
    public static String translate(String str) throws RequestException {
        String firstLang = LocaleUtils.currentLanguage();
        NodeList nodeList;
        String result = "";
        String encodeStr;
        try {
            encodeStr = URLEncoder.encode(str, "UTF-8");
            String url = String.format(translateUrl, encodeStr, firstLang, firstLang);
            Logger.debug("haoran", "url : " + url);
            Parser parser = new Parser(url);
            parser.setEncoding(parser.getEncoding());
            nodeList = parser.extractAllNodesThatMatch(new HasAttributeFilter("id", "result_box"));
            Logger.debug("haoran", "nodeList : " + nodeList.size());
            if (null != nodeList) {
                Logger.debug("haoran", "nodeList  size: " + nodeList.size());
                for (int i = 0; i < nodeList.size(); i++) {
                    //获取改节点对象
                    Node pNode = nodeList.elementAt(i);
                    //获取其子节点
                    NodeList childList = pNode.getChildren();
                    // A node with one child yields that child's text, replacing any earlier
                    // result; a node with several children appends each child's text joined by
                    // newlines, e.g. children "a", "b", "c" give "a\nb\nc".
                    if (1 == childList.size()) {
                        result = pNode.getFirstChild().toPlainTextString();//没有&nbsp;的空格替换,得到文字内容
                    } else {
                        //有多行
                        for (int j = 0; j < childList.size(); j++) {
                            Node ppNode = childList.elementAt(j);
                            result += ppNode.toPlainTextString();//没有&nbsp;的空格替换,得到文字内容
                            if ((j + 1) != childList.size()) {
                                result += "\n";
                            }
                        }
                    }
                }
            }

        } catch (ParserException e) {
            e.printStackTrace();
            Logger.error("test", "ParserException: " + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Logger.error("test", "UnsupportedEncodingException :" + e.getMessage());
        }
        Logger.debug("test", "result: " + result);
        if ("".equals(result)) {
            throw new RequestException("HttpException");
        }
        return unescapeHtml(result);
    }

    /**
     * Returns "" for null. replaceAll takes a regex, but none of these patterns contain regex
     * metacharacters, so each matches literally.
     */
    public static String unescapeHtml(String str) {
        if (str == null) {
            return "";
        }
        str = str.replaceAll("&lt;", "<");
        str = str.replaceAll("&gt;", ">");
        str = str.replaceAll("&quot;", "\"");
        str = str.replaceAll("&#39;", "'");
        // "&amp;" is decoded after the other entities, so "&amp;lt;" becomes "&lt;" rather than
        // "<".
        str = str.replaceAll("&amp;", "&");
        // Since this runs after "&amp;" is decoded, "&amp;nbsp;" becomes a single space, unlike
        // "&amp;lt;".
        str = str.replaceAll("&nbsp;", " ");
        return str;
    }

    /**
     * 显示翻译前的原始内容
     */
    public void showOriginalText(View view) {
        // Restores the text ViewTranslateCallback saved under view_translate_res, recursing into
        // children. EditText is skipped although it is a TextView, and a WebView's children are
        // not visited although it is a ViewGroup. The setText is posted to the view's queue, so it
        // runs after this method returns.
        if (view == null) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText)) {
            final Object tag = view.getTag(R.id.view_translate_res);
            if (tag != null && tag instanceof String) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView) view).setText((String) tag);
                    }
                });
            }
        } else if (view instanceof ViewGroup && !(view instanceof WebView)) {
            int count = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < count; i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                showOriginalText(child);
            }
        }
    }


    /**
     * translateAsync calls onSuccess or onFailure, then onComplete, once per request.
     */
    public interface TranslateListener {
        void onSuccess(String result);

        void onFailure();

        void onComplete();
    }


    /**
     * @param view 目前只能处理TextView及其子TextView
     */
    public void translateView(View view, final TranslateListener listener) {
        // A view that already has a translation in its view_translate_result tag gets that text
        // again with no request and no listener call, so listener hears only about views that
        // needed a request, once each. The trimmed text is sent, but the untrimmed text is kept as
        // the original.
        if (view == null) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText)) {
            String str = ((TextView) view).getText().toString();
            if (!TextUtils.isEmpty(str)) {
                final Object tag = view.getTag(R.id.view_translate_result);
                if (tag != null && tag instanceof String) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {

                            ((TextView) view).setText((String) tag);

                        }
                    });
                } else {
                    TranslationUtil.getInstance().translateAsync(str.trim(), new ViewTranslateCallback(this, view, str, listener));
                }
            }
        } else if (view instanceof ViewGroup && !(view instanceof WebView)) {
            int count = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < count; i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                translateView(child, listener);
            }
        }
    }

    /**
     * Saves a usage record of user id, text length and target language before sending, so the
     * record exists even if translation fails. On success only the first returned translation is
     * used.
     */
    public void translateAsync(String content, final TranslateListener listener) {
        TranslateEntity entity = new TranslateEntity();
        entity.q = content;
        entity.target = LanguageSupport.getTargetLan();
        ObservableDataHelper.getInstance().saveRecord(PreferenceStore.getInstance(GDApplication.getAppContext()).getString("user_id"),
                content.length(), entity.target);
        TranslateManager.getInstance().translate(entity, false, new TranslateCallBack() {
            @Override
            public void fail(int code, String message) {
                if (listener != null) {
                    listener.onFailure();
                    listener.onComplete();
                }
            }

            @Override
            public void success(TranslateResult t) {
                Logger.error("TranslationUtil", "result :  " + t.toString());
                String result = t.data.translations
                        .get(0).translatedText.replaceAll("\uf0d7", "");
                if (listener != null) {
                    listener.onSuccess(result);
                    listener.onComplete();
                }
            }
        });
    }

    /**
     * 显示翻译后的内容
     */
    public void showTranslatedText(View view) {
        // Reapplies stored translations across the tree; unlike showOriginalText it calls setText
        // directly, so it must run on the thread that owns the views.
        if (view == null) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText)) {
            Object tag = view.getTag(R.id.view_translate_result);
            if (tag != null && tag instanceof String) {
                ((TextView) view).setText((String) tag);
            }
        } else if (view instanceof ViewGroup && !(view instanceof WebView)) {
            int count = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < count; i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                showTranslatedText(child);
            }
        }
    }

    /**
     * Adapts translateAsync's notifications to one view. onSuccess defers the view update to the
     * view's queue while onComplete is forwarded at once, so the outer listener can receive
     * onComplete before onSuccess.
     */
    private static class ViewTranslateCallback implements TranslateListener {
        private final View view;
        private final String originalText;
        private final TranslateListener callback;

        public ViewTranslateCallback(TranslationUtil client, View view, String originalText, TranslateListener callback) {
            this.view = view;
            this.originalText = originalText;
            this.callback = callback;
        }

        @Override
        public void onFailure() {
            if (callback != null) {
                callback.onFailure();
            }
        }

        @Override
        public void onSuccess(String result) {
            view.post(new TranslatedTextSetter(this, result));
        }

        private static class TranslatedTextSetter implements Runnable {
            private final ViewTranslateCallback owner;
            private final String text;

            public TranslatedTextSetter(ViewTranslateCallback owner, String text) {
                this.owner = owner;
                this.text = text;
            }

            @Override
            public void run() {
                ((TextView) owner.view).setText(text);
                // Storing both texts lets showOriginalText and showTranslatedText switch the view
                // later, and lets translateView reuse this translation without a new request.
                owner.view.setTag(R.id.view_translate_res, owner.originalText);
                owner.view.setTag(R.id.view_translate_result, text);
                if (owner.callback != null) {
                    owner.callback.onSuccess(text);
                }
            }
        }

        @Override
        public void onComplete() {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

}
