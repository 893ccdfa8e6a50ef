package app.cache

// Placeholder until the startup area's ApiClients lands: only what the backgrounds and purchase screens read.
object ApiClients {
    @JvmField
    val instance = this

    lateinit var inAppsManager: InAppsManager

    val api get() = inAppsManager
}
