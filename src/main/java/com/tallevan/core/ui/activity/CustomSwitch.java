/*
 * A two-icon switch view whose layout is inflated on its first attach to a window, not in a
 * constructor. Clicks on the icons go through LeftClickListener and RightClickListener to
 * onLeftClick and onRightClick, which notify the Listener and animate the thumb. SlideEndAction is
 * given the slide direction to run when the animation ends. applyState sets which icon is dimmed
 * and clickable. Icon ids and the default right position are read only on that first attach.
 */
package com.tallevan.core.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import databinding.SwitchBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.image.ViewUtils;

import widget.LeftClickListener;
import widget.RightClickListener;
import widget.SlideEndAction;

public final class CustomSwitch extends FrameLayout {
    /**
     * Starts as a DefaultListener whose callbacks do nothing, so clicks before setListener notify
     * no one.
     */
    private Listener listener;
    /**
     * Stays null until the first attach to a window.
     */
    private SwitchBinding binding;
    private boolean defaultRightPosition;
    /**
     * 0 means unset, and both ids must be nonzero for onAttachedToWindow to apply them.
     */
    private int leftIconRes;
    private int rightIconRes;

    public interface Listener {

        void onLeft();
        void onRight();

        public static final class DefaultListener implements Listener {
            @Override
            public void onLeft() {
                ListenerDefaults.defaultOnLeft(this);
            }

            @Override
            public void onRight() {
                ListenerDefaults.defaultOnRight(this);
            }
        }

        public static final class ListenerDefaults {
            // Does nothing by default.
            public static void defaultOnRight(Listener listener) {
            }

            // Does nothing by default.
            public static void defaultOnLeft(Listener listener) {
            }
        }
    }

    public CustomSwitch(Context context,AttributeSet set) {
        // Mask 12 has bits 4 and 8 set, so the helper constructor replaces defStyleAttr and
        // defStyleRes with 0. Bit 2 is clear, so set is kept.
        this(context,set,0,0,12,null);
    }

    public CustomSwitch(Context context,AttributeSet set,int defStyleAttr,int defStyleRes) {
        super(context,set,defStyleAttr,defStyleRes);
        listener=new Listener.DefaultListener();
    }

    /**
     * Each set bit in mask replaces one argument with its default: bit 2 sets the attribute set to
     * null, and bits 4 and 8 set defStyleAttr and defStyleRes to 0.
     */
    public CustomSwitch(Context context,AttributeSet set,int defStyleAttr,int defStyleRes,int mask,DefaultConstructorMarker constructorMarker) {
        this(context,(mask&2)!=0?null:set,(mask&4)!=0?0:defStyleAttr,(mask&8)!=0?0:defStyleRes);
    }

    public static void onRightClick(CustomSwitch customSwitch,View view) {
        handleRightClick(customSwitch,view);
    }

    /**
     * A right-icon click calls listener.onLeft, then slideThumb(false), which moves the thumb to
     * 40 dp.
     */
    private static final void handleRightClick(CustomSwitch customSwitch,View view) {
        Listener listener=customSwitch.getListener();
        listener.onLeft();
        customSwitch.slideThumb(false);
    }

    public static void onLeftClick(CustomSwitch customSwitch,View view) {
        handleLeftClick(customSwitch,view);
    }

    /**
     * A left-icon click calls listener.onRight, then slideThumb(true), which moves the thumb back
     * to 0.
     */
    private static final void handleLeftClick(CustomSwitch customSwitch,View view) {
        Listener listener=customSwitch.getListener();
        listener.onRight();
        customSwitch.slideThumb(true);
    }

    /**
     * true slides the thumb to translationX 0 and false slides it to 40 dp, over 60 ms. The end
     * action gets the same flag.
     */
    private final void slideThumb(boolean z) {
        binding.thumb.animate().translationX(z?0:ViewUtils.dp(40)).setDuration(60).withEndAction(new SlideEndAction(this,z));
    }

    private static final void applyStateTo(CustomSwitch customSwitch,boolean z) {
        customSwitch.updateIcons(z);
    }

    public static void applyState(CustomSwitch customSwitch,boolean z) {
        applyStateTo(customSwitch,z);
    }

    /**
     * true dims the right icon to 30% opacity and makes only it clickable, while the left icon
     * stays fully opaque and not clickable. false is the mirror, so only the dimmed icon can be
     * tapped.
     */
    private final void updateIcons(boolean z) {
        SwitchBinding switchBinding=this.binding;
        if(z) {
            switchBinding.rightIcon.setAlpha(0.3F);
            switchBinding.rightIcon.setClickable(true);
            switchBinding.leftIcon.setAlpha(1.0F);
            switchBinding.leftIcon.setClickable(false);
            return;
        }

        switchBinding.rightIcon.setAlpha(1.0F);
        switchBinding.rightIcon.setClickable(false);
        switchBinding.leftIcon.setAlpha(0.3F);
        switchBinding.leftIcon.setClickable(true);
    }

    public final boolean getDefaultRightPosition() {
        return defaultRightPosition;
    }

    public final Listener getListener() {
        return listener;
    }

    /**
     * The ids are also stored, so the first attach applies them.
     */
    public final void setIconResources(int i,int i2) {
        leftIconRes=i;
        rightIconRes=i2;
        binding.leftIcon.setImageResource(leftIconRes);
        binding.rightIcon.setImageResource(rightIconRes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A later attach keeps the views, listeners and thumb position of the first.
        if(binding!=null) return;
        binding=SwitchBinding.inflate(LayoutInflater.from(getContext()),this);
        if(leftIconRes!=0&&rightIconRes!=0) {
            binding.leftIcon.setImageResource(leftIconRes);
            binding.rightIcon.setImageResource(rightIconRes);
        }

        // With defaultRightPosition set, the thumb starts at 40 dp, as after a right-icon click,
        // but the listener is not notified.
        if(defaultRightPosition) {
            slideThumb(false);
        }

        binding.leftIcon.setOnClickListener(new LeftClickListener(this));
        binding.rightIcon.setOnClickListener(new RightClickListener(this));
    }

    public final void setDefaultRightPosition(boolean z) {
        defaultRightPosition=z;
    }

    public final void setListener(Listener listener) {
        this.listener=listener;
    }
}
