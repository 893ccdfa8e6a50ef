package com.tallevan.core.ui.edit.activity

/**
 * Action that does nothing.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() = doNothing()

    /**
     * Empty body, so invoking it has no side effects.
     */
    fun doNothing() {
    }
}
