package com.tallevan.core.ui.edit.activity;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class NewTextEditText extends AppCompatEditText {
    private Function0<Unit> onBackButtonClick;

    public NewTextEditText(Context context,AttributeSet set) {
        super(context,set);

        onBackButtonClick=DefaultBackButtonClick.INSTANCE;
    }

    public final Function0<Unit> getOnBackButtonClick() {
        return onBackButtonClick;
    }

    /**
     * Releasing the back key runs onBackButtonClick. Returning true consumes the back key at the
     * pre-IME stage, so the input method never receives it; other keys go on as usual.
     */
    @Override
    public boolean onKeyPreIme(int keyNumber,KeyEvent keyEvent) {
        if(keyNumber==KeyEvent.KEYCODE_BACK && keyEvent.getAction()==KeyEvent.ACTION_UP) {
            onBackButtonClick.invoke();
        }
        return keyNumber==KeyEvent.KEYCODE_BACK || super.onKeyPreIme(keyNumber,keyEvent);
    }

    @Override
    public void setGravity(int gravity) {
        // CENTER_VERTICAL is always added, so callers choose only the horizontal gravity.
        super.setGravity(gravity|Gravity.CENTER_VERTICAL);
    }

    public final void setOnBackButtonClick(Function0<Unit> onBackButtonClick) {
        this.onBackButtonClick=onBackButtonClick;
    }

    @Override
    public void setPaintFlags(int i) {
        // Anti-aliasing is always added and cannot be switched off through this setter.
        super.setPaintFlags(i|Paint.ANTI_ALIAS_FLAG);
    }
}
