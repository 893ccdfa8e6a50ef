/*
 * Pans or rescales an image holder and re-enables a content holder when a gesture ends. bindViews
 * must run before translateImage or resetImage, since both use the late-initialized holders and
 * would throw otherwise.
 */
package app.ui.transition

import android.view.View
import com.tallevan.core.ui.edit.views.ImageHolderFrameLayout
import com.tallevan.core.view.ContentHolderFrameLayout
import resources.ViewIds

class ImageContentTransition(touchReceivers: Set<View>) : TouchReceiverLayout(touchReceivers) {

    /* ---------------------------------------------------------------------------------------------
     * viewLateInit
     * ------------------------------------------------------------------------------------------- */
    private lateinit var _imageHolder: ImageHolderFrameLayout
    private lateinit var _contentHolder: ContentHolderFrameLayout


    override fun bindViews() {
        super.bindViews()
        _imageHolder = findView(ViewIds.imageHolder) as ImageHolderFrameLayout
        _imageHolder.isEnabled = true
        _contentHolder = findView(ViewIds.contentHolder) as ContentHolderFrameLayout
        _contentHolder.isEnabled = true
    }

    override fun translateImage(dx: Float, dy: Float, saveStart: Boolean, showContent: Boolean) {
        if (saveStart) {
            _imageHolder.saveStartTranslation()
        }
        // The first argument is the slot resetImage fills with a scale; here it stays zero while
        // dx and dy move the image.
        _imageHolder.panAndZoom(0f, dx, dy)
        if (showContent) {
            // The content holder is enabled only inside the callback handed to endGesture, not
            // right away.
            _imageHolder.endGesture {
                _contentHolder.isEnabled = true
            }
        }
    }

    override fun resetImage(scale: Float, saveStart: Boolean, showContent: Boolean) {
        if (saveStart) {
            // Unlike translateImage, saving the start here also disables the content holder until
            // a later showContent call enables it again.
            _contentHolder.isEnabled = false
            _imageHolder.saveStartTranslation()
        }
        _imageHolder.panAndZoom(scale, 0f, 0f)
        if (showContent) {
            _imageHolder.endGesture {
                _contentHolder.isEnabled = true
            }
        }
    }


}
