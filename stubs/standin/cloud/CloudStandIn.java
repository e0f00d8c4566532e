package standin.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the maker's cloud (its account, software and shop services), which can't be had.
 * A small HTTP server on the JDK's own server, on the loopback address only. Each service is a
 * path whose last part is the service's settings key (ConfigStore): point the key's setting at
 * http://127.0.0.1:PORT/KEY. It answers from the files of its folder:
 * <ul>
 * <li>accounts.txt, one account a line: name|password|email|country|serial,serial. Sign-in,
 * user info, registration (with a picture code), the find-password code and the new password.
 * Codes that would go out by mail go to outbox/ACCOUNT.txt.</li>
 * <li>messages.txt (number|from|to|message, one a line) and friends.txt (id|id): the chat of the logged-in
 * accounts: a message sent, the messages kept for the caller, its friend list, and agreeing to a friend
 * request that the other account sent.</li>
 * <li>connectors.txt, one connector a line: serial|verify code. Activation binds one to the
 * logged-in account.</li>
 * <li>softs/ID_VVERSION.zip (diagnose software) and public/ID_VVERSION.zip (public software; without
 * that folder the public list is empty): the software lists give the latest version of
 * each package, and the download keys hand the file out.</li>
 * </ul>
 * Purchase, rights and licence keys answer unpaid or refused; every other key answers 404, which
 * the app's client takes as no answer. Run: java stubs/standin/cloud/CloudStandIn.java PORT FOLDER
 */
public class CloudStandIn {

    private static final Pattern PACKAGE = Pattern.compile("(.+)_V([0-9][0-9A-Za-z.]*)\\.zip");
    private static final Pattern REFUSED = Pattern.compile(".*(pay|order|buy|qrcode|licen|right|purchase|auth|card|renew|price).*",
            Pattern.CASE_INSENSITIVE);

    private final File folder;
    private final HttpServer server;
    /** The ids of the accounts logged in, with their tokens. */
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, String> pictureCodes = new LinkedHashMap<>();
    private final Map<String, String> mailedCodes = new LinkedHashMap<>();
    private final Random random = new Random();

    public CloudStandIn(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a stand-in on the port (0: a free one) answering from the folder. */
    public static CloudStandIn start(int port, File folder) throws IOException {
        CloudStandIn standIn = new CloudStandIn(port, folder);
        standIn.server.start();
        return standIn;
    }

    public static void main(String[] args) throws IOException {
        CloudStandIn standIn = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("stand-in cloud on " + standIn.address("KEY"));
    }

    /** The address to set for a key. */
    public String address(String key) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + key;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String key = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> p = parse(exchange.getRequestURI().getRawQuery());
            p.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (key.startsWith("download") || key.equals("publicSoftDownload")) {
                File file = new File(new File(folder, "softs"), p.getOrDefault("versionDetailId", "") + ".zip");
                if (!file.isFile()) {
                    file = new File(new File(folder, "public"), file.getName());
                }
                if (p.getOrDefault("versionDetailId", "").contains("/") || !file.isFile()) {
                    reply(exchange, 404, "");
                    return;
                }
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
                return;
            }
            String json = answer(key, p);
            reply(exchange, json == null ? 404 : 200, json == null ? "" : json);
        } catch (RuntimeException e) {
            reply(exchange, 500, "");
        }
    }

    private synchronized String answer(String key, Map<String, String> p) throws IOException {
        List<String[]> accounts = read("accounts.txt", 5);
        String[] user = tokens.containsKey(p.get("cc")) ? find(accounts, 5, p.get("cc")) : null;
        switch (key) {
            case "login": {
                String[] account = find(accounts, 0, p.get("user_name"));
                if (account == null || !account[1].equals(p.get("password"))) {
                    return "{\"code\":401,\"message\":\"wrong user name or password\"}";
                }
                String token = UUID.randomUUID().toString();
                tokens.put(account[5], token);
                return "{\"code\":0,\"data\":{\"token\":" + jsonString(token) + ",\"user\":" + userJson(account) + "}}";
            }
            case "getUserInfo":
                return user == null ? failure() : "{\"code\":0,\"data\":" + userJson(user) + "}";
            case "queryUserBySerial": {
                String[] owner = null;
                for (String[] a : accounts) {
                    if (("," + a[4] + ",").contains("," + p.get("serial_no") + ",")) {
                        owner = a;
                    }
                }
                return owner == null ? "{\"code\":405,\"message\":\"no account for this serial\"}"
                        : "{\"code\":0,\"data\":" + userJson(owner) + "}";
            }
            case "getVerificationCode": {
                String uuid = UUID.randomUUID().toString();
                pictureCodes.put(uuid, String.format(Locale.US, "%04d", random.nextInt(10000)));
                return "{\"code\":0,\"data\":{\"uuid\":" + jsonString(uuid) + ",\"verCode\":" + jsonString(pictureCodes.get(uuid)) + "}}";
            }
            case "getCountryList": {
                StringBuilder list = new StringBuilder();
                Locale lan = new Locale(p.getOrDefault("lan", "en").split("_")[0]);
                for (String country : Locale.getISOCountries()) {
                    list.append(list.length() == 0 ? "" : ",").append("{\"ncode\":").append(jsonString(country))
                            .append(",\"display\":").append(jsonString(new Locale("", country).getDisplayCountry(lan))).append(",\"is_sms\":0}");
                }
                return "{\"code\":0,\"data\":[" + list + "]}";
            }
            case "checkVerificationCode":
                return code(pictureCodeMatches(p) ? 0 : 1025);
            case "register": {
                if (!pictureCodeMatches(p)) {
                    return code(1025);
                }
                if (empty(p.get("user_name")) || empty(p.get("password")) || empty(p.get("country"))) {
                    return code(1023);
                }
                if (find(accounts, 0, p.get("user_name")) != null) {
                    return code(1024);
                }
                accounts.add(new String[]{p.get("user_name"), p.get("password"), p.getOrDefault("email", ""),
                        p.get("country"), ""});
                write(accounts);
                return code(0);
            }
            case "sendVerifyCode": {
                String[] account = account(accounts, p.get("account"));
                if (account == null) {
                    return code(10001);
                }
                String code = String.format(Locale.US, "%04d", random.nextInt(10000));
                mailedCodes.put(account[0], code);
                File outbox = new File(folder, "outbox");
                outbox.mkdirs();
                Files.write(new File(outbox, p.get("account") + ".txt").toPath(), code.getBytes(StandardCharsets.UTF_8));
                return code(0);
            }
            case "checkVerifyCode": {
                String[] account = account(accounts, p.get("account"));
                return code(account != null && p.get("verify_code") != null
                        && p.get("verify_code").equals(mailedCodes.get(account[0])) ? 0 : 30001);
            }
            case "resetPassword": {
                String[] account = account(accounts, p.get("account"));
                if (account == null || p.get("verify_code") == null || !p.get("verify_code").equals(mailedCodes.get(account[0]))) {
                    return code(30001);
                }
                if (empty(p.get("password")) || !p.get("password").equals(p.get("confirm_password"))) {
                    return code(1023);
                }
                account[1] = p.get("password");
                mailedCodes.remove(account[0]);
                write(accounts);
                return code(0);
            }
            case "activateConnector":
                return activate(accounts, user, p);
            case "getProductsRegDate": {
                StringBuilder list = new StringBuilder();
                for (String serial : p.getOrDefault("serialNos", "").split(",")) {
                    File date = new File(new File(folder, "activated"), serial + ".txt");
                    if (date.isFile()) {
                        list.append(list.length() == 0 ? "" : ",").append("{\"serialNo\":").append(jsonString(serial))
                                .append(",\"regDate\":").append(jsonString(new String(Files.readAllBytes(date.toPath()), StandardCharsets.UTF_8))).append('}');
                    }
                }
                return "{\"code\":0,\"productsRegDateDTOs\":[" + list + "]}";
            }
            case "queryLatestDiagSoftsIncre":
                return "{\"code\":0,\"isCDNWork\":\"0\",\"x431PadSoftIncrList\":" + softs("softs", p) + "}";
            case "queryLatestPublicSofts":
                return "{\"code\":0,\"x431PadZenlaNo\":" + softs("public", p) + "}";
            case "getSoftMaxVersion": {
                String list = softs("softs", p);
                int at = list.indexOf("{\"softId\":" + jsonString(p.getOrDefault("softName", "")));
                return at < 0 ? failure() : "{\"code\":0,\"softMaxVersionByName\":" + list.substring(at, list.indexOf('}', at) + 1) + "}";
            }
            case "message.send":
                return sendMessage(accounts, p);
            case "message.list":
                return listMessages(loggedIn(accounts, p), p);
            case "friend.list":
                return listFriends(accounts, loggedIn(accounts, p));
            case "agreeFriend":
                return agreeFriend(accounts, loggedIn(accounts, p), p);
            case "getUserOrder":
                return "{\"code\":0,\"userOrderDTO\":{\"orderSn\":" + jsonString(p.get("orderSn")) + ",\"status\":0}}";
            case "getSoftState":
                return "{\"code\":0,\"state\":0,\"isBuy\":\"0\"}";
            default:
                return REFUSED.matcher(key).matches() ? failure() : null;
        }
    }

    /** Binds a connector listed in connectors.txt (serial|verify code) to the logged-in account. */
    private String activate(List<String[]> accounts, String[] user, Map<String, String> p) throws IOException {
        if (user == null) {
            return code(401);
        }
        String[] connector = find(read("connectors.txt", 2), 0, p.get("serialNo"));
        if (connector == null) {
            return code(405);
        }
        if (!connector[1].equals(p.get("verifyCode"))) {
            return code(655);
        }
        for (String[] a : accounts) {
            if (("," + a[4] + ",").contains("," + connector[0] + ",")) {
                return code(a[0].equals(user[0]) ? 651 : 659);
            }
        }
        for (String[] a : accounts) {
            if (a[0].equals(user[0])) {
                a[4] = a[4].isEmpty() ? connector[0] : a[4] + "," + connector[0];
            }
        }
        write(accounts);
        File activated = new File(folder, "activated");
        activated.mkdirs();
        Files.write(new File(activated, connector[0] + ".txt").toPath(),
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date()).getBytes(StandardCharsets.UTF_8));
        return code(0);
    }

    /**
     * Keeps a chat message of a logged-in sender (form: user_id, room_id, msg as the app's JSON) for the
     * account of the room (a single chat's room is the other user's id), as messages.txt's next line:
     * number|from|to|msg.
     */
    private String sendMessage(List<String[]> accounts, Map<String, String> p) throws IOException {
        String[] from = loggedIn(accounts, p);
        String[] to = find(accounts, 5, p.get("room_id"));
        String msg = p.getOrDefault("msg", "");
        if (from == null) {
            return code(401);
        }
        if (to == null || !msg.startsWith("{") || msg.contains("\n") || msg.contains("\r")) {
            return code(405);
        }
        int number = messages().size() + 1;
        Files.write(new File(folder, "messages.txt").toPath(), (number + "|" + from[5] + "|" + to[5] + "|" + msg + "\n")
                .getBytes(StandardCharsets.UTF_8), java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        return "{\"code\":0,\"data\":{\"seq\":" + number + "}}";
    }

    /** The messages kept for the logged-in account after number "since", oldest first. */
    private String listMessages(String[] user, Map<String, String> p) throws IOException {
        if (user == null) {
            return code(401);
        }
        long since = p.getOrDefault("since", "").matches("[0-9]+") ? Long.parseLong(p.get("since")) : 0;
        StringBuilder list = new StringBuilder();
        for (String[] m : messages()) {
            if (m[2].equals(user[5]) && Long.parseLong(m[0]) > since) {
                list.append(list.length() == 0 ? "" : ",").append("{\"seq\":").append(m[0]).append(",\"from\":").append(jsonString(m[1]))
                        .append(",\"msg\":").append(m[3]).append('}');
            }
        }
        return "{\"code\":0,\"data\":[" + list + "]}";
    }

    /** The logged-in account that calls: its id as "cc" (the app's services) or "user_id" (its signed and chat requests). */
    private String[] loggedIn(List<String[]> accounts, Map<String, String> p) {
        String id = p.containsKey("cc") ? p.get("cc") : p.get("user_id");
        return tokens.containsKey(id) ? find(accounts, 5, id) : null;
    }

    /** The lines of messages.txt as number, from, to and the message (which may hold '|'). */
    private List<String[]> messages() throws IOException {
        List<String[]> rows = new ArrayList<>();
        File file = new File(folder, "messages.txt");
        for (String line : file.isFile() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>()) {
            if (line.split("\\|", 4).length == 4) {
                rows.add(line.split("\\|", 4));
            }
        }
        return rows;
    }

    /** The logged-in account's friends, from friends.txt (one pair of account ids a line: id|id). */
    private String listFriends(List<String[]> accounts, String[] user) throws IOException {
        if (user == null) {
            return code(401);
        }
        StringBuilder list = new StringBuilder();
        for (String[] pair : read("friends.txt", 2)) {
            String other = pair[0].equals(user[5]) ? pair[1] : pair[1].equals(user[5]) ? pair[0] : null;
            String[] friend = find(accounts, 5, other);
            if (friend != null) {
                list.append(list.length() == 0 ? "" : ",").append(userJson(friend));
            }
        }
        return "{\"code\":0,\"data\":[" + list + "]}";
    }

    /** Makes friends of the logged-in account and friend_id, when friend_id asked it (a message of type 9). */
    private String agreeFriend(List<String[]> accounts, String[] user, Map<String, String> p) throws IOException {
        if (user == null) {
            return code(401);
        }
        String[] friend = find(accounts, 5, p.get("friend_id"));
        boolean asked = false;
        for (String[] m : messages()) {
            asked |= friend != null && m[1].equals(friend[5]) && m[2].equals(user[5]) && m[3].matches(".*\"type\":9[,}].*");
        }
        if (!asked) {
            return code(405);
        }
        for (String[] pair : read("friends.txt", 2)) {
            if ((pair[0] + "|" + pair[1]).equals(user[5] + "|" + friend[5]) || (pair[0] + "|" + pair[1]).equals(friend[5] + "|" + user[5])) {
                return code(0);
            }
        }
        Files.write(new File(folder, "friends.txt").toPath(), (user[5] + "|" + friend[5] + "\n").getBytes(StandardCharsets.UTF_8),
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        return code(0);
    }

    /** The latest version of each package in the folder (softs/ diagnose, public/ public software), as list items. */
    private String softs(String dir, Map<String, String> p) {
        Map<String, String[]> latest = new TreeMap<>();
        File[] files = new File(folder, dir).listFiles();
        for (File f : files == null ? new File[0] : files) {
            Matcher m = PACKAGE.matcher(f.getName());
            if (m.matches() && (!latest.containsKey(m.group(1)) || newer(m.group(2), latest.get(m.group(1))[1]))) {
                latest.put(m.group(1), new String[]{m.group(1), m.group(2), String.valueOf(f.length())});
            }
        }
        StringBuilder sb = new StringBuilder("[");
        for (String[] s : latest.values()) {
            sb.append(sb.length() == 1 ? "" : ",").append("{\"softId\":").append(jsonString(s[0])).append(",\"softName\":").append(jsonString(s[0]))
                    .append(",\"softPackageID\":").append(jsonString(s[0])).append(",\"versionNo\":").append(jsonString("V" + s[1]))
                    .append(",\"versionDetailId\":").append(jsonString(s[0] + "_V" + s[1])).append(",\"fileName\":").append(jsonString(s[0] + "_V" + s[1] + ".zip")).append(",\"fileSize\":").append(s[2])
                    .append(",\"lanId\":").append(jsonString(p.getOrDefault("lanId", ""))).append(",\"serialNo\":").append(jsonString(p.get("serialNo")))
                    .append(",\"isBuy\":\"0\",\"refType\":\"1\"}");
        }
        return sb.append(']').toString();
    }

    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String a1 = i < x.length ? x[i] : "0", b1 = i < y.length ? y[i] : "0";
            int c = a1.matches("[0-9]+") && b1.matches("[0-9]+") ? Long.compare(Long.parseLong(a1), Long.parseLong(b1)) : a1.compareTo(b1);
            if (c != 0) {
                return c > 0;
            }
        }
        return false;
    }

    private boolean pictureCodeMatches(Map<String, String> p) {
        String code = pictureCodes.get(p.getOrDefault("uuid", ""));
        return code != null && code.equals(p.get("verCode"));
    }

    private static String[] account(List<String[]> accounts, String nameOrEmail) {
        for (String[] a : accounts) {
            if (a[0].equals(nameOrEmail) || (!a[2].isEmpty() && a[2].equalsIgnoreCase(nameOrEmail))) {
                return a;
            }
        }
        return null;
    }

    private static String[] find(List<String[]> rows, int column, String value) {
        for (String[] row : rows) {
            if (value != null && row[column].equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The lines of a folder file split at '|', padded to columns; an account's id is its line number, in column 5. */
    private List<String[]> read(String name, int columns) throws IOException {
        List<String[]> rows = new ArrayList<>();
        File file = new File(folder, name);
        if (file.isFile()) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    String[] row = java.util.Arrays.copyOf(line.split("\\|", -1), columns + 1);
                    for (int i = 0; i < row.length; i++) {
                        row[i] = row[i] == null ? "" : row[i].trim();
                    }
                    row[columns] = String.valueOf(rows.size() + 1);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private void write(List<String[]> accounts) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] a : accounts) {
            sb.append(String.join("|", java.util.Arrays.copyOf(a, 5))).append('\n');
        }
        Files.write(new File(folder, "accounts.txt").toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String userJson(String[] a) {
        return "{\"user_id\":" + jsonString(a[5]) + ",\"user_name\":" + jsonString(a[0]) + ",\"nick_name\":" + jsonString(a[0]) + ",\"email\":" + jsonString(a[2])
                + ",\"country\":" + jsonString(a[3]) + ",\"is_bind_email\":" + (a[2].isEmpty() ? 0 : 1) + ",\"is_bind_mobile\":0}";
    }

    private static String code(int code) {
        return "{\"code\":" + code + ",\"message\":\"" + (code == 0 ? "" : "error " + code) + "\"}";
    }

    /** The refusal: no code of success, no status of success. */
    private static String failure() {
        return "{\"code\":-1,\"status\":-1,\"message\":\"not available from the stand-in\"}";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String jsonString(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> values = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return values;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
