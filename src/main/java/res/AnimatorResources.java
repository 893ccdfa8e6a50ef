package res;

import com.tallevan.core.R;

/** The app's R: animators, under the names that the code reads. */
public final class AnimatorResources {
    public static final int click_scale = R.animator.click_scale;

    private AnimatorResources() {}
}
