/*
 * Checks HttpUtils' retry count, line-end trimming, empty-body handling and cookie collection
 * against an in-process JDK HttpServer. The handler counts every request in requests, and each
 * step reads and resets the count with getAndSet(0).
 */
package com.quavetix.android.app.plan.util;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** HttpUtils against a local server answering a script of {status, body[, cookie]}; the last answer repeats. */
public class HttpUtilsTest {

	@Test
	public void retriesThreeTimesAndReadsEmptyBody() throws Exception {
		Deque<Object[]> answers = new ArrayDeque<Object[]>();
		AtomicInteger requests = new AtomicInteger();
		// Port 0 binds a free loopback port, which is read back for the URL below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			requests.incrementAndGet();
			ex.getRequestBody().readAllBytes();
			// The handler polls while more than one answer is queued and peeks after that, so the
			// last answer is never removed.
			Object[] a = answers.size() > 1 ? answers.poll() : answers.peek();
			if (a.length > 2) {
				ex.getResponseHeaders().add("Set-Cookie", (String) a[2]);
			}
			byte[] body = ((String) a[1]).getBytes("UTF-8");
			// For HttpServer, -1 means no body, while 0 would mean a chunked body of unknown
			// length.
			ex.sendResponseHeaders((Integer) a[0], body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/x";
		HttpUtils http = new HttpUtils("", "test");
		try {
			Collections.addAll(answers, new Object[] { 500, "" }, new Object[] { 503, "" }, new Object[] { 200, "ok\r\n" });
			// 500, then 503, then 200 takes three requests, and "ok\r\n" comes back as "ok".
			assertEquals("ok", http.http_get(url));
			assertEquals(3, requests.getAndSet(0));

			answers.clear();
			answers.add(new Object[] { 500, "busy" });
			// Three 500s use up the attempts, and http_post returns the empty string.
			assertEquals("", http.http_post(url, Collections.<String, Object>singletonMap("a", "b"), null));
			assertEquals(3, requests.getAndSet(0));

			answers.clear();
			answers.add(new Object[] { 200, "" });
			// A 200 without a body is not retried: one request, and the empty string comes back.
			assertEquals("", http.http_post(url, Collections.<String, Object>singletonMap("a", "b"), null));
			assertEquals(1, requests.get());

			// a response's cookie joins the kept ones; a file that cannot be opened is left out
			answers.clear();
			Collections.addAll(answers, new Object[] { 200, "ok", "a=1" }, new Object[] { 200, "ok", "b=2" });
			http.http_post(url, Collections.<String, Object>singletonMap("a", "b"), null);
			assertEquals("ok", http.http_post(url, Collections.<String, Object>singletonMap("a", "b"),
					Collections.singletonMap("photo", new File("target/no-such-photo.jpg"))));
			// Each Set-Cookie value is appended with a trailing ";" in the order it was received.
			assertEquals("a=1;b=2;", http.getCookie());
		}
		finally {
			// Runs even when an assertion failed, so the port is released.
			server.stop(0);
		}
	}
}
