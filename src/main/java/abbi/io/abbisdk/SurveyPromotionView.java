/*
 * Shows a survey form for a promotion. It collects field values into a map keyed by promotion, CTA
 * id and field type, and submits them when a submit CTA is tapped. Editors register themselves and
 * report changes. Each change updates a per-CTA validity map, and every registered input is
 * enabled only while no field is invalid. EditText editors switch the window to adjust-resize and
 * register for keyboard events, so the view can slide up when the keyboard covers the focused
 * field. A CTA tap undoes both before forwarding the event.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class SurveyPromotionView extends BaseFormView implements FieldChangeListener, KeyboardUtils.Listener {


    /**
     * Weakly held inputs whose enabled state follows overall form validity. Collected entries are
     * skipped.
     */
    public List<WeakReference<FormInput>> inputs;
    /**
     * Created on the first non-null field value. A submit happens only when it is non-empty.
     */
    public HashMap<String, Object> surveyValues = null;
    /**
     * Latest validity per CTA id. Null validity values are ignored by allInputsValid.
     */
    public Map<Long, Boolean> ctaValidity;
    /**
     * Pixels the view was moved up for the keyboard. The same amount is added back when the
     * keyboard hides.
     */
    public int keyboardShift = 0;
    /**
     * Soft-input mode to restore after a CTA tap. It keeps the adjust-resize default unless
     * registerEditor found another mode.
     */
    public int savedSoftInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

    public SurveyPromotionView(Context context, RelativeLayout.LayoutParams layoutParams, WMPromotionObject promotion, AdManager.Listener listener) {
        super(context, layoutParams, promotion, listener, false);

        // Without styleModel, no container, icon or shadow is added, and the view stays empty.
        if (styleModel != null) {
            // The container gets this view as its listener, so CTA and item events come back
            // through this class before reaching the outer listener.
            contentContainer = new PromotionContainer(context, captureStep, styleModel, layoutParams, this);

            if (styleModel != null && styleModel.hasIcon()) {
                final CtaView ctaView = CtaViewFactory.createCtaView(context, promotion.getPromotionId(), this);
                contentContainer.addView(ctaView);
            }

            try {
                if (styleModel != null && styleModel.getShadow() != null) {
                    this.shadowLayout = new FrameLayout(context);
                    CtaViewFactory.applyShadow(this.shadowLayout, pageParams, styleModel);
                    addView(this.shadowLayout);
                }
            }catch (Exception ex) {
                Logger.log("failed to add shadow " + ex.getMessage());
            }


            addView(contentContainer);
            setScreenTag(captureStep.getTag());
        }
    }

    /**
     * Depth-first search for a focused EditText. It stops at the first match and skips empty child
     * groups. An exception returns whatever was found so far, possibly null.
     */
    public static EditText findFocusedEditText(ViewGroup container) {
        EditText focused = null;
        int i = 0;
        try {
            while (i < container.getChildCount() && focused == null) {
                View child = container.getChildAt(i);

                if (child instanceof EditText && child.isFocused()) {
                    EditText editText = (EditText) child;
                    focused = editText;
                } else if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0) {
                    focused = findFocusedEditText((ViewGroup) child);
                }

                i++;
            }
        } catch (Exception e) {
            Logger.log("failed to getEditTextView" + e.getMessage());
        }
        return focused;
    }

    private void putSurveyValue(long ctaId, Object value, String ctaType) {
        if (surveyValues == null) {
            surveyValues = new HashMap<>();
        }
        // For example, promotion 12, CTA 5 and type "text" give the key "survey_12_5_text". A
        // later value for the same field overwrites the earlier one.
        surveyValues.put("survey_" + captureStep.getPromotionId() + "_" + ctaId + "_" + ctaType, value);
    }

    /**
     * True when no validity was recorded, or when no entry is false.
     */
    private boolean allInputsValid() {
        if (ctaValidity != null) {

            for (Long ctaId : ctaValidity.keySet()) {
                final Boolean valid = ctaValidity.get(ctaId);
                if (valid != null && !valid) {
                    return false;
                }
            }
        }
        return true;
    }

    private void setInputsEnabled(boolean enabled) {
        if (inputs != null) {
            for (WeakReference<FormInput> wr : inputs) {
                if (wr.get() != null) {
                    wr.get().setIsEnabled(enabled);
                }
            }
        }
    }

    @Override
    public void onItemChanged(int position, Integer id, int ctaId) {
        if (this.listener != null) {
            this.listener.onItemChanged(position, id, ctaId);
        }
    }

    @Override
    public void onCtaEvent(long ctaId, String cta, long promoId) {
        if (listener != null) {
            listener.onCtaEvent(ctaId, cta, promoId);
        }
    }

    @Override
    public void onCtaTapped(AdManager cta) {
        try {
            // The keyboard is reset and this listener removed before the event is forwarded.
            KeyboardUtils.reset();
            KeyboardUtils.removeListener(this);
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            // The soft input mode is restored only if registerEditor recorded a different one.
            // savedSoftInputMode defaults to adjust-resize.
            if (activity != null && savedSoftInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
                activity.getWindow().setSoftInputMode(savedSoftInputMode);
            }
        } catch (Exception e) {
            Logger.log("failed to initialize KeyboardUtils " + e.getMessage());
        }
        if (cta.getCta() != null && cta.getCta().startsWith("abbi://submit") && !AppState.getInstance().isSubmitting() && surveyValues != null && !surveyValues.isEmpty()) {
            try {
                SdkContext.getInstance().getFormSubmitter().submit(surveyValues);
            } catch (Exception ex) {
                Logger.log("failed to set value " + ex.getMessage());
            }
        }
        if (this.listener != null) {
            this.listener.onCtaEvent(cta.getCtaId(), cta.getCta(), captureStep.getPromotionId());
        }
    }

    @Override
    public void registerInput(FormInput wrapper) {
        if (inputs == null) {
            inputs = new ArrayList<>();
        }
        inputs.add(new WeakReference<FormInput>(wrapper));

        // Each new input starts enabled or disabled according to the current form validity.
        setInputsEnabled(allInputsValid());

    }

    @Override
    public void registerEditor(FormField editor) {
        editor.setListener(this);

        if (ctaValidity == null) {
            ctaValidity = new HashMap<>();
        }
        // Records the editor's initial validity. An invalid editor immediately disables every
        // registered input.
        ctaValidity.put(editor.getCtaId(), editor.isValid());
        if (!editor.isValid()) {
            setInputsEnabled(false);
        }

        if (editor instanceof EditText) {

            try {

                Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                if (activity != null) {
                    int currentSoftInputMode = activity.getWindow().getAttributes().softInputMode;
                    // Any mode other than adjust-resize is saved and replaced, so the window
                    // resizes for the keyboard while the survey is shown.
                    if (currentSoftInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
                        savedSoftInputMode = currentSoftInputMode;
                        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    }
                }
            } catch (Exception e) {
                Logger.log("failed to get and modify SoftInputMode " + e.getMessage());
            }

            KeyboardUtils.addListener(new WeakReference<Activity>(ActivityTracker.getInstance().getCurrentActivity()), this);


        }
    }

    @Override
    public void adjustForKeyboard(boolean visible) {
        try {

            if (visible) {
                Rect textViewRect = new Rect();
                EditText editText = findFocusedEditText((ViewGroup) SurveyPromotionView.this);
                if (editText != null) {
                    editText.getGlobalVisibleRect(textViewRect);
                    // For example, with a screen height of 2000 and a keyboard of 800, the visible
                    // limit is 1200. A field bottom at 1350 gives a shift of 150, and the view
                    // animates up 150 px over 200 ms.
                    if (textViewRect.bottom > (ViewUtils.getScreenSize().y - KeyboardUtils.getKeyboardHeight())) {
                        keyboardShift = (textViewRect.bottom - (ViewUtils.getScreenSize().y - KeyboardUtils.getKeyboardHeight()));
                        animate()
                                .y((getY() - keyboardShift))
                                .setDuration(200)
                                .start();
                    }
                }
            } else {
                // Moves back by the stored shift and clears it. A zero shift leaves the position
                // unchanged.
                setY((getY() + keyboardShift));
                keyboardShift = 0;
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }


    @Override
    public void onItemUpdated(int position, Integer id, int ctaId) {
        if (this.listener != null) {
            listener.onItemUpdated(position, id, ctaId);
        }
    }

    @Override
    public void onFieldChanged(FormField editor) {
        // Null values are dropped before storage, so validity is not updated for them either.
        if (editor.getValue() == null) {
            return;
        }
        putSurveyValue(editor.getCtaId(), editor.getValue(), editor.getType());
        // Validity is updated only after registerEditor has created the map.
        if (ctaValidity != null) {
            ctaValidity.put(editor.getCtaId(), editor.isValid());
            setInputsEnabled(allInputsValid());
        }

    }
}
