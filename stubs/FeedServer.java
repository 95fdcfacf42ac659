/*
 * Stand-in for the two web servers that List reads and that can't be had here: the resort feed
 * (http://resorts.example/script/smucisca.xml) and the ad banner
 * (http://banner.example/demo/banner.php). The app reaches it as its HTTP proxy, through the JVM's
 * http.proxyHost and http.proxyPort settings, so List's fixed URLs stay as they are.
 *
 * Run: java stubs/FeedServer.java <port> <feed file> <banner file>
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class FeedServer {

	public static void main(String[] args) throws IOException {
		Path feed = Path.of(args[1]);
		Path banner = Path.of(args[2]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			Path file = path.equals("/script/smucisca.xml") ? feed : path.equals("/demo/banner.php") ? banner : null;
			if (file == banner) {
				// The banner's id is its file name; application/octet-stream keeps the JVM's
				// URL.getContent() from turning the image into an AWT image producer.
				exchange.getResponseHeaders().set("Content-Disposition", "inline; filename=" + banner.getFileName());
				exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			}
			byte[] body = file == null ? new byte[0] : Files.readAllBytes(file);
			exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("FeedServer on 127.0.0.1:" + args[0]);
	}
}
