// Stand-in for BlurView's (eightbitlab.com.blurview, not served here) blur algorithm interface:
// the members BlurView calls.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

public interface BlurAlgorithm {
    /** Blurs the bitmap by the radius and returns the blurred one. */
    Bitmap blur(Bitmap bitmap, float blurRadius);
}
