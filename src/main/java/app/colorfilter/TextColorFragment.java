/*
 * Shows a horizontal row of color swatches read from an asset and reports the tapped color to a
 * ColorCallback. setSelectedColor must be called before the view is created for it to choose the
 * initially highlighted item, which falls back to the first color. The adapter calls
 * onColorSelected, which clears the old swatch's selected look, stores the new color and forwards
 * it.
 */
package app.colorfilter;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.ui.picker.TextColorAdapter;

import kotlin.io.TextStreamsKt;

import logging.ErrorLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class TextColorFragment extends BaseEditFragment
        implements TextColorAdapter.TextColorSelectListener {

    private final TextColorFragment.ColorCallback callback;
    private TextColorAdapter colorAdapter;
    private int selectedColor;
    private final int layoutId;

    public TextColorFragment(ColorCallback callback) {
        this.callback = callback;
        this.layoutId = R.layout.fragment_text_color;
    }

    @Override
    protected int getLayoutResId () {
        return layoutId;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<TextColorAdapter.TextColorItem> colorList = loadColors();
        TextColorAdapter.TextColorItem currentItem = null;
        for (TextColorAdapter.TextColorItem it : colorList) {
            // Stops at the first item with the same ARGB value, so duplicate colors resolve to the
            // earliest.
            if (it.getColor() == this.selectedColor) {
                currentItem = it;
                break;
            }
        }

        // falls back to the first color when the selected one is not in the list
        if (currentItem == null) {
            // This needs a non-empty list; an empty one makes get(0) throw
            // IndexOutOfBoundsException.
            currentItem = colorList.get(0);
        }

        this.colorAdapter = new TextColorAdapter(colorList, currentItem, this);
        View rootView = this.getView();
        RecyclerView colorRecycler = (RecyclerView) (rootView == null ? null : rootView.findViewById(R.id.color_recycler));
        colorRecycler.setAdapter(this.colorAdapter);
        colorRecycler.setLayoutManager(new LinearLayoutManager(colorRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
        colorRecycler.addItemDecoration(new ColorItemSpacing(colorRecycler));
        // The scroll is posted rather than done now so it runs on a later UI-thread pass, once the
        // list has its adapter and layout manager.
        View currentRootView = this.getView();
        ((RecyclerView) (currentRootView == null ? null : currentRootView.findViewById(R.id.color_recycler)))
                .post(new ScrollToItemTask(this, colorList, currentItem));
    }

    private final List<TextColorAdapter.TextColorItem> loadColors() {
        List<TextColorAdapter.TextColorItem> colors = new ArrayList<>();

        // Any failure, from opening the asset to parsing a line, is logged and ends reading, and
        // the colors parsed up to that point are still returned.
        try {
            AssetManager assets = this.requireContext().getAssets();
            // One color string per line, in a form Color.parseColor accepts such as #RRGGBB.
            InputStream inputStream = assets.open("fill_bg_colors");
            InputStreamReader reader = new InputStreamReader(inputStream);

            try (BufferedReader br = new BufferedReader(reader)) {
                for (String color : TextStreamsKt.readLines(br)) {
                    // the dark color always goes first
                    if (color.equals("#0D0D0D")) {
                        // If the dark color occurs more than once, the last occurrence ends up at
                        // index 0.
                        colors.add(0, new TextColorAdapter.TextColorItem(Color.parseColor(color)));
                        continue;
                    }
                    colors.add(new TextColorAdapter.TextColorItem(Color.parseColor(color)));
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError(e, "Error loading text color picker colors.");
        }

        return colors;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public final TextColorFragment setSelectedColor(int color) {
        selectedColor = color;
        return this;
    }

    @Override
    public void onColorSelected(TextColorAdapter.TextColorItem item) {
        View rootView = this.getView();
        RecyclerView colorRecycler = (RecyclerView) (rootView == null ? null : rootView.findViewById(R.id.color_recycler));
        TextColorAdapter adapter = this.colorAdapter;
        // Looks up the old color's position to reset the view holder showing it; holder is null
        // when that item has no laid-out view, and then nothing is reset.
        RecyclerView.ViewHolder holder = colorRecycler.findViewHolderForAdapterPosition(adapter.indexOfColor(this.selectedColor));
        if (holder != null) {
            holder.itemView.setSelected(false);
            holder.itemView.setClickable(true);
        }

        // selectedColor changes only after the old swatch is reset, because the lookup above
        // relies on the previous value.
        this.selectedColor = item.getColor();
        callback.onColorSelected(this.selectedColor);
    }

    static final void scrollToColor(TextColorFragment fragment, List colorList, TextColorAdapter.TextColorItem currentItem) {
        View rootView = fragment.getView();
        ((RecyclerView) (rootView == null ? null : rootView.findViewById(R.id.color_recycler))).scrollToPosition(colorList.indexOf(currentItem));
    }

    /**
     * Receives the picked text color.
     */
    public interface ColorCallback {
        /**
         * Handle picking color.
         *
         * @param color selected color's ARGB value (e.g. 0xffff00ff is magenta)
         */
        void onColorSelected(int color);
    }

    /**
     * Has only a private constructor and no members.
     */
    public static final class Companion {
        private Companion() {
        }
    }

    private static final class ColorItemSpacing extends RecyclerView.ItemDecoration {
        final RecyclerView recyclerView;

        ColorItemSpacing(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int normalMargin = (int)this.recyclerView.getResources().getDimension(R.dimen.margin_normal);
            int smallMargin = (int)this.recyclerView.getResources().getDimension(R.dimen.margin_small);
            int itemSpacing = normalMargin;
            // For example, with margin_normal 16 px and margin_small 8 px, the first item gets
            // left 48 and right 48, middle items left 16 and right 16 (a 32 px gap between
            // neighbours), and the last item right 48 with no left offset set.
            int firstItemSpacing = (normalMargin + smallMargin) * 2;
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                itemSpacing = firstItemSpacing;
                outRect.left = itemSpacing;
            } else if (position == state.getItemCount() - 1) {
                itemSpacing = firstItemSpacing;
            } else {
                outRect.left = itemSpacing;
            }

            outRect.right = itemSpacing;
        }


    }
}
