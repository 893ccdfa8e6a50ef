package keyboard

/** Told the soft keyboard's height in pixels, above the navigation bar; 0 or less when it is closed. */
interface KeyboardHeightListener {
    fun onKeyboardHeightChanged(height: Int)
}
