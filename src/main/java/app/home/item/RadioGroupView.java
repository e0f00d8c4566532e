/*
 * Records one checked CompoundButton, which may sit anywhere inside each added child, and reports
 * changes to an OnCheckedChangeListener. When a child holding an already-checked button is added,
 * the previously recorded button is unchecked and the new id is recorded. onFinishInflate then
 * re-checks that id and notifies the listener again. Layout params are forced to
 * RadioGroupLayoutParams, which default a missing width or height to WRAP_CONTENT. Hierarchy
 * listeners go through a wrapper that is installed once.
 */
package app.home.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public class RadioGroupView extends LinearLayout
{
    public static interface OnCheckedChangeListener
    {
        void onCheckedChanged(RadioGroupView group, int checkedId);
    }

    /**
     * Id of the recorded checked button; it is changed through setCheckedId, which is called only
     * from addView and onFinishInflate.
     */
    public int checkedId;
    public OnCheckedChangeListener onCheckedChangeListener;
    public HierarchyListenerWrapper passThroughListener;

    protected RadioGroupView()
    {
        super(null);
    }

    public RadioGroupView(Context context)
    {
        super(context);
    }

    public RadioGroupView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Depth-first search for the first CompoundButton in the given view.
     *
     * @param root view to search in
     * @return the first CompoundButton found, or null
     */
    public static CompoundButton findCheckedButton(View root)
    {
        // A CompoundButton is returned at once, and the first match in child order ends the
        // search, so later buttons in the same subtree are not examined.
        if (root instanceof CompoundButton)
        {
            return (CompoundButton) root;
        }
        else if (root instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0, count = group.getChildCount(); i < count; i++)
            {
                View child = group.getChildAt(i);
                CompoundButton button = findCheckedButton(child);
                if (button != null)
                {
                    return button;
                }
            }
        }
        return null;
    }

    /**
     * Notifies the listener on every call, even when id equals the current value, as happens in
     * onFinishInflate.
     */
    private void setCheckedId(int id)
    {
        this.checkedId = id;
        if (onCheckedChangeListener != null)
        {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    /**
     * Does nothing when no view with this id is found or it is not a CompoundButton; findViewById
     * searches this view and all its descendants.
     */
    public final void setButtonChecked(int id, boolean checked)
    {
        View checkable = findViewById(id);
        if (checkable != null && checkable instanceof CompoundButton)
        {
            ((CompoundButton) checkable).setChecked(checked);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params)
    {
        // Only the first CompoundButton in the new subtree is examined; an unchecked one leaves
        // checkedId unchanged.
        CompoundButton button = findCheckedButton(child);
        if (button != null)
        {
            if (button.isChecked())
            {
                // This runs before super.addView, so findViewById inside setButtonChecked reaches
                // only buttons already in the group, which is the earlier choice and not the one
                // being added.
                if (checkedId != -1)
                {
                    setButtonChecked(checkedId, false);
                }
                setCheckedId(button.getId());
            }
        }

        super.addView(child, index, params);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p)
    {
        // Params of any other class fail this check, which makes ViewGroup replace them through
        // generateLayoutParams when the child is added.
        return p instanceof RadioGroupLayoutParams;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams()
    {
        // Used when a child is added without params: wrap_content in both directions.
        return new RadioGroupLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RadioGroupLayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new RadioGroupLayoutParams(getContext(), attrs);
    }

    public int getCheckedRadioButtonId()
    {
        return checkedId;
    }

    @Override
	public void onFinishInflate()
	{
    	super.onFinishInflate();
		// By now inflation has passed every XML child through addView, so checkedId holds the last
		// checked button found there.
		if (checkedId != -1)
		{
			setButtonChecked(checkedId, true);

			setCheckedId(checkedId);
		}
	}

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener)
    {
        onCheckedChangeListener = listener;
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener)
    {
        // passThroughListener is created and registered with the base view on first use.
        if (passThroughListener == null)
        {
            passThroughListener = new HierarchyListenerWrapper();
            // Registered with the base class only once; later calls just swap the inner listener,
            // which may be null to drop events.
            super.setOnHierarchyChangeListener(passThroughListener);
        }
        passThroughListener.listener = listener;
    }

    public class HierarchyListenerWrapper implements OnHierarchyChangeListener
    {
        /**
         * Set through setOnHierarchyChangeListener; events are ignored while it is null.
         */
        public OnHierarchyChangeListener listener;

        @Override
        public void onChildViewAdded(View parent, View child)
        {
            if (listener != null)
            {
                listener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child)
        {
            if (listener != null)
            {
                listener.onChildViewRemoved(parent, child);
            }
        }
    }

    public static class RadioGroupLayoutParams extends LinearLayout.LayoutParams
    {

        public RadioGroupLayoutParams(Context context, AttributeSet attrs)
        {
            super(context, attrs);
        }

        public RadioGroupLayoutParams(int w, int h)
        {
            super(w, h);
        }

        @Override
        public void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr)
        {
            // Unlike the base class, a missing layout_width or layout_height does not fail
            // inflation but falls back to WRAP_CONTENT.
            if (a.hasValue(widthAttr))
            {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            }
            else
            {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr))
            {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            }
            else
            {
                height = WRAP_CONTENT;
            }
        }
    }
}
