/*
 * Fetches the background resource sets from the data holder returned by the shared API client.
 */
package app.colorfilter

import app.cache.ApiClients
import com.tallevan.core.model.ResourceSet

internal class BackgroundsFetcher {

    suspend fun fetch(): List<ResourceSet> {
        return ApiClients.api.getInAppsHolder().data.backgrounds
    }
}
