package com.tallevan.core.model.projects.model

/**
 * A saved item placed on the background: a raster or a text, with its place on the screen.
 */
interface Content {
    val position: OnScreenPosition
}
