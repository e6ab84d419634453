/*
 * Stand-in for the data-collect report server, which can't be had: a small HTTP server on this
 * machine. Each POST carries one meta record; the server keeps it and answers with the upload
 * configs' JSON it holds ({"meta":{...},"event":{...},"word":{...},"feature":{...}}, any part may
 * be left out). AgentConstants.SERVER_URL (system property "datacollect.server") points the SDK
 * at it. Run: java -cp target/classes com.bralerix.datacollect.server.ReportServer [port [configs.json]]
 */
package com.bralerix.datacollect.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportServer implements HttpHandler {
	/** The meta records received, in order. */
	public final List<String> records = Collections.synchronizedList(new ArrayList<String>());
	/** The configs' JSON sent back with every answer. */
	public volatile String configs;
	private final HttpServer server;

	/** Starts serving on localhost; port 0 takes a free one. */
	public ReportServer(int port, String configs) throws IOException {
		this.configs = configs;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public String url() {
		return "http://localhost:" + server.getAddress().getPort() + "/meta";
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
		byte[] answer = new byte[0];
		int status = 405;
		if ("POST".equals(exchange.getRequestMethod())) {
			String record = body.toString("UTF-8").trim();
			status = record.startsWith("{") ? 200 : 400;
			if (status == 200) {
				records.add(record);
				answer = configs.getBytes("UTF-8");
			}
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
		System.out.println(status + " " + exchange.getRequestMethod() + " " + body.toString("UTF-8"));
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		String configs = args.length > 1 ? new String(Files.readAllBytes(Paths.get(args[1])), "UTF-8") : "{}";
		System.out.println("report server on " + new ReportServer(port, configs).url());
	}
}
