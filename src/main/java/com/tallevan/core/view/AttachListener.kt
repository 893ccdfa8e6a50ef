/*
 * Holds pending text parameters for a content view until the host view attaches, then unregisters
 * itself so it applies them only once.
 */
package com.tallevan.core.view

import android.view.View

class AttachListener(private val hostView: View, private val contentView: TextContentView, private val pendingParams: TextContentView.Params) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        hostView.removeOnAttachStateChangeListener(this)
        TextContentView.bindParams(contentView, pendingParams)
    }

    override fun onViewDetachedFromWindow(v: View) {}

}
