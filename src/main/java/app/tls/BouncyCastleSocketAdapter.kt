/*
 * Lets OkHttp apply ALPN to BouncyCastle JSSE sockets. The adapter recognises BCSSLSocket
 * instances, writes the protocol list into their parameters, and reads back the negotiated
 * protocol. The factory hands out a new adapter for a socket only when BouncyCastlePlatform
 * reports support and the socket is a BCSSLSocket.
 */
package app.tls

import okhttp3.Protocol
import javax.net.ssl.SSLSocket
import okhttp3.internal.platform.BouncyCastlePlatform
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter
import org.bouncycastle.jsse.BCSSLSocket

/**
 * Socket adapter for BouncyCastle JSSE sockets.
 */
class BouncyCastleSocketAdapter : SocketAdapter {

    override fun matchesSocket(sslSocket: SSLSocket): Boolean =
        sslSocket is BCSSLSocket

    /**
     * A null or empty negotiated protocol is returned as null. The cast assumes the socket has
     * already matched.
     */
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
        (sslSocket as BCSSLSocket).applicationProtocol.takeIf { it != null && it != "" }

    override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        if (matchesSocket(sslSocket)) {
            val bCSSLSocket = (sslSocket as BCSSLSocket)
            // Every other parameter value is kept; only applicationProtocols is replaced before
            // the parameters are set back on the socket.
            val params = (bCSSLSocket).parameters
            params.applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
            bCSSLSocket.setParameters(params)
        }
    }

    override fun isSupported(): Boolean = BouncyCastlePlatform.isSupported

    companion object {
        private val FACTORY: DeferredSocketAdapter.Factory = object : DeferredSocketAdapter.Factory {

            // Platform support is checked first, so no socket is claimed when BouncyCastle is
            // unavailable.
            override fun matchesSocket(sslSocket: SSLSocket): Boolean =
                BouncyCastlePlatform.isSupported && sslSocket is BCSSLSocket

            override fun create(sslSocket: SSLSocket): SocketAdapter =
                BouncyCastleSocketAdapter()
        }

        fun getFactory(): DeferredSocketAdapter.Factory = FACTORY
    }
}
