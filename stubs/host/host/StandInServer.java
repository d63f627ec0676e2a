// Stand-in for the app's servers: the config host (/cocos/config_data.json), the page domain
// (any other GET or HEAD) and the API domain (POSTs), all on 127.0.0.1 at the port that the
// manifest's settings name. It records every request so that the start and the tests can see them.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInServer {
  public static final int PORT = 18080;
  private static StandInServer running;

  /** One recorded request. */
  public static final class Recorded {
    public final String method;
    public final String path;
    public final String body;

    Recorded(String method, String path, String body) {
      this.method = method;
      this.path = path;
      this.body = body;
    }

    @Override
    public String toString() {
      return method + " " + path + (body.isEmpty() ? "" : " " + body);
    }
  }

  public final List<Recorded> requests = new CopyOnWriteArrayList<>();
  private final Map<String, String[]> answers = new ConcurrentHashMap<>();
  private final HttpServer server;

  private StandInServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  /** Starts the server once; later calls return the running one with its record cleared. */
  public static synchronized StandInServer start() {
    try {
      if (running == null) {
        running = new StandInServer();
      }
      running.requests.clear();
      running.answers.clear();
      return running;
    } catch (IOException e) {
      throw new IllegalStateException("stand-in server can't listen on " + PORT, e);
    }
  }

  /** Answers requests whose path starts with {@code pathPrefix} with this status and body. */
  public void answer(String pathPrefix, int status, String body) {
    answers.put(pathPrefix, new String[] {String.valueOf(status), body});
  }

  public static String configJson() {
    try (InputStream in = StandInServer.class.getResourceAsStream("config_data.json")) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  private void handle(HttpExchange exchange) throws IOException {
    String method = exchange.getRequestMethod();
    String path = exchange.getRequestURI().toString();
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    requests.add(new Recorded(method, path, body));
    int status = 200;
    String reply;
    String contentType = "text/html; charset=utf-8";
    String[] answer = null;
    for (Map.Entry<String, String[]> e : answers.entrySet()) {
      if (path.startsWith(e.getKey())) {
        answer = e.getValue();
      }
    }
    if (answer != null) {
      status = Integer.parseInt(answer[0]);
      reply = answer[1];
    } else if (path.startsWith("/cocos/config_data.json")) {
      reply = configJson();
      contentType = "application/json";
    } else if ("POST".equals(method)) {
      reply = "{\"success\":true}";
      contentType = "application/json";
    } else {
      reply = "<html><body>page " + path + "</body></html>";
    }
    byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", contentType);
    if ("HEAD".equals(method)) {
      exchange.sendResponseHeaders(status, -1);
    } else {
      exchange.sendResponseHeaders(status, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    }
    exchange.close();
  }
}
