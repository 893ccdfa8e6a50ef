/*
 * AppCompatActivity base. The default layout 0 sets no content view.
 */
package base

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

open class BaseActivity(@LayoutRes layout: Int = 0) : AppCompatActivity(layout)
