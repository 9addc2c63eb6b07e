// Stands in for the app's server: the proxy port in front of the backend. Plain proxy requests go
// on to the backend as they are; CONNECT (https URLs) is answered with a TLS endpoint whose
// certificate names the app's https hosts, so the app's https calls reach the same backend.
package toutime.backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

class Tunnel {

	/** The https hosts that the app names; the certificate covers them. */
	static final String HOSTS = "api.app.example,api.example,api.shop.example,user.service.example,user.shop.example,"
			+ "user.shopapp.example";
	static final String PASS = "changeit";

	final ServerSocket front;
	final int backend;
	final File store;
	private final SSLContext tls;
	private final ExecutorService pool = Backend.pool();

	Tunnel(int port, int backend) throws IOException {
		this.backend = backend;
		File f = null;
		SSLContext ctx = null;
		try {
			f = keyStore();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			FileInputStream in = new FileInputStream(f);
			ks.load(in, PASS.toCharArray());
			in.close();
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, PASS.toCharArray());
			ctx = SSLContext.getInstance("TLS");
			// Its own trust managers: with none, the TLS provider would set up (and keep) the JVM's default
			// ones now, before proxyThisJvm() points them at this store.
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(ks);
			ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		} catch (Exception e) {
			System.out.println("backend: no TLS for https URLs (" + e + ")");
		}
		this.store = f;
		this.tls = ctx;
		front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		pool.execute(() -> {
			while (!front.isClosed()) {
				try {
					final Socket s = front.accept();
					pool.execute(() -> serve(s));
				} catch (IOException e) {
					// closed
				}
			}
		});
	}

	/** A self-signed key and certificate for HOSTS, made once with the JDK's keytool. */
	static File keyStore() throws Exception {
		File dir = new File(System.getProperty("java.io.tmpdir"), "toutime-backend");
		File f = new File(dir, "backend-" + Integer.toHexString(HOSTS.hashCode()) + ".p12");
		if (!f.exists()) {
			dir.mkdirs();
			String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
			Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048",
					"-validity", "3650", "-dname", "CN=toutime backend", "-ext", "SAN=dns:" + HOSTS.replace(",", ",dns:"),
					"-storetype", "PKCS12", "-keystore", f.getPath(), "-storepass", PASS, "-keypass", PASS)
					.redirectErrorStream(true).start();
			byte[] out = readAll(p.getInputStream());
			if (p.waitFor() != 0) {
				throw new IOException("keytool: " + new String(out, StandardCharsets.UTF_8));
			}
		}
		return f;
	}

	void serve(Socket client) {
		try {
			InputStream in = client.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			for (int c; (c = in.read()) >= 0; ) {
				head.write(c);
				byte[] b = head.toByteArray();
				if (b.length >= 4 && b[b.length - 4] == '\r' && b[b.length - 3] == '\n' && b[b.length - 2] == '\r' && b[b.length - 1] == '\n') {
					break;
				}
			}
			if (head.toString("ISO-8859-1").startsWith("CONNECT ") && tls == null) {
				client.getOutputStream().write("HTTP/1.1 502 No TLS\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				close(client);
			} else if (head.toString("ISO-8859-1").startsWith("CONNECT ")) {
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				SSLSocket s = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
				s.setUseClientMode(false);
				pipe(s, new Socket(InetAddress.getByName("127.0.0.1"), backend), new byte[0]);
			} else {
				pipe(client, new Socket(InetAddress.getByName("127.0.0.1"), backend), head.toByteArray());
			}
		} catch (IOException e) {
			close(client);
		}
	}

	private void pipe(final Socket a, final Socket b, byte[] first) throws IOException {
		b.getOutputStream().write(first);
		pool.execute(() -> copy(b, a));
		copy(a, b);
	}

	private static void copy(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
				out.flush();
			}
		} catch (IOException e) {
			// the other side closed
		}
		close(from);
		close(to);
	}

	private static void close(Socket s) {
		try {
			s.close();
		} catch (IOException e) {
			// already closed
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}

	void stop() {
		try {
			front.close();
		} catch (IOException e) {
			// already closed
		}
		pool.shutdownNow();
	}
}
