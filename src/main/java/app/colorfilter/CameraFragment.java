/*
 * Inflates a camera sheet through a view binding and connects its three buttons to a
 * CameraCallback supplied by the caller. onCreateView must run before onViewCreated, because
 * onViewCreated reads the binding it stores; a missing binding throws an uninitialized-property
 * error. The camera button is shown, and wired to discard, only when some installed activity
 * handles an image-capture intent and a boolean resource flag is true; otherwise it is hidden. The
 * capture and accept buttons are wired in every case.
 */
package app.colorfilter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import databinding.CameraSheetBinding;
import resources.FeatureFlags;
import resources.LayoutIds;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CameraFragment extends BaseEditFragment {
    /**
     * Receives every button action; it is checked for non-null at construction.
     */
    private final CameraCallback callback;
    /**
     * Returned by getLayoutResId. The two-argument constructor stores it exactly as given.
     */
    private final int layoutId;
    /**
     * Null until onCreateView assigns it, so each read checks it first.
     */
    private CameraSheetBinding binding;

    public interface CameraCallback {
        void discard();
        void accept();
        void capture();
    }

    public CameraFragment(CameraCallback callback, int layoutId) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
        this.layoutId = layoutId;
    }

    // Default-argument form: bit 2 of the mask selects the default layout.
    public CameraFragment(CameraCallback callback, int layoutId, int mask, DefaultConstructorMarker marker) {
        // Example: mask 2 or 3 uses LayoutIds.cameraSheet and ignores layoutId, while mask 0 or 1
        // keeps the id that was passed.
        this(callback, (mask & 2) != 0 ? LayoutIds.cameraSheet : layoutId);
    }

    @Override
    protected int getLayoutResId() {
        return this.layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // attachToRoot is false because the fragment framework attaches the returned root view
        // itself.
        CameraSheetBinding binding = CameraSheetBinding.inflate(inflater, container, /*attachToRoot=*/ false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, container, false)");
        this.binding = binding;

        // The value was checked for non-null on the line above, so this branch is not reached
        // here.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        LinearLayout root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Reads the binding stored by onCreateView. It throws if the view was not created through
        // that method.
        CameraSheetBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        Intent resolveIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Context context = this.requireContext();
        // resolveActivity returns null when no installed activity can handle ACTION_IMAGE_CAPTURE.
        boolean resolves = resolveIntent.resolveActivity(context.getPackageManager()) != null;
        // Both conditions must hold. For example, a capture handler that exists with the flag
        // false still gives false, and the button is hidden.
        boolean showDiscard = resolves && this.getResources().getBoolean(FeatureFlags.cameraCaptureEnabled);

        if (showDiscard) {
            binding.cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    onDiscardClick(CameraFragment.this, v);
                }
            });
        } else {
            // GONE, so the hidden button also takes no layout space.
            binding.cameraButton.setVisibility(View.GONE);
        }

        binding.captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onCaptureClick(CameraFragment.this, v);
            }
        });

        binding.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onAcceptClick(CameraFragment.this, v);
            }
        });
    }

    /**
     * These static handlers take the fragment explicitly, ignore the clicked view, and each calls
     * exactly one callback method.
     */
    private static final void onDiscardClick(CameraFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        fragment.callback.discard();
    }

    private static final void onCaptureClick(CameraFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        fragment.callback.capture();
    }

    private static final void onAcceptClick(CameraFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        fragment.callback.accept();
    }
}
