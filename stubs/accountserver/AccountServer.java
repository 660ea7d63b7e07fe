/*
 * Stand-in for the game's account server (a game's server is not rebuilt): a small HTTP server
 * on 127.0.0.1 that answers the dialogs' requests with {"errorCode":..,"errorMsg":..,"data":{..}}.
 * Accounts live in memory. Verify and activation codes are random, kept, checked and printed.
 *
 * Run on its own: java -cp target/classes accountserver.AccountServer [SdkManifest.properties]
 */
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xp.dysdk.AESForNodejs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AccountServer {
    static class Account {
        String platId, password, phone, email, authId;
        long birthday;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final String key;
    private final String activationCode;
    private final PrintStream out;
    private final HttpServer server;
    private int nextPlatId = 100001;

    public AccountServer(int port, String key, PrintStream out) throws IOException {
        this.key = key;
        this.out = out;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        activationCode = randomString("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 8);
        out.println("account server on 127.0.0.1:" + port + ", activation code: " + activationCode);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        Properties manifest = new Properties();
        try (FileInputStream in = new FileInputStream(args.length > 0 ? args[0] : "src/main/assets/SdkManifest.properties")) {
            manifest.load(in);
        }
        int port = URI.create(manifest.getProperty("DYSdkUrl")).getPort();
        new AccountServer(port, manifest.getProperty("DYSdkKey"), System.out);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        // Params come from the query and from a form body (POST); a password is taken only from the body.
        Map<String, String> q = new HashMap<>();
        addParams(exchange.getRequestURI().getRawQuery(), q);
        boolean passwordInUrl = q.containsKey("password") || q.containsKey("new_password");
        addParams(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), q);
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String reply;
        try {
            if (passwordInUrl) throw new Refusal(1009, "密码不能放在网址中");
            reply = "{\"errorCode\":0,\"errorMsg\":\"\",\"data\":{" + answer(path, q) + "}}";
        } catch (Refusal r) {
            reply = "{\"errorCode\":" + r.code + ",\"errorMsg\":" + str(r.getMessage()) + ",\"data\":{}}";
        } catch (Exception e) {
            reply = "{\"errorCode\":500,\"errorMsg\":" + str("服务器错误") + ",\"data\":{}}";
        }
        out.println(path + " " + q.keySet() + " -> " + reply);
        byte[] body = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static void addParams(String form, Map<String, String> q) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The fields of "data" for a request that is granted; a Refusal otherwise. */
    private String answer(String path, Map<String, String> q) throws Exception {
        String phone = q.get("phone_num"), email = q.get("email");
        String target = phone != null ? phone : email;
        switch (path) {
            case "plat_login": {
                if (q.get("plat_id") == null && target == null) {
                    Account guest = newAccount(randomString("abcdefghijkmnpqrstuvwxyz23456789", 12));
                    return "\"plat_id\":" + str(guest.platId) + ",\"encrypted\":" + str(AESForNodejs.encrypt(guest.password, key))
                            + ",\"birthday\":0";
                }
                Account a = q.get("plat_id") != null ? accounts.get(q.get("plat_id")) : find(phone, email);
                if (a == null) throw new Refusal(1001, "账号不存在");
                if (!a.password.equals(q.get("password"))) throw new Refusal(1002, "密码错误");
                return "\"plat_id\":" + str(a.platId) + ",\"birthday\":" + a.birthday;
            }
            case "register_phone":
            case "register_email":
                if (find(phone, email) != null) throw new Refusal(1003, "该手机号或邮箱已注册");
                sendCode("reg:" + target, target);
                return "";
            case "confirm_register_phone":
            case "confirm_register_email": {
                checkCode("reg:" + target, q.get("confirm_num"));
                if (find(phone, email) != null) throw new Refusal(1003, "该手机号或邮箱已注册");
                Account a = newAccount(q.get("password"));
                a.phone = phone;
                a.email = email;
                return "\"plat_id\":" + str(a.platId);
            }
            case "bind_phone":
            case "bind_email": {
                Account a = login(q);
                if ((phone != null ? a.phone : a.email) != null) throw new Refusal(1005, "该账号已绑定");
                if (find(phone, email) != null) throw new Refusal(1003, "该手机号或邮箱已注册");
                sendCode("bind:" + a.platId + ":" + target, target);
                return "";
            }
            case "confirm_phone":
            case "confirm_email": {
                Account a = login(q);
                checkCode("bind:" + a.platId + ":" + target, q.get("confirm_num"));
                if (phone != null) a.phone = phone; else a.email = email;
                a.password = q.get("new_password");
                return "\"plat_id\":" + str(a.platId);
            }
            case "change_password": {
                Account a = find(phone, email);
                if (a == null) throw new Refusal(1001, "账号不存在");
                sendCode("pw:" + a.platId, target);
                return "\"plat_id\":" + str(a.platId);
            }
            case "confirm_change_password": {
                Account a = accounts.get(q.get("plat_id"));
                if (a == null) throw new Refusal(1001, "账号不存在");
                checkCode("pw:" + a.platId, q.get("confirm_num"));
                a.password = q.get("password");
                return "\"plat_id\":" + str(a.platId);
            }
            case "id_auth": {
                Account a = accounts.get(q.get("plat_id"));
                if (a == null) throw new Refusal(1001, "账号不存在");
                String name = q.get("name"), id = q.get("id_card");
                if (name == null || name.trim().isEmpty() || id == null || !id.matches("\\d{17}[\\dXx]")) {
                    throw new Refusal(1006, "身份信息不正确");
                }
                a.authId = "AUTH" + a.platId;
                a.birthday = Long.parseLong(id.substring(6, 14));
                return "\"auth_id\":" + str(a.authId) + ",\"auth_name\":" + str(name);
            }
            case "active":
                if (!activationCode.equals(q.get("code"))) throw new Refusal(1007, "激活码无效");
                return "\"things\":\"login\"";
            default:
                throw new Refusal(404, "未知请求");
        }
    }

    private Account newAccount(String password) {
        Account a = new Account();
        a.platId = String.valueOf(nextPlatId++);
        a.password = password;
        accounts.put(a.platId, a);
        return a;
    }

    private Account find(String phone, String email) {
        for (Account a : accounts.values()) {
            if ((phone != null && phone.equals(a.phone)) || (email != null && email.equals(a.email))) return a;
        }
        return null;
    }

    private Account login(Map<String, String> q) throws Refusal {
        Account a = accounts.get(q.get("plat_id"));
        if (a == null || !a.password.equals(q.get("password"))) throw new Refusal(1002, "账号或密码错误");
        return a;
    }

    private void sendCode(String purpose, String target) throws Refusal {
        if (target == null || target.isEmpty()) throw new Refusal(1008, "请输入手机号或邮箱");
        String code = randomString("0123456789", 6);
        codes.put(purpose, code);
        out.println("verify code for " + target + ": " + code);
    }

    private void checkCode(String purpose, String code) throws Refusal {
        if (code == null || !code.equals(codes.get(purpose))) throw new Refusal(1004, "验证码错误");
        codes.remove(purpose);
    }

    private String randomString(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    private static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
