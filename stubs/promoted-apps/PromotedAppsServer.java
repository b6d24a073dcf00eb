// Stand-in for the maker's promoted-apps server, which can't be had here. It serves, on this
// machine, the list of apps kept in apps.json beside it (read anew on each request) as the JSON
// array that SplashActivity downloads from R.string.promoted_apps_link, and the pictures that the
// list names (App_Image) from images/ beside it, which MainActivity downloads from
// R.string.promoted_apps_images_link for the exit dialog; a name it does not hold gets a 404.
// Run from the project root: java stubs/promoted-apps/PromotedAppsServer.java [port] (8089 default)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class PromotedAppsServer {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		Path list = Path.of("stubs/promoted-apps/apps.json");
		Path images = Path.of("stubs/promoted-apps/images");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/promoted_apps", exchange -> send(exchange, list, "application/json"));
		server.createContext("/promoted_apps_images/", exchange -> {
			Path image = images.resolve(Path.of(exchange.getRequestURI().getPath()).getFileName());
			if (Files.isRegularFile(image)) {
				// Not image/png: under Robolectric, the desktop JVM's URL.getContent() turns that type
				// into an ImageProducer, where Android's (and LoadImage) expect an InputStream.
				send(exchange, image, "application/octet-stream");
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
			}
		});
		server.start();
		System.out.println("promoted apps served at http://localhost:" + port + "/promoted_apps");
	}

	private static void send(HttpExchange exchange, Path file, String type) throws IOException {
		byte[] body = Files.readAllBytes(file);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
