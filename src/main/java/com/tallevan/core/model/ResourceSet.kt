package com.tallevan.core.model

import androidx.annotation.Keep
import com.tallevan.core.ui.edit.utils.ImageProvider

/** One pack of the catalogue: its images and the image that stands for it. */
@Keep
class ResourceSet(
    val id: String,
    val title: String,
    val version: Int,
    val data: List<ImageProvider>,
    val default: ImageProvider,
) {
    val name: String get() = title
    val resources: List<ImageProvider> get() = data
    val thumb: ImageProvider get() = default
}
