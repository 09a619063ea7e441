/*
 * Server stand-in: NOT the app's real backend, which cannot be had. It plays the hosts the app
 * calls (www.planapp.example, www.app-server.example, www.plan-service.example; stubs/hosts points
 * them at 127.0.0.1) over HTTPS on port 443, written from the app's own requests:
 *
 *   GET  /app/app_version.php         the version record {"version":N,"url":"..."} from
 *                                     stubs/server/version.properties (404 without one)
 *   GET  <path of that record's url>  the file of that name in stubs/server (PlanApp.apk)
 *   POST /api/appclient.php           a multipart form (feedback, survey, plan data); each post is
 *                                     kept in memory with its query arguments, see posts()
 *
 * Its key and certificate (for the three host names) are the PKCS12 store that the build makes,
 * target/stub-tls.p12, password "stubtls" (stubs.server.keystore names another); the tests' JVM
 * trusts that store (javax.net.ssl.trustStore in pom.xml's argLine).
 *
 * All its threads are daemons, so it ends with the JVM. Alone, for a time (default 600 s):
 *   java stubs/server/stubs/server/StubServer.java [seconds]
 * run from the project directory (stubs.server.dir names another settings directory).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

	public static final int PORT = 443;

	// Settings directory: version.properties and the file its url names.
	static final File DIR = new File(System.getProperty("stubs.server.dir", "stubs/server"));

	private static HttpServer server;
	private static ExecutorService executor;
	// Set by a test in place of version.properties' version; null reads the file.
	private static Integer version;
	private static final List<Map<String, String>> posts = new ArrayList<Map<String, String>>();

	private StubServer() {
	}

	/** Starts listening on 127.0.0.1:443 unless already started; returns the running server. */
	public static synchronized HttpServer start() throws IOException {
		if (server != null) {
			return server;
		}
		final HttpsServer s = HttpsServer.create(
				new InetSocketAddress(InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }), PORT), 0);
		s.setHttpsConfigurator(new HttpsConfigurator(tls()));
		s.createContext("/", StubServer::handle);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		s.setExecutor(executor);
		// The dispatcher thread takes its daemon flag from the thread that calls start().
		Thread starter = new Thread(s::start, "stub-server-start");
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		server = s;
		return server;
	}

	/** The TLS context of the stand-in's key store. */
	public static SSLContext tls() throws IOException {
		char[] password = "stubtls".toCharArray();
		try (InputStream in = new FileInputStream(System.getProperty("stubs.server.keystore", "target/stub-tls.p12"))) {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(in, password);
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			return context;
		}
		catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** Stops listening (the server is then "down"); kept posts stay until clearPosts(). */
	public static synchronized void stop() {
		if (server == null) {
			return;
		}
		server.stop(0);
		executor.shutdownNow();
		server = null;
		executor = null;
	}

	/** Advertised version in place of version.properties' value; null goes back to the file. */
	public static synchronized void setVersion(Integer v) {
		version = v;
	}

	/** The posts received so far, oldest first: query arguments merged with the form fields. */
	public static List<Map<String, String>> posts() {
		synchronized (posts) {
			return new ArrayList<Map<String, String>>(posts);
		}
	}

	public static void clearPosts() {
		synchronized (posts) {
			posts.clear();
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			Properties record = versionRecord();
			String apkPath = record == null ? null : URI.create(record.getProperty("url")).getPath();
			if (path.equals("/app/app_version.php") && method.equals("GET")) {
				if (record == null) {
					send(ex, 404, null, null);
					return;
				}
				String json = "{\"version\":" + record.getProperty("version") + ",\"url\":\""
						+ record.getProperty("url").replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
				send(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
			}
			else if (path.equals(apkPath) && method.equals("GET")) {
				File apk = new File(DIR, new File(apkPath).getName());
				if (!apk.isFile()) {
					send(ex, 404, null, null);
					return;
				}
				send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
			}
			else if (path.equals("/api/appclient.php") && method.equals("POST")) {
				Map<String, String> post = new LinkedHashMap<String, String>();
				parseQuery(ex.getRequestURI().getRawQuery(), post);
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				if (!parseMultipart(type, ex.getRequestBody().readAllBytes(), post)) {
					send(ex, 400, null, null);
					return;
				}
				int id;
				synchronized (posts) {
					posts.add(post);
					id = posts.size();
				}
				send(ex, 200, "application/json; charset=UTF-8",
						("{\"status\":1,\"id\":" + id + "}").getBytes(StandardCharsets.UTF_8));
			}
			else {
				send(ex, 404, null, null);
			}
		}
		finally {
			ex.close();
		}
	}

	// version.properties with the test's version in place, or null without version and url.
	private static Properties versionRecord() throws IOException {
		Properties props = new Properties();
		File file = new File(DIR, "version.properties");
		if (file.isFile()) {
			InputStream in = new FileInputStream(file);
			try {
				props.load(in);
			}
			finally {
				in.close();
			}
		}
		synchronized (StubServer.class) {
			if (version != null) {
				props.setProperty("version", version.toString());
			}
		}
		if (props.getProperty("version") == null || props.getProperty("url") == null) {
			return null;
		}
		props.setProperty("version", Integer.toString(Integer.parseInt(props.getProperty("version").trim())));
		return props;
	}

	private static void parseQuery(String rawQuery, Map<String, String> into) {
		if (rawQuery == null) {
			return;
		}
		for (String pair : rawQuery.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
	private static final Pattern CHARSET = Pattern.compile("charset=\"?([^\";\\s]+)");

	/*
	 * multipart/form-data as commons-httpclient's StringPart writes it: "--boundary", CRLF, part
	 * headers (Content-Disposition: form-data; name="..."; Content-Type: text/plain;
	 * charset=UTF-8; ...), CRLF CRLF, the value, CRLF; closed by "--boundary--".
	 */
	private static boolean parseMultipart(String contentType, byte[] body, Map<String, String> into) {
		if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) {
			return false;
		}
		Matcher b = BOUNDARY.matcher(contentType);
		if (!b.find()) {
			return false;
		}
		byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				return true; // closing delimiter
			}
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				return false;
			}
			// skip the CRLF after the delimiter; the value ends before the CRLF ahead of the next one
			int headersStart = start + 2;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			if (headersEnd < 0 || headersEnd > next) {
				return false;
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
			Matcher name = NAME.matcher(headers);
			if (!name.find()) {
				return false;
			}
			Matcher cs = CHARSET.matcher(headers);
			Charset charset = cs.find() ? Charset.forName(cs.group(1)) : StandardCharsets.UTF_8;
			int valueStart = headersEnd + 4;
			int valueEnd = next - 2;
			into.put(name.group(1), new String(body, valueStart, Math.max(0, valueEnd - valueStart), charset));
			at = next;
		}
		return false;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		if (body == null) {
			ex.sendResponseHeaders(status, -1);
			return;
		}
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws Exception {
		int seconds = args.length > 0 ? Integer.parseInt(args[0]) : 600;
		start();
		System.out.println("server stand-in on 127.0.0.1:" + PORT + " for " + seconds + " s, settings in " + DIR);
		Thread.sleep(seconds * 1000L);
		stop();
		for (Map<String, String> post : posts()) {
			System.out.println(post);
		}
	}
}
