package app.tls

import http.Protocol
import javax.net.ssl.SSLSocket
import okhttp3.internal.platform.d_2
import okhttp3.internal.platform.h_2
import org.conscrypt.Conscrypt

/**
 * Socket adapter for Conscrypt sockets.
 */
class ConscryptSocketAdapter : SocketAdapter {

    override fun matchesSocket(sslSocket: SSLSocket): Boolean =
        Conscrypt.isConscrypt(sslSocket)

    /**
     * Returns null for non-Conscrypt sockets without calling into Conscrypt.
     */
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
        if (matchesSocket(sslSocket)) Conscrypt.getApplicationProtocol(sslSocket) else null

    override fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        if (matchesSocket(sslSocket)) {
            // Session tickets are turned on here, and only for Conscrypt sockets.
            Conscrypt.setUseSessionTickets(sslSocket, true)
            Conscrypt.setApplicationProtocols(sslSocket, h_2.c.b(protocols).toTypedArray())
        }
    }

    override fun isSupported(): Boolean = d_2.f.c()

    companion object {
        private val FACTORY: SocketAdapterFactory = object : SocketAdapterFactory {

            // This is the same check isSupported uses, combined with the Conscrypt socket check.
            override fun matchesSocket(sslSocket: SSLSocket): Boolean =
                d_2.f.c() && Conscrypt.isConscrypt(sslSocket)

            // Each call returns a new adapter, but the adapter keeps no state of its own.
            override fun create(sslSocket: SSLSocket): SocketAdapter =
                ConscryptSocketAdapter()
        }

        fun getFactory(): SocketAdapterFactory = FACTORY
    }
}
