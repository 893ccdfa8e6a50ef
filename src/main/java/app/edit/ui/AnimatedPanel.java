/*
 * Base for edit panels that slide in and out of the activity's shared panel container. A subclass
 * supplies a layout and a set of clickable ids, either through the setters or by overriding the
 * getters. togglePanel(true) and inflateContent both put that layout in the container, make this
 * panel the click listener for each id, and call onEnter. togglePanel(false) slides the container
 * down by its own height and empties it only after the slide ends, through ClearContainerTask.
 */
package app.edit.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import app.colorfilter.PanelState;
import app.resources.Integers;
import app.resources.ViewIds;
import com.tallevan.core.ui.edit.activity.EditActivity;
import kotlin.jvm.internal.Intrinsics;

public abstract class AnimatedPanel extends PanelState implements View.OnClickListener {
    private final EditActivity activity;
    /**
     * Length in milliseconds of both slide animations, read once from an integer resource at
     * construction.
     */
    private final long animDuration;
    private int layoutRes;
    /**
     * Starts empty, so a panel that never sets ids gets no click listeners.
     */
    private int[] clickIds;

    public AnimatedPanel(EditActivity editActivity) {
        Intrinsics.checkNotNullParameter(editActivity, "editActivity");
        this.activity = editActivity;
        this.animDuration = editActivity.getResources().getInteger(Integers.animDuration);
        this.clickIds = new int[0];
    }

    private static void clearChildren(ViewGroup group) {
        group.removeAllViews();
    }

    /**
     * Public entry to the private clearChildren, so ClearContainerTask can empty the container
     * after the closing slide.
     */
    public static void clearContainer(ViewGroup viewGroup) {
        clearChildren(viewGroup);
    }

    public void togglePanel(boolean open) {
        ViewGroup group = this.activity.findViewById(ViewIds.panelContainer);
        // Without this, opening a panel that is already open would inflate a second copy of the
        // layout into the same container.
        if (open && group.getChildCount() > 0) {
            group.removeAllViews();
        }
        ViewPropertyAnimator propertyAnimator;
        if (open) {
            // When a root is given, inflate attaches the layout and returns the container itself,
            // so the id lookups below search the whole container. Every id must resolve to a view
            // inside it.
            View contentView = this.activity.getLayoutInflater().inflate(this.getLayoutRes(), group);
            int[] ids = this.getClickIds();
            int i = 0;
            for (int n = ids.length; i < n; i++) {
                contentView.findViewById(ids[i]).setOnClickListener(this);
            }
            this.onEnter();
            propertyAnimator = group.animate().translationY(0.0f).setDuration(this.animDuration);
        } else {
            // Sliding by the container's own height moves it out of its laid-out place: a 400 px
            // tall container ends 400 px below where it sits, and translationY(0) on open brings
            // it back. The end action runs only if the animation ends normally.
            propertyAnimator = group.animate().translationY(group.getHeight())
                    .setDuration(this.animDuration)
                    .withEndAction(new ClearContainerTask(group));
        }
        propertyAnimator.start();
    }

    protected int[] getClickIds() {
        return this.clickIds;
    }

    protected int getLayoutRes() {
        return this.layoutRes;
    }

    protected final EditActivity getActivity() {
        return this.activity;
    }

    public final void inflateContent() {
        ViewGroup group = this.activity.findViewById(ViewIds.panelContainer);
        // Unlike togglePanel, this always empties the container first and leaves its translation
        // alone, so the content appears without any animation.
        group.removeAllViews();
        View contentView = this.activity.getLayoutInflater().inflate(this.getLayoutRes(), group);
        int[] ids = this.getClickIds();
        int i = 0;
        for (int n = ids.length; i < n; i++) {
            contentView.findViewById(ids[i]).setOnClickListener(this);
        }
        this.onEnter();
    }

    protected void setClickIds(int[] clickIdsList) {
        Intrinsics.checkNotNullParameter(clickIdsList, "<set-?>");
        this.clickIds = clickIdsList;
    }

    protected void setLayoutRes(int value) {
        this.layoutRes = value;
    }
}
