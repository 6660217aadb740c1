// Stand-in for the game server and the WeChat API (neither can be reached here): one JDK HttpServer
// on 127.0.0.1 that answers the calls this project makes, from what is sent and from users held in
// memory. Game server bodies are Base64 of RSA blocks of JSON, decrypted with the private key that
// matches RSAUtils' public key.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

public class StandInServer {
    private static final String PRIVATE_KEY = "MIIEvwIBADANBgkqhkiG9w0BAQEFAASCBKkwggSlAgEAAoIBAQCtHdXM+yA4zOhlZLMmw4rmKvRODS5sCTkIwz+xs+yXXMHei2ZbOsbsr6byEpDHWguAa21c0a+94tBEigg3XMylHx/hXJXW7tOQ6LMAHnZu7Vjf+22SqFPMwBm3YM8eoeSqe0+gC652J7eFKJyfcoAoC2z2tC5OCVkG+BI0b8fbn6hJWtwVoMOtKbVdvzTZpvjN6kppDdyacxt3xJKckFsMtUBzxyyCGqJPP5mE3C2QmHKMqjhdVyOXMdhAH+39agjZxkwAOveQB/PnsWSuKZROOrq1bogZxMQ25jH8p2qO/DFGHN2VvusTlMcMcXliMFNv1cOKAcaZ+6OviMQmcR7KHxDSRJDKscATPPzSl0Q215AiUxtxqDg5CghIKouS3zhzFYv973a5GNjlKYfBTTW7/5ZVWXLw7/Ama3ZOlvKwdz3z2big9QT2t/ipZFErrU3noJsomTglejmyf6y0tZUF5TnG6A2JES/XQN9G4J801t8P6nUX5+aHqYv1z59KHdsqD+ikNDFSA8VrWi9bzLCukVnAEYGE39g0uzSofgtsr3tRtV5rsbEjc0miD41MD63w2W18vdk1/ibUNq3Dyb7PtUnUXvbDWzGYiorE/DRrn2TNpKhmUlC5y7kW7nJVCaZov31onALYvDYDJnAKYCwTesr80XuBeydiEVC4c3mUF2viS78z0MksIFSZzXQYBaLilaAoFtklMjxDrLmoaOateYo4w2kkbhyv/YEOniyMV13iNKlrphAZUDNIWcgumUmFYrsiyCWWcyPYEUAPDV5QP/P7Jgyp7q/k2ZeYOhNuc5vMau9KBaJ4tF78Qnjaeq2GfR/OQhsTmcWyyZRGczT0HS7y7qO0F6pAadZT4rWRbTGH7zXb2TUF41VxjqNcZlJzPlSdLy9M67nGZct2TBoiZkEB3iBDoRI70lYMraGtH2YA8uN4+9vofKumIKXaK9UYYHthSnaK5qfOyFD6DtK7ep2wjDtdnedQSYMGiXoo+9TBXe7J3MELNtgvXT/MxJ3qMDFvku05tmOeIJMtYHzdzQQMhEWseBlaJDSL7grmDLNj8CsGF00ZRmAdUPzYKKioD0qVedrPOH8VJigkcv3Z+G9H91Gs6bLu5Fx3MGRT02SEyqR2TCOTCrFulUlSnTrLEHNJoty1KqIpLqnXGga8LKR8kd00U2sj+yptus2sQOFJuN9b2ltLOrfwHt7aE0o/KG0ZPIRQnPB8Go0I7JrvwcJeMhUiQIVI6N44EjY6PgaEsUMlUxPWQL0zRkdd13A8WXNOrgsHulWPRQpx7y3qYKeN13+/kZLg3q50Wxps8Otdq9o23xXiiQRKgT0weDmnqzF09Rtchrelveiw8Gr6XaTROeP3LNpdQHvRruGLqfoOdq7rvo5oeZRSpZFRvW3MfVng48NKTGbK8qz+L/z3nlC3MKcRuibESv6lShuyIbh1XjPNB3JlS0i0KdmHzcUOuK9vyjsA5kNvwDs7cX9Up44texTAiiphAsoAhO+qUDJXeMSQ/E32SaCUPblN4RDKrW7BR5AcVXR+KizTf9CUyER/ppQ/YnBEFVjeQU==";
    private static final int UNKNOWN_USER = 101;
    private static final int MONEY_SHORT = 102;

    private static class User {
        String id;
        int money;
        int withdrawalsLeft = 3;
        JSONArray withdrawals = new JSONArray();
    }

    private final HttpServer server;
    private final Map<String, User> usersByWxId = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, String> openIdsByToken = new HashMap<>();

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            int status = 200;
            String answer;
            try {
                answer = answer(exchange.getRequestURI(), new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                status = 400;
                answer = e.toString();
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private String answer(URI uri, String body) throws Exception {
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String openId = query.get("openid");
        boolean tokenValid = openId != null && openId.equals(openIdsByToken.get(query.get("access_token")));
        switch (uri.getPath()) {
            // Accepts any code and ignores appid, secret and grant_type. It answers only
            // access_token and openid, unlike WeChat, which checks those parameters and also
            // returns expires_in, refresh_token and scope. Tokens here never expire.
            case "/sns/oauth2/access_token": {
                // One code stands for one WeChat user
                String token = UUID.randomUUID().toString();
                String newOpenId = "o_" + query.get("code");
                openIdsByToken.put(token, newOpenId);
                return new JSONObject().put("access_token", token).put("openid", newOpenId).toString();
            }
            // Answers only errcode, whereas WeChat also sends errmsg.
            case "/sns/auth":
                return new JSONObject().put("errcode", tokenValid ? 0 : 40001).toString();
            // Returns only nickname and headimgurl, unlike WeChat, which also includes openid and
            // further profile fields.
            case "/sns/userinfo":
                if (!tokenValid) {
                    return new JSONObject().put("errcode", 40001).toString();
                }
                return new JSONObject().put("nickname", "player " + openId).put("headimgurl", url() + "/head/" + openId).toString();
            case "/api/config/getGameConfig":
                return answer(200, new JSONObject().put("gameUserDividends", 50).put("gameType", 1).put("gameCustomerWechat", "service_wx")
                        .put("gameQqUrl", url() + "/qq").put("gameVersion", "1.0.0").put("gameApkUrl", url() + "/game.apk"));
        }
        JSONObject req = new JSONObject(decrypt(body));
        if (uri.getPath().equals("/api/user/adUser")) {
            User user = usersByWxId.get(req.getString("wxId"));
            if (user == null) {
                user = new User();
                user.id = String.valueOf(usersById.size() + 1);
                usersByWxId.put(req.getString("wxId"), user);
                usersById.put(user.id, user);
            }
            return answer(200, new JSONObject().put("userId", user.id));
        }
        User user = uri.getPath().equals("/api/user/getUser") ? usersByWxId.get(req.getString("wxId")) : usersById.get(req.optString("userId"));
        if (user == null) {
            return new JSONObject().put("code", UNKNOWN_USER).put("message", "unknown user").toString();
        }
        switch (uri.getPath()) {
            case "/api/user/getUser":
                return answer(200, new JSONObject().put("userId", user.id).put("userMoney", user.money).put("userType", 0).put("userProportion", "0.5"));
            case "/api/record/addEcpmRecord":
                // The user earns half of one show's share of the eCPM (revenue per thousand shows, in cents)
                user.money += Math.round(Double.parseDouble(req.getString("ecpmAd")) / 1000 * 0.5);
                return answer(200, new JSONObject().put("userMoney", user.money));
            case "/api/user/userWithdrawal":
                int amount = req.getInt("withdrawalMoney");
                if (amount <= 0 || amount > user.money || user.withdrawalsLeft == 0) {
                    return new JSONObject().put("code", MONEY_SHORT).put("message", "not enough money").toString();
                }
                user.money -= amount;
                user.withdrawalsLeft--;
                user.withdrawals.put(new JSONObject().put("withdrawalMoney", amount).put("channel", req.getInt("channel")).put("time", req.getLong("timestamp")));
                return answer(200, new JSONObject().put("userMoney", user.money).put("adTotalReady", user.withdrawalsLeft));
            case "/api/user/userWithdrawalRecord":
                return answer(200, user.withdrawals);
        }
        throw new IOException("no such call: " + uri.getPath());
    }

    private static String answer(int code, Object data) throws Exception {
        return new JSONObject().put("code", code).put("data", data).toString();
    }

    private static String decrypt(String body) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] data = Base64.getMimeDecoder().decode(body);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += 256) {
            out.write(cipher.doFinal(data, offset, Math.min(256, data.length - offset)));
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
