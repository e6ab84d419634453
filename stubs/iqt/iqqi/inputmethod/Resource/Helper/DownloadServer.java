/*
 * Stand-in for the download host behind Network.getIQQIDomain(), which can't be had: a small HTTP
 * file server on this machine. A GET of IQQI/dic/<ime>.zip or IQQI/emoji/<name>.png answers that
 * file from its folder; anything else is 404. The system property "iqqi.domain"
 * (Network.DOMAIN_SETTING) points the app at it.
 * Run: java -cp target/classes iqt.iqqi.inputmethod.Resource.Helper.DownloadServer [port [folder]]
 */
package iqt.iqqi.inputmethod.Resource.Helper;

import com.belmero.gptv.keyboard.server.LocalServer;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class DownloadServer extends LocalServer {
	private final File folder;

	/** Serves the files under folder on localhost; port 0 takes a free one. */
	public DownloadServer(int port, File folder) throws IOException {
		super(port);
		this.folder = folder;
	}

	/** The domain to give the app, with its trailing "/". */
	public String url() {
		return base() + "/";
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(folder, path);
		byte[] body = null;
		if ("GET".equals(exchange.getRequestMethod()) && path.matches("/IQQI/(dic/[^/]+\\.zip|emoji/[^/]+\\.png)")
				&& file.isFile()) {
			body = Files.readAllBytes(file.toPath());
		}
		answer(exchange, body == null ? 404 : 200, body == null ? null : path.endsWith(".png") ? "image/png" : "application/zip", body);
		System.out.println((body == null ? 404 : 200) + " " + exchange.getRequestMethod() + " " + path);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8766;
		File folder = new File(args.length > 1 ? args[1] : ".");
		System.out.println("download server on " + new DownloadServer(port, folder).url() + " serving " + folder.getAbsolutePath());
	}
}
