/*
 * Checks that ConscryptSocketAdapter and BouncyCastleSocketAdapter each recognise only their own
 * provider's sockets and read back the ALPN protocol agreed in a real loopback TLS handshake. A
 * self-signed RSA key is generated once through the JDK's keytool and shared, through the lazy
 * keyManagers, by every SSLContext that negotiate builds. In negotiate, a separate thread runs the
 * server end and the test thread runs the client end. A one-byte write and read keep the
 * connection open until the client has asked the adapter for the selected protocol. The test
 * touches Platform before building either adapter.
 */
package app.tls

import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.security.Provider
import java.security.cert.X509Certificate
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import kotlin.concurrent.thread
import okhttp3.Protocol
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.SocketAdapter
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider
import org.conscrypt.Conscrypt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SocketAdapterTest {
    /**
     * Accepts any chain without checking it, so both ends take the self-signed key; the same
     * instance serves as client and server trust manager.
     */
    private val trustAll = object : X509TrustManager {
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
        override fun getAcceptedIssuers() = arrayOf<X509Certificate>()
    }

    // A self-signed key for 127.0.0.1, made by the JDK's keytool.
    private val keyManagers by lazy {
        // keytool must create the store file itself, so the empty file that createTempFile leaves
        // is deleted at once and only its unique path is kept.
        val store = File.createTempFile("tls", ".p12").apply { delete(); deleteOnExit() }
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val made = ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost",
            "-validity", "1", "-storetype", "PKCS12", "-keystore", store.path, "-storepass", "secret")
            .redirectErrorStream(true).start().waitFor()
        // A nonzero keytool exit status fails the test here, before the missing or partial store
        // is loaded.
        assertEquals(0, made)
        val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "secret".toCharArray()) } }
        // The key password given to the factory must match the store password that keytool was
        // given, since both are the same literal.
        KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, "secret".toCharArray()) }.keyManagers
    }

    // Both ends use the provider and the adapter: the client offers h2 and http/1.1, the server only
    // http/1.1, so a working adapter reads back http/1.1 after the handshake.
    private fun negotiate(provider: Provider, adapter: SocketAdapter, other: SocketAdapter): String? {
        // One context serves both ends; the first call here triggers the lazy keytool run, and the
        // second negotiate reuses its key managers. A null SecureRandom leaves the provider's
        // default in place.
        val context = SSLContext.getInstance("TLS", provider).apply { init(keyManagers, arrayOf(trustAll), null) }
        // Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
        // client; binding to loopback keeps the socket local.
        context.serverSocketFactory.createServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            val serverSide = thread {
                (server.accept() as SSLSocket).use { socket ->
                    adapter.configureTlsExtensions(socket, null, listOf(Protocol.HTTP_1_1))
                    // The server offers only http/1.1, so whatever the client proposes, the agreed
                    // protocol can only be http/1.1 or none.
                    socket.startHandshake()
                    // Blocks until the client's single byte arrives, so the server does not close
                    // the socket while the client is still reading the selected protocol.
                    socket.inputStream.read()
                }
            }
            (context.socketFactory.createSocket(server.inetAddress, server.localPort) as SSLSocket).use { client ->
                assertTrue(adapter.matchesSocket(client))
                // Each adapter must reject the other provider's socket, which shows that
                // matchesSocket tells the providers apart.
                assertFalse(other.matchesSocket(client))
                adapter.configureTlsExtensions(client, "localhost", listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
                client.startHandshake()
                // Releases the server thread's blocking read.
                client.outputStream.write(0)
                // The five-second limit keeps a stuck server end from hanging the test; the client
                // socket is still open when the protocol is read below.
                serverSide.join(5_000)
                return adapter.getSelectedProtocol(client)
            }
        }
    }

    @Test
    fun adaptersMatchTheirProvidersSocketsAndReadTheNegotiatedProtocol() {
        // OkHttp makes its Platform before any adapter is asked; read first, ConscryptPlatform would
        // meet a Platform still being initialised.
        Platform.get()
        val conscrypt = ConscryptSocketAdapter()
        val bouncyCastle = BouncyCastleSocketAdapter()
        // Both providers must be usable on this JVM, or the negotiations below cannot run.
        assertTrue(conscrypt.isSupported() && bouncyCastle.isSupported())
        // Each run passes the other provider's adapter as other, so both directions of the
        // mismatch check are covered.
        assertEquals("http/1.1", negotiate(Conscrypt.newProvider(), conscrypt, bouncyCastle))
        assertEquals("http/1.1", negotiate(BouncyCastleJsseProvider(BouncyCastleProvider()), bouncyCastle, conscrypt))
    }
}
