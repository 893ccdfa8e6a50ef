/*
 * Lets OkHttp configure Conscrypt-backed TLS sockets. Sockets are matched with
 * Conscrypt.isConscrypt, configuration turns on session tickets and sets the ALPN list, and the
 * negotiated protocol is read back afterwards. The factory creates an adapter only when
 * ConscryptPlatform is supported and the socket is a Conscrypt one.
 */
package app.tls

import okhttp3.Protocol
import javax.net.ssl.SSLSocket
import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter
import org.conscrypt.Conscrypt

/**
 * Socket adapter for Conscrypt sockets.
 */
class ConscryptSocketAdapter : SocketAdapter {

    override fun matchesSocket(sslSocket: SSLSocket): Boolean =
        Conscrypt.isConscrypt(sslSocket)

    /**
     * A socket that does not match yields null instead of being passed to Conscrypt.
     */
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
        if (matchesSocket(sslSocket)) Conscrypt.getApplicationProtocol(sslSocket) else null

    override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        // A socket that does not match is left untouched. Session tickets are enabled together
        // with the ALPN names derived from OkHttp's protocol list.
        if (matchesSocket(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true)
            Conscrypt.setApplicationProtocols(sslSocket, Platform.alpnProtocolNames(protocols).toTypedArray())
        }
    }

    override fun isSupported(): Boolean = ConscryptPlatform.isSupported

    companion object {
        private val FACTORY: DeferredSocketAdapter.Factory = object : DeferredSocketAdapter.Factory {

            override fun matchesSocket(sslSocket: SSLSocket): Boolean =
                ConscryptPlatform.isSupported && Conscrypt.isConscrypt(sslSocket)

            override fun create(sslSocket: SSLSocket): SocketAdapter =
                ConscryptSocketAdapter()
        }

        fun getFactory(): DeferredSocketAdapter.Factory = FACTORY
    }
}
