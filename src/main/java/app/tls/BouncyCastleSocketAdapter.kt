package app.tls

import http.Protocol
import javax.net.ssl.SSLSocket
import okhttp3.internal.platform.c_2
import okhttp3.internal.platform.h_2
import org.bouncycastle.jsse.BCSSLSocket

/**
 * Socket adapter for BouncyCastle JSSE sockets.
 */
class BouncyCastleSocketAdapter : SocketAdapter {

    override fun matchesSocket(sslSocket: SSLSocket): Boolean =
        sslSocket is BCSSLSocket

    /**
     * An empty protocol string is reported as null, the same as when no protocol was negotiated.
     */
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
        (sslSocket as BCSSLSocket).applicationProtocol.takeIf { it != null && it != "" }

    override fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        // Sockets that are not BCSSLSocket are left unchanged.
        if (matchesSocket(sslSocket)) {
            val bCSSLSocket = (sslSocket as BCSSLSocket)
            val params = (bCSSLSocket).parameters
            params.applicationProtocols = h_2.c.b(protocols).toTypedArray()
            // The protocol list takes effect only once the parameters are written back to the
            // socket.
            bCSSLSocket.setParameters(params)
        }
    }

    override fun isSupported(): Boolean = c_2.f.b()

    companion object {
        private val FACTORY: SocketAdapterFactory = object : SocketAdapterFactory {

            // This is the same check isSupported uses, combined with the socket type check.
            override fun matchesSocket(sslSocket: SSLSocket): Boolean =
                c_2.f.b() && sslSocket is BCSSLSocket

            // Each call returns a new adapter, but the adapter keeps no state of its own.
            override fun create(sslSocket: SSLSocket): SocketAdapter =
                BouncyCastleSocketAdapter()
        }

        fun getFactory(): SocketAdapterFactory = FACTORY
    }
}
