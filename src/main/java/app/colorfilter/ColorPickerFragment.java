/*
 * Shows a horizontal list of fill colors and reports the color the user picks through a
 * ColorPickerCallback. The palette is a transparent entry followed by one entry per line of the
 * fill_bg_colors asset, each parsed with Color.parseColor. withSelectedColor should be called
 * before the view is created, so that onViewCreated can preselect the matching entry and scroll to
 * it; if no entry matches, the transparent entry is used. onColorSelected clears the old row's
 * selected state, records the new color and forwards it. Every step after onCreateView reads the
 * binding that onCreateView stores.
 */
package app.colorfilter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import databinding.ColorPickerBinding;
import app.ui.picker.RasterColorAdapter;
import resources.Dimen;
import resources.LayoutIds;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ColorPickerFragment extends BaseEditFragment implements RasterColorAdapter.RasterColorSelectListener {
    private final int layoutId;
    /**
     * Starts at -1, the same int as opaque white 0xFFFFFFFF. An asset line of #FFFFFF would
     * therefore match it before any color has been set.
     */
    private int selectedColor;
    private final ColorPickerCallback callback;
    /**
     * Built once in the constructor and added to the list in onViewCreated. It reads dimensions
     * through getResources on every offset query, so the fragment must be attached when that
     * happens.
     */
    private final RecyclerView.ItemDecoration spacingDecoration;
    private ColorPickerBinding binding;
    private RasterColorAdapter adapter;

    public interface ColorPickerCallback {
        void onColorPicked(int color);
    }

    public ColorPickerFragment(ColorPickerCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.layoutId = LayoutIds.colorPicker;
        this.selectedColor = -1;
        this.callback = callback;

        this.spacingDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                Intrinsics.checkNotNullParameter(rect, "outRect");
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(parent, "parent");
                Intrinsics.checkNotNullParameter(state, "state");

                int baseSpacing = (int) getResources().getDimension(Dimen.itemSpacing);
                int extraWidth = (int) getResources().getDimension(Dimen.edgeExtra);
                int itemPosition = parent.getChildAdapterPosition(view);

                // Example with spacing 8 and extra 4: the first item gets (8+4)*2 = 24 on both its
                // left and right. A single-item list also takes this branch.
                if (itemPosition == 0) {
                    baseSpacing = (baseSpacing + extraWidth) * 2;
                    rect.left = baseSpacing;
                } else if (itemPosition == state.getItemCount() - 1) {
                    baseSpacing = (baseSpacing + extraWidth) * 2;
                } else {
                    // Middle items, and a view with no adapter position (-1), get the plain
                    // spacing on both sides.
                    rect.left = baseSpacing;
                }

                rect.right = baseSpacing;
            }
        };
    }

    @Override
    protected int getLayoutResId() {
        return this.layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        ColorPickerBinding binding = ColorPickerBinding.inflate(inflater, container, /*attachToRoot=*/ false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, container, false)");
        this.binding = binding;

        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        RecyclerView root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        // Reads and parses the asset synchronously during view creation. A read or parse failure
        // is rethrown unchecked.
        List<RasterColorAdapter.RasterColorItem> colorList = loadFillColors();

        // Collects every entry whose color equals selectedColor, and only the first one is used.
        // With no match, the code falls back to index 0, which is always the transparent entry.
        List<RasterColorAdapter.RasterColorItem> highlights = new ArrayList<>();
        for (RasterColorAdapter.RasterColorItem item : colorList) {
            if (item.getColor() == selectedColor) {
                highlights.add(item);
            }
        }
        RasterColorAdapter.RasterColorItem firstItem = !highlights.isEmpty() ? highlights.get(0) : colorList.get(0);

        RasterColorAdapter adapter = new RasterColorAdapter(colorList, firstItem, this);
        this.adapter = adapter;

        ColorPickerBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setAdapter(adapter);

        Context context = recyclerView.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(spacingDecoration);

        binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        // Posted so that the scroll runs after this method returns and the adapter and layout
        // manager are already in place.
        binding.recyclerView.post(new Runnable() {
            @Override
            public final void run() {
                scrollToSelected(ColorPickerFragment.this, colorList, firstItem);
            }
        });
    }

    /**
     * firstItem was taken from colorList itself, so indexOf finds its position; the transparent
     * fallback gives 0.
     */
    private static final void scrollToSelected(ColorPickerFragment fragment, List colorList, RasterColorAdapter.RasterColorItem firstItem) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(colorList, "$colorList");
        Intrinsics.checkNotNullParameter(firstItem, "$currentItem");

        ColorPickerBinding binding = fragment.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        binding.recyclerView.scrollToPosition(colorList.indexOf(firstItem));
    }

    /**
     * A builder-style setter that returns this. It affects preselection only if it is called
     * before onViewCreated.
     */
    public final ColorPickerFragment withSelectedColor(int color) {
        this.selectedColor = color;
        return this;
    }

    @Override
    public void onColorSelected(RasterColorAdapter.RasterColorItem item) {
        Intrinsics.checkNotNullParameter(item, "item");

        ColorPickerBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        RecyclerView recyclerView = binding.recyclerView;
        RasterColorAdapter adapter = this.adapter;
        Intrinsics.checkNotNull(adapter);

        // Runs before selectedColor is overwritten below, so this looks up the previously selected
        // row. findViewHolderForAdapterPosition gives null when that row has no bound view on
        // screen, and then nothing is reset.
        int index = adapter.indexOfColor(selectedColor);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);

        if (holder != null) {
            holder.itemView.setSelected(false);
            holder.itemView.setClickable(true);
        }

        // Stored before the callback runs, so the next selection finds this item's row.
        selectedColor = item.getColor();
        callback.onColorPicked(item.getColor());
    }

    private final List<RasterColorAdapter.RasterColorItem> loadFillColors() {
        try {
            List<RasterColorAdapter.RasterColorItem> list = new ArrayList<>();

            // The transparent color 0 is always the first entry, and it is the only entry created
            // with the flag set to true.
            RasterColorAdapter.RasterColorItem transparent = new RasterColorAdapter.RasterColorItem(0, true);
            list.add(transparent);

            Context context = this.requireContext();
            AssetManager assets = context.getAssets();
            Intrinsics.checkNotNull(assets);
            InputStream stream = assets.open("fill_bg_colors");

            InputStreamReader isr = new InputStreamReader(stream);
            BufferedReader reader = new BufferedReader(isr);

            try {
                // readLines loads the whole asset into memory before any line is parsed.
                Iterator<String> iterator = TextStreamsKt.readLines(reader).iterator();
                while (iterator.hasNext()) {
                    // If a line cannot be parsed, parseColor throws. The catch below then closes
                    // the reader and propagates the failure.
                    int color = Color.parseColor(iterator.next());
                    list.add(new RasterColorAdapter.RasterColorItem(color, false));
                }
            } catch (Throwable e) {
                // closeFinally closes the reader; if closing also fails, that failure is added as
                // suppressed onto e, and e is then rethrown.
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(reader, e);
                }
            }

            // On the normal path the reader is closed with no pending cause.
            CloseableKt.closeFinally(reader, null);
            return list;
        } catch (Throwable thrown) {
            // Any failure, including a checked IOException, leaves the method with its original
            // type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so thrown passes out unchanged. The RuntimeException
        // return type exists only so that callers can write throw.
        throw (T) thrown;
    }
}
