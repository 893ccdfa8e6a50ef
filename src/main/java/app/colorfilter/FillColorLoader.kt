/*
 * Reads the asset file of fill colours one line at a time, parses each line with Color.parseColor
 * and appends a 1080 by 1920 ColorItem to the caller's list. It does blocking I/O, so the fragment
 * calls it on the IO dispatcher. A malformed line throws and stops the loop, keeping the colours
 * added before it.
 */
package app.colorfilter

import android.graphics.Color
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import app.background.BackgroundItem
import app.background.ColorItem

internal class FillColorLoader(
        private val fragment: BackgroundsListFragment, private val list: MutableList<BackgroundItem>) {

    fun load() {
        val stream: InputStream = fragment.requireActivity().assets!!.open("fill_bg_colors")
        BufferedReader(InputStreamReader(stream, Charsets.UTF_8)).use {
            for (line in it.readLines()) list.add(
                    ColorItem(Color.parseColor(line), 1080, 1920))
        }
    }
}
