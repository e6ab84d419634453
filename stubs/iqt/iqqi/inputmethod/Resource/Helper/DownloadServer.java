/*
 * Stand-in for the download host behind Network.getIQQIDomain(), which can't be had: a small HTTP
 * file server on this machine. A GET of IQQI/dic/<ime>.zip or IQQI/emoji/<name>.png answers that
 * file from its folder; anything else is 404. The system property "iqqi.domain"
 * (Network.DOMAIN_SETTING) points the app at it.
 * Run: java -cp target/classes iqt.iqqi.inputmethod.Resource.Helper.DownloadServer [port [folder]]
 */
package iqt.iqqi.inputmethod.Resource.Helper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class DownloadServer implements HttpHandler {
	private final HttpServer server;
	private final File folder;

	/** Serves the files under folder on localhost; port 0 takes a free one. */
	public DownloadServer(int port, File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	/** The domain to give the app, with its trailing "/". */
	public String url() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(folder, path);
		byte[] body = null;
		if ("GET".equals(exchange.getRequestMethod()) && path.matches("/IQQI/(dic/[^/]+\\.zip|emoji/[^/]+\\.png)")
				&& file.isFile()) {
			body = Files.readAllBytes(file.toPath());
			exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/zip");
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null) {
				out.write(body);
			}
		}
		System.out.println((body == null ? 404 : 200) + " " + exchange.getRequestMethod() + " " + path);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8766;
		File folder = new File(args.length > 1 ? args[1] : ".");
		System.out.println("download server on " + new DownloadServer(port, folder).url() + " serving " + folder.getAbsolutePath());
	}
}
