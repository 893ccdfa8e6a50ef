package com.tallevan.core.ui.edit.activity;

import e8.l_2;

import s7.s_2;

/**
 * A no-op back action, used as the initial value so a back press does nothing until a handler is
 * set.
 */
final class DefaultBackButtonClick extends l_2 implements d8.a_2 {
    public static final DefaultBackButtonClick INSTANCE=new DefaultBackButtonClick();

    DefaultBackButtonClick() {
        super(0);
    }

    public final void invokeEmpty() {}

    @Override
    public Object d() {
        invokeEmpty();
        return s_2.a;
    }
}
