/*
 * Turns Glide decode options into settings on the platform ImageDecoder once the image header is
 * known. decode reads the decode format, downsample strategy, hardware flag and preferred color
 * space up front. It then builds a header listener that chooses the allocator, memory policy,
 * target size and target color space. Subclasses implement decodeBitmap to run the real decode and
 * wrap its result. handles returns true for every source.
 */
package app.imagedecode;

import android.annotation.SuppressLint;
import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;

/**
 * Adapts ImageDecoder to ResourceDecoder. All sizing, allocator and color-space choices live in the
 * header listener built in decode, so they take effect only if decodeBitmap hands that listener to
 * the platform decoder.
 */
public abstract class BaseImageDecoder<T> implements ResourceDecoder<ImageDecoder.Source, T> {
    /**
     * A shared singleton that decides, for each requested size, whether hardware bitmaps may be
     * used.
     */
    final HardwareConfigState allocationPolicy = HardwareConfigState.getInstance();

    @Override
    public final Resource<T> decode(ImageDecoder.Source source, final int width, final int height, Options options)
            throws IOException {
        // These options are read once here and captured as finals by the listener below.
        final com.bumptech.glide.load.DecodeFormat decodeFormat = options.get(Downsampler.DECODE_FORMAT);
        final DownsampleStrategy strategy = options.get(DownsampleStrategy.OPTION);
        // ALLOW_HARDWARE_CONFIG may be unset. A null value counts as false instead of being unboxed.
        final boolean hardwareAllowed = options.get(Downsampler.ALLOW_HARDWARE_CONFIG) != null
                && options.get(Downsampler.ALLOW_HARDWARE_CONFIG);
        final com.bumptech.glide.load.PreferredColorSpace colorSpace = options.get(Downsampler.PREFERRED_COLOR_SPACE);

        return decodeBitmap(source, width, height, new ImageDecoder.OnHeaderDecodedListener() {
            @SuppressLint("Override")
            @Override
            public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info,
                                        ImageDecoder.Source source) {
                // The check uses the requested width and height, not the decoded image size.
                if (allocationPolicy.isHardwareConfigAllowed(width, height, hardwareAllowed, false)) {
                    decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
                } else {
                    decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
                }

                // Only PREFER_RGB_565 lowers memory use; every other format keeps the decoder's
                // default policy.
                if (decodeFormat == com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565) {
                    decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
                }

                decoder.setOnPartialImageListener(
                        new ImageDecoder.OnPartialImageListener() {
                            @Override
                            public boolean onPartialImage(ImageDecoder.DecodeException e) {
                                // Returning false makes a truncated or corrupt image fail with an
                                // exception instead of yielding a partly filled bitmap.
                                return false;
                            }
                        });

                Size size = info.getSize();
                // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the source dimension is used
                // instead. For example, width MIN_VALUE on a 4000x3000 image gives targetWidth
                // 4000.
                int targetWidth = width == Integer.MIN_VALUE ? size.getWidth() : width;
                int targetHeight = height == Integer.MIN_VALUE ? size.getHeight() : height;

                float scaleFactor =
                        strategy.getScaleFactor(size.getWidth(), size.getHeight(), targetWidth, targetHeight);

                // Example: a 4000x3000 image requested at 1000x1000 with a fit-center strategy
                // gets scale 0.25, giving a target size of 1000x750.
                int resizeWidth = Math.round(scaleFactor * size.getWidth());
                int resizeHeight = Math.round(scaleFactor * size.getHeight());

                if (Log.isLoggable("ImageDecoder", Log.VERBOSE)) {
                    Log.v(
                            "ImageDecoder",
                            "Resizing from ["
                                    + size.getWidth()
                                    + "x"
                                    + size.getHeight()
                                    + "] to ["
                                    + resizeWidth
                                    + "x"
                                    + resizeHeight
                                    + "] scaleFactor: "
                                    + scaleFactor);
                }

                // The target size is set even when the scale is 1.
                decoder.setTargetSize(resizeWidth, resizeHeight);

                // setTargetColorSpace was introduced in O.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // P3 is chosen only when it was requested and the source color space is known
                    // and wide-gamut. A wide-gamut image with an sRGB preference still decodes to
                    // sRGB.
                    boolean isP3Eligible =
                            colorSpace == com.bumptech.glide.load.PreferredColorSpace.DISPLAY_P3
                                    && info.getColorSpace() != null
                                    && info.getColorSpace().isWideGamut();

                    decoder.setTargetColorSpace(
                            ColorSpace.get(
                                    isP3Eligible ? ColorSpace.Named.DISPLAY_P3 : ColorSpace.Named.SRGB));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On O the target is always sRGB, whatever the preference; below O no target
                    // color space is set.
                    decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
                }
            }
        });
    }

    @Override
    public final boolean handles(ImageDecoder.Source source, Options options) {
        // Accepts every combination of source and options, so this decoder never declines input.
        return true;
    }

    /**
     * Receives the requested size unchanged, including Integer.MIN_VALUE, together with the
     * listener built by decode, and returns the wrapped result.
     */
    protected abstract Resource<T> decodeBitmap(ImageDecoder.Source source, int width, int height, ImageDecoder.OnHeaderDecodedListener listener) throws IOException;
}
