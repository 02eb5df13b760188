/*
 * Stands in for the web search and picture search the program queries (no internet here). The
 * program's JVM reaches it as its HTTP proxy, so requests arrive with absolute URIs, and the
 * server routes them by path:
 *   /search?q=W       a page with the corpus sentences that contain W (any case)
 *   /images?q=W&...   a page naming three picture addresses of this server for W
 *   /pictures/W/n.png a PNG drawn on request: W written on a ground whose colour comes from n
 * Run: java stubs/search/SearchServer.java <port> <corpus file>   (port 0 = any free port)
 * The first line printed is the port it listens on.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class SearchServer {

	static String[] sentences;

	public static void main(String[] args) throws IOException {
		System.setProperty("java.awt.headless", "true");
		String text = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
		sentences = text.trim().split("(?<=\\.)\\s+");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/search", SearchServer::search);
		server.createContext("/images", SearchServer::images);
		server.createContext("/pictures/", SearchServer::picture);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println(server.getAddress().getPort());
	}

	/** The decoded value of parameter q of the request's query, or "" if there is none. */
	static String word(HttpExchange ex) {
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			for (String p : query.split("&")) {
				if (p.startsWith("q=")) {
					return URLDecoder.decode(p.substring(2), StandardCharsets.UTF_8);
				}
			}
		}
		return "";
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	static void search(HttpExchange ex) throws IOException {
		String w = word(ex);
		StringBuilder page = new StringBuilder("<html><body>\n");
		for (String s : sentences) {
			if (!w.isEmpty() && s.toLowerCase(Locale.ROOT).contains(w.toLowerCase(Locale.ROOT))) {
				page.append("<p>").append(escape(s)).append("</p>\n");
			}
		}
		page.append("</body></html>\n");
		send(ex, 200, "text/html; charset=UTF-8", page.toString().getBytes(StandardCharsets.UTF_8));
	}

	static void images(HttpExchange ex) throws IOException {
		String w = word(ex);
		String enc = URLEncoder.encode(w, StandardCharsets.UTF_8).replace("+", "%20");
		StringBuilder page = new StringBuilder("<html><body>\n");
		for (int n = 1; n <= 3; n++) {
			page.append("<img src=\"http://images.google.com/pictures/").append(enc).append("/").append(n).append(".png\">\n");
		}
		page.append("</body></html>\n");
		send(ex, 200, "text/html; charset=UTF-8", page.toString().getBytes(StandardCharsets.UTF_8));
	}

	static void picture(HttpExchange ex) throws IOException {
		// /pictures/<W-encoded>/<n>.png
		String[] parts = ex.getRequestURI().getRawPath().split("/");
		if (parts.length != 4 || !parts[3].matches("\\d+\\.png")) {
			send(ex, 404, "text/plain", "not found\n".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String w = URLDecoder.decode(parts[2], StandardCharsets.UTF_8);
		int n = Integer.parseInt(parts[3].substring(0, parts[3].indexOf('.')));
		BufferedImage img = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((n * 0.29f) % 1f, 0.45f, 0.95f));
		g.fillRect(0, 0, 200, 150);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
		FontMetrics fm = g.getFontMetrics();
		g.setColor(Color.BLACK);
		g.drawString(w, (200 - fm.stringWidth(w)) / 2, (150 + fm.getAscent() - fm.getDescent()) / 2);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		send(ex, 200, "image/png", png.toByteArray());
	}
}
