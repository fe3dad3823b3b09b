// Stand-in for the app's feedback server, which can't be had here: an HTTP server on loopback that
// takes the form post (name, email, details) at /feedback, appends each feedback it receives to a
// file, answers a JSON object when all three are there and status 400 when one is missing.
// Start: java -cp target/classes feedback.FeedbackServer [port] [file]
package feedback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class FeedbackServer {

    public static HttpServer start(int port, final String file) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/feedback", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = parse(read(exchange.getRequestBody()));
                String name = form.get("name"), email = form.get("email"), details = form.get("details");
                int status;
                String reply;
                if (isEmpty(name) || isEmpty(email) || isEmpty(details)) {
                    status = 400;
                    reply = "{\"error\":\"name, email and details are required\"}";
                } else {
                    synchronized (FeedbackServer.class) {
                        Writer out = new FileWriter(file, true);
                        out.write(name + "\t" + email + "\t" + details.replace('\n', ' ') + "\n");
                        out.close();
                    }
                    status = 200;
                    reply = "{\"status\":\"received\"}";
                }
                byte[] bytes = reply.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream body = exchange.getResponseBody();
                body.write(bytes);
                body.close();
            }
        });
        server.start();
        return server;
    }

    static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    // application/x-www-form-urlencoded: name=value pairs joined by '&'.
    static Map<String, String> parse(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String file = args.length > 1 ? args[1] : "feedback.txt";
        HttpServer server = start(port, file);
        System.out.println("Feedback server: http://localhost:" + server.getAddress().getPort() + "/feedback, saving to " + file);
    }
}
