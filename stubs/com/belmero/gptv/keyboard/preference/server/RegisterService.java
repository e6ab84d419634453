/*
 * Stand-in for the licence registration server, which can't be had: a small HTTP server on this
 * machine that reads each registration request (form fields SN, Email, MachineCode) and always
 * refuses it with {"Status":"Invalid"}; it never answers "Valid". WebServiceREST.SERVER (system
 * property "register.server") points the client at it.
 * Run: java -cp target/classes com.belmero.gptv.keyboard.preference.server.RegisterService [port]
 */
package com.belmero.gptv.keyboard.preference.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterService implements HttpHandler {
	/** The requests received, in order: path and form fields. */
	public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final HttpServer server;

	/** Starts serving on localhost; port 0 takes a free one. */
	public RegisterService(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public String url() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				body.write(buf, 0, n);
			}
		}
		Map<String, String> request = new HashMap<String, String>();
		request.put("path", exchange.getRequestURI().getPath());
		for (String pair : body.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				request.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		requests.add(request);
		byte[] answer = "{\"Status\":\"Invalid\"}".getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
		System.out.println("refused " + request);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8767;
		System.out.println("registration server on " + new RegisterService(port).url());
	}
}
