/*
 * Stand-in for the promoted-apps web service (http://apps.example/applist/ws_applist.asmx and
 * http://www.apps.example/ws_allclickcounter.asmx), which cannot be reached from here. It speaks
 * SOAP 1.1 as the app's SOAP client writes it and serves the three methods the app calls:
 * get_app_package_list and get_app_name_list (namespace ns_applistby_apppackagename) give the
 * package names and, in the same order, the names of the promoted apps in apps.txt beside this
 * file, leaving out the asking app; clickcount_bypackagename (namespace ns_allclickcounter) counts
 * a click, prints it and answers the new count. The app reaches it as an HTTP proxy
 * (http.proxyHost/http.proxyPort), so the URLs in the app stay as they are.
 */
package example.apps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class AppsService {

	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	/** One promoted app a line: its package name, a space, its name. Read on every request. */
	static final String DATA = "stubs/java/example/apps/apps.txt";

	HttpServer server;
	Map<String, Integer> clicks = new HashMap<String, Integer>();

	/** Starts the service on loopback; port 0 takes a free port. */
	public static AppsService start(int port) {
		final AppsService service = new AppsService();
		try {
			service.server = HttpServer.create(
					new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		service.server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				service.handle(exchange);
			}
		});
		service.server.start();
		return service;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The clicks counted so far from packagefrom to packageto of this type. */
	public synchronized int clicks(String packagefrom, String packageto, String type) {
		Integer count = clicks.get(packagefrom + " " + packageto + " " + type);
		return count == null ? 0 : count;
	}

	void handle(HttpExchange exchange) throws IOException {
		// Asked as a proxy the server sees the full URL; asked directly, the Host header.
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost()
				: exchange.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
		String site = host + uri.getPath();
		String namespace;
		if (site.equals("apps.example/applist/ws_applist.asmx")) {
			namespace = "ns_applistby_apppackagename";
		} else if (site.equals("www.apps.example/ws_allclickcounter.asmx")) {
			namespace = "ns_allclickcounter";
		} else {
			send(exchange, 404, "text/plain", "No service at " + site);
			return;
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
					.getElementsByTagNameNS(ENV, "Body").item(0);
			Element method = firstElement(body);
			Map<String, String> params = new HashMap<String, String>();
			for (Element e = firstElement(method); e != null; e = nextElement(e)) {
				params.put(e.getLocalName(), e.getTextContent());
			}
			String name = method.getLocalName();
			if (!namespace.equals(method.getNamespaceURI())) {
				throw new Exception("Unknown method {" + method.getNamespaceURI() + "}" + name);
			}
			String result;
			if (name.equals("get_app_package_list") || name.equals("get_app_name_list")) {
				int column = name.equals("get_app_package_list") ? 0 : 1;
				StringBuilder list = new StringBuilder();
				for (String line : Files.readAllLines(Paths.get(DATA))) {
					String[] app = line.trim().split(" ", 2);
					if (app.length == 2 && !app[0].equals(params.get("apppackagename"))) {
						list.append("<string>").append(escape(app[column])).append("</string>");
					}
				}
				result = list.toString();
			} else if (name.equals("clickcount_bypackagename")) {
				result = String.valueOf(click(params.get("packagefrom"), params.get("packageto"),
						params.get("type")));
			} else {
				throw new Exception("Unknown method {" + namespace + "}" + name);
			}
			send(exchange, 200, "text/xml; charset=utf-8", "<soap:Body><" + name + "Response xmlns=\""
					+ namespace + "\"><" + name + "Result>" + result + "</" + name + "Result></"
					+ name + "Response></soap:Body>");
		} catch (Exception e) {
			send(exchange, 500, "text/xml; charset=utf-8",
					"<soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
							+ escape(String.valueOf(e.getMessage()))
							+ "</faultstring></soap:Fault></soap:Body>");
		}
	}

	synchronized int click(String packagefrom, String packageto, String type) {
		String key = packagefrom + " " + packageto + " " + type;
		int count = clicks(packagefrom, packageto, type) + 1;
		clicks.put(key, count);
		System.out.println("click " + packagefrom + " -> " + packageto + " (" + type + "): " + count);
		return count;
	}

	/** Sends a SOAP envelope around body, or body as it is when it is not XML. */
	static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		if (type.startsWith("text/xml")) {
			body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
					+ "\">" + body + "</soap:Envelope>";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	static Element firstElement(Node parent) {
		Node node = parent.getFirstChild();
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	static Element nextElement(Node node) {
		node = node.getNextSibling();
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Runs the service alone, on the port given as the first argument or on a free one. */
	public static void main(String[] args) {
		AppsService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("AppsService on loopback port " + service.port()
				+ "; point the app at it with -Dhttp.proxyHost=<loopback> -Dhttp.proxyPort="
				+ service.port());
	}
}
