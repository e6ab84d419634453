/*
 * Stand-in for the licence registration server, which can't be had: a small HTTP server on this
 * machine that reads each registration request (form fields SN, Email, MachineCode) and always
 * refuses it with {"Status":"Invalid"}; it never answers "Valid". WebServiceREST.SERVER (system
 * property "register.server") points the client at it.
 * Run: java -cp target/classes com.belmero.gptv.keyboard.preference.server.RegisterService [port]
 */
package com.belmero.gptv.keyboard.preference.server;

import com.belmero.gptv.keyboard.server.LocalServer;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RegisterService extends LocalServer {
	/** The requests received, in order: path and form fields. */
	public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	/** Starts serving on localhost; port 0 takes a free one. */
	public RegisterService(int port) throws IOException {
		super(port);
	}

	public String url() {
		return base();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> request = form(body(exchange));
		request.put("path", exchange.getRequestURI().getPath());
		requests.add(request);
		answer(exchange, 200, "application/json; charset=utf-8", "{\"Status\":\"Invalid\"}".getBytes("UTF-8"));
		System.out.println("refused " + request);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8767;
		System.out.println("registration server on " + new RegisterService(port).url());
	}
}
