package com.tallevan.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.tallevan.core.ui.edit.utils.ImageProvider

/** One pack of the catalogue: its images and the image that stands for it. */
@Keep
class ResourceSet(
    @field:Expose val id: String,
    @field:Expose val title: String,
    @field:Expose val version: Int,
    @field:Expose val data: List<ImageProvider>,
    @field:Expose val default: ImageProvider,
) {
    val name: String get() = title
    val resources: List<ImageProvider> get() = data
    val thumb: ImageProvider get() = default
}
