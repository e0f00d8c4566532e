/*
 * Rotates a list of text tips through two stacked TextViews that slide vertically, and reports
 * taps on the view with the index of a tip. setTipList or setTipListNAD fills the list and resets
 * tipIndex, shows the first tip and starts showNextTip, which reposts itself every 4000 ms.
 * tipIndex is shared state: getNextTip advances it for each tip shown, showNextTip picks the view
 * to fill by its parity, and the click handler derives the tapped index from it. Builder creates a
 * view and then overrides its colours.
 */
package app.home.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenmeno.adlibrary.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TipSwitcherView extends FrameLayout
{
    public int textColor = -1;
    public int backgroundColor;
    public int maxEms = 10;
    public int minEms = 10;

    public Animation inAnimation;
    public Animation outAnimation;

    public TextView currentView;
    public TextView nextView;

    public List<String> tips = new ArrayList<String>();
    /**
     * Count of tips taken so far, never wrapped; getNextTip reduces it modulo the list size.
     */
    public int tipIndex = 0;

    public Drawable leftIcon;
    public Drawable rightIcon;
    public OnTipClickListener listener;

    public TipSwitcherView(Context context)
    {
        this(context, null);
    }

    public TipSwitcherView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TipSwitcherView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);


        initViews();
        initAnimations();
    }

    public static class Builder
    {
        public int textColor;
        public int backgroundColor;

        public Builder()
        {

        }

        public Builder setTextColor(int textColor)
        {
            this.textColor = textColor;
            return this;
        }

        /**
         * 生成广告条
         *
         * @param context
         * @return
         */
        public TipSwitcherView build(Context context)
        {
            TipSwitcherView v = new TipSwitcherView(context);
            // 0 means unset; an opaque colour is a negative int. The constructor has already
            // coloured the views, so the colours set here are applied to them as well.
            if (textColor != 0)
            {
                v.textColor = textColor;
                v.currentView.setTextColor(textColor);
                v.nextView.setTextColor(textColor);
            }
            if (backgroundColor != 0)
            {

                v.backgroundColor = backgroundColor;
                v.setBackgroundColor(backgroundColor);
            }
            return v;
        }
    }

    private String getNextTip()
    {
        // A null or empty list yields null and leaves tipIndex unchanged, so showTip keeps the old
        // text.
        if (isEmptyList(tips))
        {
            return null;
        }
        // Post-increment: with 3 tips and tipIndex 4 this returns tips[1] and leaves tipIndex at
        // 5.
        int index = tipIndex++ % tips.size();
        return tips.get(index);
    }

    public final Animation createSlideAnimation(float from, float to)
    {
        // Only Y moves, in fractions of the view's own height; X stays at 0.
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, from,
                Animation.RELATIVE_TO_SELF, to);
        anim.setDuration(1000);
        // The slide waits 3000 ms and lasts 1000 ms, so it ends just as the 4000 ms repost in
        // showNextTip fires.
        anim.setStartOffset(3000);

        anim.setInterpolator(new DecelerateInterpolator());
        return anim;
    }

    public final void initAnimations()
    {
        // inAnimation moves the view up from its place by its full height; outAnimation moves it
        // up from one height below into place.
        inAnimation = createSlideAnimation(0.0f, -1.0f);
        outAnimation = createSlideAnimation(1.0f, 0.0f);

        outAnimation.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
            }
        });
    }

    /**
     * 设置长度
     *
     * @param maxEms
     * @param minEms
     */
    public void setEms(int maxEms, int minEms)
    {
        // Only stored: createTextView reads these, so the two views built in the constructor keep
        // the values they had then.
        this.maxEms = maxEms;
        this.minEms = minEms;

    }

    /**
     * Padding of the tip text views: left and right, top and bottom.
     */
    public void setTextPadding(int horizontal, int vertical)
    {
        currentView.setPadding(horizontal, vertical, horizontal, vertical);
        nextView.setPadding(horizontal, vertical, horizontal, vertical);
    }

    public final void showTip(TextView v)
    {
        // A new Random on each call picks between the two icons; either one goes into the left
        // compound slot.
        Drawable icon = (new Random()).nextBoolean() ? leftIcon : rightIcon;

        v.setCompoundDrawables(icon, null, null, null);

        String tip = getNextTip();
        // An empty or null tip leaves the previous text in place.
        if (!TextUtils.isEmpty(tip))
        {
            v.setText(tip);
        }
    }

    public final void initViews()
    {
        // The field is still 0 during construction, so this branch is skipped then; Builder.build
        // applies a colour afterwards.
        if (backgroundColor > 0)
        {
            setBackgroundColor(backgroundColor);
        }

        currentView = createTextView();
        nextView = createTextView();

        // nextView is added first, so currentView is drawn on top in the FrameLayout.
        addView(nextView);
        addView(currentView);
        setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (listener != null && tips != null && !tips.isEmpty())
                {
                    // The index is offset by 2 because setTipList and showNextTip each advance
                    // tipIndex before a tip is shown.
                    listener.onTipClick((tipIndex - 2) % tips.size());
                }

            }
        });

    }

    /**
     * 生成文本框
     *
     * @return
     */
    public final TextView createTextView()
    {
        TextView tv = new TextView(getContext());

        tv.setGravity(Gravity.CENTER);
        tv.setLines(1);
        tv.setMaxEms(maxEms);
        tv.setMinEms(minEms);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(textColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        return tv;
    }

    public static boolean isEmptyList(List list)
    {
        return list == null || list.isEmpty();
    }

    public final void showNextTip()
    {
        TextView tmp = null;

        // The parity of tipIndex decides which view gets the tip, and each successful getNextTip
        // flips it. For example, after setTipList shows tip 0 on currentView, tipIndex is 1, so
        // the first pass takes the else branch.
        if (tipIndex % 2 == 0)
        {
            showTip(currentView);

            nextView.setVisibility(View.VISIBLE);
            currentView.setVisibility(View.GONE);

            nextView.startAnimation(inAnimation);
            tmp = currentView;
        }
        else
        {
            showTip(nextView);

            nextView.setVisibility(View.GONE);
            currentView.setVisibility(View.VISIBLE);

            currentView.startAnimation(inAnimation);
            tmp = nextView;
        }
        tmp.startAnimation(outAnimation);

        // Schedules the next switch after 4000 ms on the animation timeline; each run posts the
        // next one, so the rotation keeps going by itself.
        postOnAnimationDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                showNextTip();
            }
        }, 4000);
    }

    public interface OnTipClickListener
    {
        void onTipClick(int index);
    }

    public void setCallback(OnTipClickListener listener)
    {

        this.listener = listener;

    }

    /**
     * 设置广告内容
     *
     * @param tips
     */
    public void setTipList(List<String> tips)
    {
        // Keeps the caller's list object itself, so a later setTipListNAD appends titles into that
        // same list.
        this.tips = tips;
        this.tipIndex = 0;

        // Shows tip 0 on currentView at once; showNextTip then fills the other view and schedules
        // the rotation.
        showTip(currentView);
        showNextTip();

    }

    /**
     * 设置广告内容
     *
     * @param
     */
    public void setTipListNAD(List<NativeADDataRef> tipsNAD)
    {
        // Titles are appended to the current tips rather than replacing them, while tipIndex
        // restarts at 0.
        for(int i=0;i<tipsNAD.size();i++){
            tips.add(tipsNAD.get(i).getTitle());
        }
        this.tipIndex = 0;

        showTip(currentView);
        showNextTip();

    }
}
