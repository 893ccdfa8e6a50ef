package resources;

import com.tallevan.core.R;

/** The app's R: animators, under the names that the code reads. */
public final class AnimatorResources {
    public static final int transitionScale = R.animator.transition_scale;

    private AnimatorResources() {}
}
