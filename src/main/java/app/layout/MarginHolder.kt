package app.layout

import android.view.View

/**
 * The view whose margins EditActivity.applyMargins animates.
 */
class MarginHolder(val view: View)
