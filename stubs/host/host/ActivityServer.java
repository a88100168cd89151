/*
 * Stand-in for the game's activity server behind http://api.example:9448/sehxqcAct/ (the real
 * server is not part of this project): a small JDK HTTP server on 127.0.0.1:9448, which
 * api.example reaches through the hosts file given to the JVM. State is kept in memory; each
 * answer is computed from the request.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActivityServer {

    /** The prize answers that the game's dialog knows, handed out to each player in turn. */
    private static final List<String> EGG_PRIZES = Arrays.asList("3", "4", "5");
    private static final List<String> WHEEL_PRIZES = Arrays.asList("10042140|100436|100418888",
            "100409|100433|100419999", "10042100", "100443", "7", "8", "9");
    /** Redeem codes, each good once. */
    private static final Set<String> CODES = new HashSet<>(Arrays.asList("LEYOU2026", "HAPPY888", "GIFT666"));
    private static final String PAGE = "<html><body>"
            + "<p><a href=\"exchange://1\">砸金蛋</a></p>"
            + "<p><a href=\"exchange://2\">兑换码</a></p>"
            + "<p><a href=\"exchange://4\">转盘</a></p>"
            + "</body></html>";

    /** Settings: the switch address answers "activity,exchange", 1 for on. */
    public volatile String switches;
    private final Map<String, Integer> prizesGiven = new HashMap<>();
    private final Set<String> usedCodes = new HashSet<>();
    private HttpServer server;

    public ActivityServer(String switches) {
        this.switches = switches;
    }

    public ActivityServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 9448), 0);
        server.createContext("/sehxqcAct/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = exchange.getRequestURI().getPath().substring("/sehxqcAct/".length());
        String answer = "";
        int status = 200;
        if (path.equals("huodong/isShow.php")) {
            answer = switches;
        } else if (path.equals("eggs/isExchange.php")) {
            answer = nextPrize("eggs", EGG_PRIZES, form.get("imsi"));
        } else if (path.equals("award/isExchange.php")) {
            answer = nextPrize("award", WHEEL_PRIZES, form.get("imsi"));
        } else if (path.equals("Exchange/isExchange.php")) {
            answer = redeem(form.get("awardCode"));
        } else if (path.equals("index.php")) {
            answer = PAGE;
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        } else {
            status = 404;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The player's next prize of that draw, or "0" once all are given. */
    private String nextPrize(String draw, List<String> prizes, String imsi) {
        String player = draw + "/" + imsi;
        int given = prizesGiven.getOrDefault(player, 0);
        if (given >= prizes.size()) {
            return "0";
        }
        prizesGiven.put(player, given + 1);
        return prizes.get(given);
    }

    /** status 1 for a code of the list used the first time, 0 for a used code, -1 for another. */
    private String redeem(String code) {
        if (code == null || !CODES.contains(code)) {
            return "{\"status\":-1,\"typeAndNumber\":\"\",\"note\":\"\"}";
        }
        if (!usedCodes.add(code)) {
            return "{\"status\":0,\"typeAndNumber\":\"\",\"note\":\"\"}";
        }
        return "{\"status\":1,\"typeAndNumber\":\"4|3,7|3,2|5000,1|3\",\"note\":\"兑换码" + code + "已兑换\"}";
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> values = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return values;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }
}
