/*
 * Stand-in for the app's settings service, which cannot be had here. It answers the app's POST to
 * /GetApplication with the settings kept in DIR/<package_name>.json, and {"flag":false} for a
 * package it has no file for. It listens on this machine only.
 * Alone: java stubs/server/settings/SettingsServer.java [PORT] [DIR] (8642 and stubs/settings).
 */
package settings;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SettingsServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
		Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/settings");
		start(port, dir);
		System.out.println("Settings server on http://localhost:" + port + "/GetApplication, settings in " + dir);
	}

	public static HttpServer start(int port, final Path dir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/GetApplication", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String packageName = "";
				String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				for (String field : form.split("&")) {
					String[] nameValue = field.split("=", 2);
					if (nameValue.length == 2 && nameValue[0].equals("package_name")) {
						packageName = URLDecoder.decode(nameValue[1], "UTF-8");
					}
				}
				Path settings = dir.resolve(packageName + ".json");
				byte[] reply = !packageName.isEmpty() && Files.isRegularFile(settings)
						? Files.readAllBytes(settings) : "{\"flag\":false}".getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, reply.length);
				OutputStream body = exchange.getResponseBody();
				body.write(reply);
				body.close();
			}
		});
		server.start();
		return server;
	}
}
