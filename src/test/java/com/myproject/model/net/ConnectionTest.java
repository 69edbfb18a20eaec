/*
 * Starts a local HttpServer on a free port, points Connection at it through Harness.proxyTo, and
 * joins the NetworkStatus of four paths plus one request made after the server stops. The handler
 * picks body and status by path: "/err" sends JSON with error_code, "/ok" JSON without it,
 * "/missing" a 404, and any other path plain text with 200.
 */
package com.myproject.model.net;

import static org.junit.Assert.assertEquals;

import com.android.dailyarts.Harness;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Connection 只在 HTTP 200 且 JSON 不带 error_code 时答 OK */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

	/**
	 * Each call opens a new Connection on the relative path; the enum's toString is what ends up
	 * in the joined string.
	 */
	private static Connection.NetworkStatus ask(String path) {
		return new Connection(Connection.connect(null, path)).requestResponse();
	}

	@Test
	public void okOnlyFor200JsonWithoutErrorCode() throws Exception {
		// 桩服务器不答 error_code：一个小服务器
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String path = ex.getRequestURI().getPath();
				byte[] body = (path.equals("/err") ? "{\"error_code\":5}" : path.equals("/ok") ? "{\"data\":1}" : "text").getBytes("UTF-8");
				ex.getRequestBody().close();
				ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		Harness.proxyTo(server.getAddress().getPort());
		String got = ask("ok") + " " + ask("err") + " " + ask("text") + " " + ask("missing");
		server.stop(0);
		// The last ask("ok") runs after server.stop(0), so nothing answers on that port and
		// NETWORK_ERROR is expected.
		assertEquals("OK RESULT_ERROR RESULT_ERROR SERVER_ERROR NETWORK_ERROR", got + " " + ask("ok"));
		Harness.server();
	}
}
