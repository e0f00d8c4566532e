package abbi.io.abbisdk;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import abbi.io.abbisdk.jsbridge.WMJsBridgeInterface;

/**
 * Captures elements of the web pages shown in the app's WebViews. It asks the page itself
 * (evaluateJavascript) for the element at a point, under a selector, or above the last one, and
 * gets its selector, label and bounds back as an ElementBounds in window coordinates. Tracked
 * floating targets are looked up again every second and reported hidden or updated.
 */
public class CaptureManager {

    private static CaptureManager instance;

    private static final long TRACK_INTERVAL_MS = 1000;

    /** Returns the element as JSON, or null: mode "point" (x, y in CSS px), "selector" or "parent" (of sel). */
    private static final String FIND_SCRIPT = "(function(mode,x,y,sel){"
            + "function path(e){var p=[];while(e&&e.nodeType==1&&e!==document.documentElement){"
            + "var i=1,s=e;while((s=s.previousElementSibling)!=null){if(s.tagName==e.tagName)i++;}"
            + "p.unshift(e.tagName.toLowerCase()+':nth-of-type('+i+')');e=e.parentElement;}return 'html>'+p.join('>');}"
            + "var e=mode=='point'?document.elementFromPoint(x,y):(sel?document.querySelector(sel):null);"
            + "if(mode=='parent'&&e)e=e.parentElement;"
            + "if(!e||e===document.documentElement)return null;"
            + "var r=e.getBoundingClientRect(),d=window.devicePixelRatio||1,st=window.getComputedStyle(e);"
            + "return JSON.stringify({key:path(e),selector:path(e),frame:'',type:1,x:r.left*d,y:r.top*d,width:r.width*d,height:r.height*d,"
            + "visibility:(r.width>0&&r.height>0&&st.visibility!='hidden'&&st.display!='none')?0:8,"
            + "label:((e.innerText||e.value||e.alt||'')+'').trim().substring(0,200),"
            + "isInput:/^(INPUT|TEXTAREA|SELECT)$/.test(e.tagName),isFloating:st.position=='fixed'});})";

    public interface CaptureResultListener {
        void onCaptured(ExperienceItem item);

        /** A capture that found nothing; listeners that only wait for a result ignore it. */
        default void onFailure() {
        }

        /** A capture the user called off ends like one that found nothing. */
        default void onCancel() {
            onFailure();
        }
    }

    private interface BoundsCallback {
        void onBounds(ElementBounds bounds);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<WMJsBridgeInterface.BridgeListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, ElementBounds> trackedBounds = new HashMap<>();
    private final Map<String, WMJsBridgeInterface.Callback> trackedCallbacks = new HashMap<>();
    private WMJsBridgeInterface.JsBridgeListener bridgeListener;
    private boolean active = false;
    private ElementBounds lastCaptured;

    public static synchronized CaptureManager getInstance() {
        if (instance == null) {
            instance = new CaptureManager();
        }
        return instance;
    }

    public void addListener(WMJsBridgeInterface.BridgeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(WMJsBridgeInterface.BridgeListener listener) {
        listeners.remove(listener);
    }

    /** While active, what a point capture finds also goes to the bridge listeners. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setBridgeListener(WMJsBridgeInterface.JsBridgeListener listener) {
        this.bridgeListener = listener;
    }

    /** The element at x, y (window coordinates) of the WebView shown there. */
    public void capture(int x, int y, final CaptureResultListener listener) {
        final WebView webView = findWebView(ViewUtils.getCurrentRootView(), x, y);
        if (webView == null) {
            listener.onFailure();
            return;
        }
        int[] location = new int[2];
        webView.getLocationInWindow(location);
        float density = webView.getResources().getDisplayMetrics().density;
        String args = "'point'," + ((x - location[0]) / density) + "," + ((y - location[1]) / density) + ",null";
        find(webView, args, new BoundsCallback() {
            @Override
            public void onBounds(ElementBounds bounds) {
                if (bounds == null) {
                    listener.onFailure();
                    return;
                }
                lastCaptured = bounds;
                if (active) {
                    for (WMJsBridgeInterface.BridgeListener bridge : listeners) {
                        bridge.onElementReady(bounds);
                    }
                }
                listener.onCaptured(itemFor(bounds, null));
            }
        });
    }

    /** The tracked element of the item (by its recorded selector) as the page shows it now. */
    public void capture(String elementId, final ExperienceItem item, final CaptureResultListener listener) {
        final ElementDescription element = item != null ? item.getElement() : null;
        final WebView webView = findWebView(ViewUtils.getCurrentRootView(), -1, -1);
        if (element == null || !element.hasWebElemDesc() || webView == null) {
            listener.onFailure();
            return;
        }
        find(webView, "'selector',0,0," + JSONObject.quote(element.getWebElemDesc().getSelector()), new BoundsCallback() {
            @Override
            public void onBounds(ElementBounds bounds) {
                if (bounds == null) {
                    listener.onFailure();
                } else {
                    listener.onCaptured(itemFor(bounds, item));
                }
            }
        });
    }

    /** The next step of a walk up the page: the element holding the one captured last. */
    public void setStepListener(final TutorialWalker.StepListener listener) {
        final WebView webView = findWebView(ViewUtils.getCurrentRootView(), -1, -1);
        if (lastCaptured == null || webView == null) {
            listener.onDone();
            return;
        }
        find(webView, "'parent',0,0," + JSONObject.quote(lastCaptured.getSelector()), new BoundsCallback() {
            @Override
            public void onBounds(ElementBounds bounds) {
                if (bounds == null) {
                    listener.onDone();
                } else {
                    lastCaptured = bounds;
                    listener.onStep(bounds, true);
                }
            }
        });
    }

    public synchronized void track(ElementBounds bounds, WMJsBridgeInterface.Callback callback) {
        if (bounds == null || bounds.getKey() == null) {
            return;
        }
        boolean first = trackedBounds.isEmpty();
        trackedBounds.put(bounds.getKey(), bounds);
        trackedCallbacks.put(bounds.getKey(), callback);
        if (first) {
            handler.removeCallbacks(trackTask);
            handler.postDelayed(trackTask, TRACK_INTERVAL_MS);
        }
    }

    public synchronized void untrack(String key, WMJsBridgeInterface.Callback callback) {
        if (key != null && trackedCallbacks.get(key) == callback) {
            trackedBounds.remove(key);
            trackedCallbacks.remove(key);
        }
    }

    private final Runnable trackTask = new Runnable() {
        @Override
        public void run() {
            final Map<String, ElementBounds> targets;
            synchronized (CaptureManager.this) {
                if (trackedBounds.isEmpty()) {
                    return;
                }
                targets = new HashMap<>(trackedBounds);
            }
            WebView webView = findWebView(ViewUtils.getCurrentRootView(), -1, -1);
            final HashMap<String, WMJsBridgeInterface.VisibilityState> visibility = new HashMap<>();
            for (final Map.Entry<String, ElementBounds> target : targets.entrySet()) {
                if (webView == null) {
                    report(target.getValue(), null, visibility);
                    continue;
                }
                find(webView, "'selector',0,0," + JSONObject.quote(target.getValue().getSelector()), new BoundsCallback() {
                    @Override
                    public void onBounds(ElementBounds bounds) {
                        report(target.getValue(), bounds, visibility);
                    }
                });
            }
            handler.postDelayed(this, TRACK_INTERVAL_MS);
        }
    };

    private void report(ElementBounds tracked, ElementBounds now, HashMap<String, WMJsBridgeInterface.VisibilityState> visibility) {
        WMJsBridgeInterface.Callback callback;
        synchronized (this) {
            callback = trackedCallbacks.get(tracked.getKey());
        }
        boolean visible = now != null && now.isVisible();
        visibility.put(tracked.getKey(), visible ? WMJsBridgeInterface.VisibilityState.VISIBLE : WMJsBridgeInterface.VisibilityState.INVISIBLE);
        if (bridgeListener != null) {
            bridgeListener.onVisibilityUpdate(visibility);
        }
        if (callback == null) {
            return;
        }
        if (visible) {
            callback.onTargetUpdated(now);
        } else {
            callback.onTargetHidden(tracked);
        }
    }

    private static ExperienceItem itemFor(ElementBounds bounds, ExperienceItem source) {
        ElementDescription description = source != null && source.getElement() != null
                ? new ElementDescription(source.getElement()) : new ElementDescription();
        description.setWebElemDesc(bounds);
        ExperienceItem item = new ExperienceItem(description, source != null ? source.getFlags() : null);
        if (source != null) {
            item.setId(source.getId());
        }
        return item;
    }

    /** Runs the page lookup on the main thread; the bounds come back in window coordinates. */
    private void find(final WebView webView, final String args, final BoundsCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(FIND_SCRIPT + "(" + args + ")", new android.webkit.ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        callback.onBounds(toBounds(webView, value));
                    }
                });
            }
        });
    }

    private static ElementBounds toBounds(WebView webView, String value) {
        try {
            if (value == null || "null".equals(value)) {
                return null;
            }
            JSONObject json = new JSONObject(new JSONArray("[" + value + "]").getString(0));
            int[] location = new int[2];
            webView.getLocationInWindow(location);
            json.put("x", json.optDouble("x") + location[0]);
            json.put("y", json.optDouble("y") + location[1]);
            return new ElementBounds(json.toString(), null);
        } catch (Exception e) {
            Logger.error("CaptureManager: " + e.getMessage());
            return null;
        }
    }

    /** The shown WebView under x, y of the window, or the first shown one when x is negative. */
    private static WebView findWebView(View view, int x, int y) {
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view instanceof WebView) {
            if (x < 0) {
                return (WebView) view;
            }
            int[] location = new int[2];
            view.getLocationInWindow(location);
            Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
            return rect.contains(x, y) ? (WebView) view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                WebView found = findWebView(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
