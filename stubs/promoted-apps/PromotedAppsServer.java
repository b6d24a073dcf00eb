// Stand-in for the maker's promoted-apps server, which can't be had here. It serves, on this
// machine, the list of apps kept in apps.json beside it (read anew on each request) as the JSON
// array that SplashActivity downloads from R.string.promoted_apps_link.
// Run from the project root: java stubs/promoted-apps/PromotedAppsServer.java [port] (8089 default)
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class PromotedAppsServer {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		Path list = Path.of("stubs/promoted-apps/apps.json");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/promoted_apps", exchange -> {
			byte[] body = Files.readAllBytes(list);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("promoted apps served at http://localhost:" + port + "/promoted_apps");
	}
}
