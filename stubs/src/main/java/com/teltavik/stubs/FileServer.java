package com.teltavik.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the SDK's file server (update packs and app downloads): serves the files of one
 * folder over HTTP GET. Like a download gateway, it first answers a request without its cookie
 * with 302 and a Set-Cookie, then serves the file to the request that carries that cookie; an
 * unknown path gets 404. It listens on the "host:port" of the setting stub.files.address
 * (127.0.0.1:0 by default, 0 meaning any free port).
 */
public class FileServer {
	private static final String COOKIE = "files=granted";
	private final HttpServer server;

	public FileServer(final File root) throws Exception {
		String[] address = System.getProperty("stub.files.address", "127.0.0.1:0").split(":");
		server = HttpServer.create(new InetSocketAddress(address[0], Integer.parseInt(address[1])), 0);
		server.createContext("/", exchange -> {
			File file = new File(root, exchange.getRequestURI().getPath());
			String cookie = exchange.getRequestHeaders().getFirst("Cookie");
			if (!COOKIE.equals(cookie)) {
				exchange.getResponseHeaders().add("Set-Cookie", COOKIE);
				exchange.getResponseHeaders().add("Location", exchange.getRequestURI().toString());
				exchange.sendResponseHeaders(302, -1);
			} else if (!file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, file.length());
				try (OutputStream out = exchange.getResponseBody()) {
					Files.copy(file.toPath(), out);
				}
			}
			exchange.close();
		});
		server.start();
	}

	/** The URL of a file under the folder, e.g. url("update.zip"). */
	public String url(String path) {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/" + path;
	}

	public void stop() {
		server.stop(0);
	}
}
