/*
 * Stand-in for the publisher's server (quizpublisher.example), which can't be had here. It serves the
 * files under stubs/server on 127.0.0.1:80: the feed of other quizzes at /quiz/quiz and the images it
 * links. The hosts file stubs/server/hosts, given to the JVM with -Djdk.net.hosts.file, points the
 * publisher's name at it.
 */
package publisher;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class PublisherServer {

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/quiz/", exchange -> {
			File file = new File("stubs/server", exchange.getRequestURI().getPath());
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			byte[] body = Files.readAllBytes(file.toPath());
			// Images go out untyped, as the app's URL.getContent() expects a stream.
			exchange.getResponseHeaders().set("Content-Type",
					file.getName().endsWith(".png") ? "application/octet-stream" : "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
