/*
 * A Kotlin one-argument function that does nothing. invoke casts its argument to PopupWindow,
 * checks that it is not null, and returns Unit.
 */
package app.edit.ui;

import android.widget.PopupWindow;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EmptyPopupCallback extends Lambda implements Function1 {
    /**
     * Shared instance that showPopup$default uses when the caller leaves out the creation
     * callback.
     */
    public static final EmptyPopupCallback instance = new EmptyPopupCallback();

    EmptyPopupCallback() {
        super(1);
    }

    public final void onPopupCreated(PopupWindow it) {
        Intrinsics.checkNotNullParameter(it, "it");
    }

    @Override
    public Object invoke(Object obj) {
        onPopupCreated((PopupWindow) obj);
        // Function1 has to return a value, so the no-op result is Unit.
        return Unit.INSTANCE;
    }
}
