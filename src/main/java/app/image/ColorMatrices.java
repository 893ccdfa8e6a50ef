package app.image;

import android.graphics.ColorMatrix;

// Helpers that return modified copies of an Android 4x5 ColorMatrix (row-major, rows R, G, B, A).
public final class ColorMatrices {
  public static final ColorMatrices INSTANCE = new ColorMatrices();

  private ColorMatrices() {}

  private float clamp(float n, float clamp) {
    return Math.min(clamp, Math.max(-clamp, n));
  }

  public ColorMatrix setRedScale(ColorMatrix colorMatrix, int red, int totalColors) {
    // Works on a copy, so the caller's matrix is never modified.
    ColorMatrix cm = new ColorMatrix(colorMatrix);

    // Index 0 is the red-to-red scale. A totalColors of zero gives an infinite or NaN entry, not
    // an exception.
    cm.getArray()[0] =
        (float) red / totalColors;

    return cm;
  }

  public ColorMatrix setGreenScale(ColorMatrix colorMatrix, int green, int totalColors) {
    ColorMatrix cm = new ColorMatrix(colorMatrix);

    // Index 6 is the green-to-green scale.
    cm.getArray()[6] =
        (float) green / totalColors;

    return cm;
  }

  public ColorMatrix setBlueScale(ColorMatrix colorMatrix, int blue, int totalColors) {
    ColorMatrix cm = new ColorMatrix(colorMatrix);

    // Index 12 is the blue-to-blue scale.
    cm.getArray()[12] =
        (float) blue / totalColors;

    return cm;
  }

  public ColorMatrix rotateHue(ColorMatrix colorMatrix, int arcDegrees) {
    ColorMatrix cm = new ColorMatrix(colorMatrix);
    float[] m = cm.getArray();

    // Luminance weights
    float lumeR = 0.213f;
    float lumeG = 0.715f;
    float lumeB = 0.072f;

    // Current row sums minus one, carried over into the diagonal entries
    float d1 = m[0] + m[1] + m[2] - 1;
    float d2 = m[5] + m[6] + m[7] - 1;
    float d3 = m[10] + m[11] + m[12] - 1;

    // Angle in radians; 100 units equal PI
    double arc = (arcDegrees / 100f) * (float) Math.PI;

    float c = (float) Math.cos(arc);
    float s = (float) Math.sin(arc);

    // Hue rotation around the gray axis
    m[0] = lumeR + ((1f - lumeR) * c) + (-lumeR * s) + d1;
    m[1] = lumeG + (-lumeG * c) + (-lumeG * s);
    m[2] = lumeB + (-lumeB * c) + ((1f - lumeB) * s);

    m[5] = lumeR + (-lumeR * c) + (0.143f * s);
    m[6] = lumeG + ((1f - lumeG) * c) + (0.140f * s) + d2;
    m[7] = lumeB + (-lumeB * c) + (-0.283f * s);

    m[10] = lumeR + (-lumeR * c) + (-(1 - lumeR) * s);
    m[11] = lumeG + (-lumeG * c) + (lumeG * s);
    m[12] = lumeB + ((1f - lumeB) * c) + (lumeB * s) + d3;

    return cm;
  }

  // Sets the same offset, clamped to [-maxOffset, maxOffset], on the R, G and B rows
  public ColorMatrix setChannelOffset(ColorMatrix colorMatrix, float scale, float maxOffset) {
    // For example, scale 300 with maxOffset 255 gives 255, and -300 gives -255.
    float offset = clamp(scale, maxOffset);

    ColorMatrix cm = new ColorMatrix(colorMatrix);
    float[] m = cm.getArray();
    m[4] = m[9] = m[14] = offset; // R, G, B offsets

    return cm;
  }

  public ColorMatrix setAlpha(ColorMatrix colorMatrix, int alpha, int totalAlpha) {
    ColorMatrix cm = new ColorMatrix(colorMatrix);

    // For example, alpha 0 gives 1/11, about 0.09; alpha equal to totalAlpha gives 1.
    cm.getArray()[18] = ((float)alpha / (1.1f * totalAlpha)) + (0.1f / 1.1f); // A scale between [1/11, 1]

    return cm;
  }
}
