/*
 * Stand-in for the data-collect report server, which can't be had: a small HTTP server on this
 * machine. Each POST carries one meta record; the server keeps it and answers with the upload
 * configs' JSON it holds ({"meta":{...},"event":{...},"word":{...},"feature":{...}}, any part may
 * be left out). AgentConstants.SERVER_URL (system property "datacollect.server") points the SDK
 * at it. Run: java -cp target/classes com.bralerix.datacollect.server.ReportServer [port [configs.json]]
 */
package com.bralerix.datacollect.server;

import com.belmero.gptv.keyboard.server.LocalServer;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportServer extends LocalServer {
	/** The meta records received, in order. */
	public final List<String> records = Collections.synchronizedList(new ArrayList<String>());
	/** The configs' JSON sent back with every answer. */
	public volatile String configs;

	/** Starts serving on localhost; port 0 takes a free one. */
	public ReportServer(int port, String configs) throws IOException {
		super(port);
		this.configs = configs;
	}

	public String url() {
		return base() + "/meta";
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = body(exchange);
		byte[] answer = new byte[0];
		int status = 405;
		if ("POST".equals(exchange.getRequestMethod())) {
			String record = body.trim();
			status = record.startsWith("{") ? 200 : 400;
			if (status == 200) {
				records.add(record);
				answer = configs.getBytes("UTF-8");
			}
		}
		answer(exchange, status, "application/json; charset=utf-8", answer);
		System.out.println(status + " " + exchange.getRequestMethod() + " " + body);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		String configs = args.length > 1 ? new String(Files.readAllBytes(Paths.get(args[1])), "UTF-8") : "{}";
		System.out.println("report server on " + new ReportServer(port, configs).url());
	}
}
