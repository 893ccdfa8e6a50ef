/*
 * Adapter that lists fonts, drawing each row in its own typeface. setFonts appends names and
 * typefaces as parallel lists paired by index, then sets the selection to position 0 through
 * setSelectedPositionSilently. The item count follows typefaces, so there must be at least as many
 * names as typefaces for binding to succeed.
 */
package app.ui.picker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import resources.LayoutIds
import ui.edit.holder.FontViewHolder
import java.util.Locale

open class FontAdapter(context: Context) : BaseAdapter<FontViewHolder>(context) {
    private val typefaces: MutableList<Typeface> = ArrayList()
    private val fontNames: MutableList<String> = ArrayList()
    /**
     * Callers must pass positions within the list; indexOfTypeface returns -1 for a typeface that
     * was never added.
     */
    fun getTypeface(position: Int): Typeface {
        return typefaces[position]
    }

    fun indexOfTypeface(typeface: Typeface): Int {
        return typefaces.indexOf(typeface)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: FontViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val typeface: Typeface = typefaces[position]
        holder.titleView.setTypeface(typeface)
        holder.descriptionView.setTypeface(typeface)
        // The title shows the name's first character upper-cased and then lower-cased, e.g.
        // "serif" gives "Ss"; an empty name makes substring throw.
        val fontName: String = fontNames.get(position)
            .substring(0, 1)
        holder.titleView.setText(
            fontName.uppercase(Locale.getDefault()) +
                    fontName.lowercase(Locale.getDefault())
        )
        holder.descriptionView.setText(fontNames.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontViewHolder {
        val view: View = inflater.inflate(LayoutIds.fontView, parent, false)
        val fontViewHolder = FontViewHolder(view)
        fontViewHolder.setClickListener(this)
        return fontViewHolder
    }

    /**
     * Appends without clearing, so each call extends the lists and resets the selection to 0.
     */
    fun setFonts(names: Array<String>, fonts: Array<Typeface>) {
        fontNames.addAll(listOf(*names))
        typefaces.addAll(listOf(*fonts))
        setSelectedPositionSilently(0)
    }

    override fun getItemCount(): Int {
        return typefaces.size
    }

    /**
     * Ids are just positions, so an item's id changes whenever items shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
