/*
 * A zero-argument Kotlin function that is NewTextEditText's default back-button action. invoke
 * does nothing and returns Unit, and one shared INSTANCE serves because it holds no state.
 */
package com.tallevan.core.ui.edit.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


final class DefaultBackButtonClick extends Lambda implements Function0 {
    public static final DefaultBackButtonClick INSTANCE=new DefaultBackButtonClick();

    DefaultBackButtonClick() {
        super(0);
    }

    public final void invokeEmpty() {}

    @Override
    public Object invoke() {
        invokeEmpty();
        return Unit.INSTANCE;
    }
}
