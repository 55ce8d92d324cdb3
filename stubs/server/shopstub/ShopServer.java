// Stand-in for the shop's server (the real one can't be had): answers every call the app makes
// (shared/api-inventory.md, E1..E39, plus the payment-token call and search suggestions) from the
// seed in stubs/shop-data.json, and keeps all state in memory as org.json arrays, one per table.
package shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class ShopServer {
    static final int PAGE_SIZE = 16;
    static final DateTimeFormatter RTS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    static final String BLANK_COLOUR_IMAGE = "Blank.jpg";
    /** Tables that the app writes to; they exist (empty) even when the seed leaves them out. */
    static final List<String> WRITTEN_TABLES =
            List.of("users", "carts", "orders", "wallet", "sms", "mails", "tokens", "payments", "passwordMails");
    static final String[] SHIPPING = {"ShippingName", "ShippingAddress", "ShippingMobileNo", "ShippingEmailId",
            "ShippingCity", "ShippingZipcode", "ShippingStats"};

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path dataFile;
    private final Map<String, JSONArray> tables = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private byte[] placeholderPng;

    /** A reply: HTTP status, content type and body. */
    record Reply(int status, String type, byte[] body) {}

    /** Thrown by handlers to answer with an HTTP error status and a short text. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        Fail(int status, String text) { super(text); this.status = status; }
    }

    private ShopServer(HttpServer http, ExecutorService pool, Path dataFile) {
        this.http = http;
        this.pool = pool;
        this.dataFile = dataFile;
    }

    // ---------------------------------------------------------------- public API

    /** Starts a server on 127.0.0.1:port (0 = a free port), seeded from the data file. */
    public static ShopServer start(int port) throws IOException {
        Path data = Paths.get(System.getProperty("shop.data", "stubs/shop-data.json"));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shopstub-http");
            t.setDaemon(true);
            return t;
        });
        ShopServer server = new ShopServer(http, pool, data);
        server.load();
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public String url() { return "http://127.0.0.1:" + port(); }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Puts every table back to the seed data (the file is read again, dates recomputed from now). */
    public synchronized void reset() {
        try {
            load();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The live array of a table (e.g. "users", "carts", "orders", "wallet"), created empty if absent. */
    public synchronized JSONArray table(String name) { return tables.computeIfAbsent(name, k -> new JSONArray()); }

    public static void main(String[] args) throws Exception {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.url());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- seed loading

    private synchronized void load() throws IOException {
        try {
            JSONObject seed = new JSONObject(Files.readString(dataFile, StandardCharsets.UTF_8));
            tables.clear();
            for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
                String name = it.next();
                JSONArray rows = seed.optJSONArray(name);
                if (rows != null) tables.put(name, rows);
            }
            WRITTEN_TABLES.forEach(this::table);
            LocalDateTime now = LocalDateTime.now();
            for (JSONObject w : rows("wallet")) stamp(w, now);
            for (JSONObject o : rows("orders")) seedOrder(o, now);
        } catch (JSONException e) {
            throw new IOException("bad seed file " + dataFile + ": " + e.getMessage(), e);
        }
        Path png = dataFile.resolveSibling("placeholder.png");
        placeholderPng = Files.exists(png) ? Files.readAllBytes(png) : null;
    }

    /** Turns a relative "daysAgo" into an RTS timestamp. */
    private static void stamp(JSONObject row, LocalDateTime now) throws JSONException {
        if (row.has("daysAgo")) {
            row.put("RTS", RTS.format(now.minusDays(row.optInt("daysAgo"))));
            row.remove("daysAgo");
        }
    }

    /** Completes a seeded order: timestamps, shipping details from the user, lines built from "items". */
    private void seedOrder(JSONObject o, LocalDateTime now) throws JSONException {
        stamp(o, now);
        JSONObject u = user(o.optString("UserId"));
        if (u != null) {
            JSONObject state = find("states", s -> s.optString("State_Code").equals(u.optString("State")));
            String[] from = {"Name", "Address", "MobileNumber", "EmailId", "City", "ZipCode"};
            for (int i = 0; i < SHIPPING.length; i++) {
                String value = i < from.length ? u.optString(from[i]) : state == null ? "" : state.optString("State_Name");
                if (!o.has(SHIPPING[i])) o.put(SHIPPING[i], value);
            }
        }
        JSONArray items = o.optJSONArray("items");
        if (items != null) {
            JSONArray lines = new JSONArray();
            int aid = nextAid();
            for (int i = 0; i < items.length(); i++) {
                JSONObject it = items.getJSONObject(i);
                JSONObject p = product(it.optString("ProductId"));
                JSONObject c = colourOf(p, it.optString("Color"));
                JSONObject s = sizeOf(c, it.optString("Size"));
                if (s == null) throw new JSONException("order " + o.optString("OrderId") + ": unknown item " + it);
                lines.put(orderLine(aid++, o.optString("OrderId"), p, c, s, it.optInt("Quantity", 1)));
            }
            o.put("lines", lines);
            o.remove("items");
        }
        finishOrder(o);
    }

    /** Fills the derived order fields: Amount (subtotal of NetAmount), DeliveryDate, remark. */
    private static void finishOrder(JSONObject o) throws JSONException {
        int subtotal = 0;
        for (JSONObject l : list(o.optJSONArray("lines"))) subtotal += l.optInt("NetAmount");
        o.put("Amount", subtotal);
        if (!o.has("DeliveryDate")) {
            o.put("DeliveryDate", RTS.format(LocalDateTime.parse(o.optString("RTS"), RTS).plusDays(2)));
        }
        if (!o.has("remark")) o.put("remark", "");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (path == null) path = "/";
            if (path.startsWith("/img/") || path.startsWith("/assets/")) {
                reply = placeholderPng == null ? text(404, "No placeholder image")
                        : new Reply(200, "image/png", placeholderPng);
            } else if (path.startsWith("/api/")) {
                List<String> segments = segments(path.substring("/api/".length()));
                JSONObject body = body(new String(raw, StandardCharsets.UTF_8));
                synchronized (this) {
                    reply = route(segments, body);
                }
            } else {
                reply = text(404, "Not found");
            }
        } catch (Fail f) {
            reply = text(f.status, f.getMessage());
        } catch (JSONException | IllegalArgumentException e) {
            reply = text(400, "Bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            reply = text(500, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    /** Splits on "/", drops empty segments (so "//" collapses) and percent-decodes each one ("+" stays "+"). */
    static List<String> segments(String rawPath) {
        List<String> out = new ArrayList<>();
        for (String s : rawPath.split("/")) {
            if (!s.isEmpty()) out.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        return out;
    }

    /** A POST body: a JSON object (an empty body means no fields). */
    static JSONObject body(String text) throws JSONException {
        String s = text.trim();
        return s.isEmpty() ? new JSONObject() : new JSONObject(s);
    }

    static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", value.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Reply text(String s) { return text(200, s); }

    static Reply text(int status, String s) {
        return new Reply(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON string reply such as "140" (the callers strip the quotes). */
    static Reply quoted(Object value) {
        return new Reply(200, "application/json; charset=utf-8",
                JSONObject.quote(String.valueOf(value)).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- small helpers

    /** Builds an object from key, value pairs. */
    static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** Copies the given keys (values as they are) from one object into another; returns the target. */
    static JSONObject copy(JSONObject from, JSONObject to, String... keys) throws JSONException {
        for (String k : keys) to.put(k, from.opt(k));
        return to;
    }

    interface RowFn { Object apply(JSONObject row) throws JSONException; }

    /** The rows mapped one by one into a new array. */
    static JSONArray each(List<JSONObject> rows, RowFn f) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) out.put(f.apply(row));
        return out;
    }

    /** A new object with the given keys of o, each as text. */
    static JSONObject pick(JSONObject o, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String k : keys) out.put(k, o.optString(k));
        return out;
    }

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        if (a != null) for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i) != null) out.add(a.optJSONObject(i));
        return out;
    }

    private List<JSONObject> rows(String table) { return list(table(table)); }

    private List<JSONObject> rows(String table, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>(rows(table));
        out.removeIf(p.negate());
        return out;
    }

    private JSONObject find(String table, Predicate<JSONObject> p) {
        for (JSONObject o : rows(table)) if (p.test(o)) return o;
        return null;
    }

    private void removeRows(String table, Predicate<JSONObject> p) {
        JSONArray a = table(table);
        for (int i = a.length() - 1; i >= 0; i--) if (a.optJSONObject(i) != null && p.test(a.optJSONObject(i))) a.remove(i);
    }

    /** Lenient integer: a JSON number or numeric text ("140", "140.0"); anything else gives def. */
    static int num(Object v, int def) {
        if (v instanceof Number n) return n.intValue();
        try {
            return v == null ? def : (int) Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean bool(Object v) {
        return v instanceof Boolean b ? b : v != null && v.toString().trim().equalsIgnoreCase("true");
    }

    static String arg(List<String> a, int i) { return i < a.size() ? a.get(i) : ""; }

    /** The remaining segments from i on, joined with "/" (for texts that may hold an unencoded "/"). */
    static String rest(List<String> a, int i) { return i < a.size() ? String.join("/", a.subList(i, a.size())) : ""; }

    /** A page number or other count from the path: a whole number from 0 up, else 400. */
    static int intArg(List<String> a, int i) {
        try {
            int n = Integer.parseInt(arg(a, i).trim());
            if (n >= 0) return n;
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Fail(400, "Bad number: '" + arg(a, i) + "'");
    }

    static String lower(String s) { return s.toLowerCase(Locale.ROOT); }

    private int nextId(String table, String key, int floor) {
        int max = floor - 1;
        for (JSONObject o : rows(table)) max = Math.max(max, num(o.opt(key), 0));
        return max + 1;
    }

    private int nextAid() {
        int max = 0;
        for (JSONObject o : rows("orders")) for (JSONObject l : list(o.optJSONArray("lines"))) max = Math.max(max, l.optInt("AID"));
        return max + 1;
    }

    private String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String now() { return RTS.format(LocalDateTime.now()); }

    // ---------------------------------------------------------------- catalogue lookups

    private JSONObject product(String id) { return find("products", p -> p.optString("productid").equals(id)); }

    /** The product's colour entry; "-1" or "" stand for the no-colour colour when the product has it. */
    private JSONObject colourOf(JSONObject p, String colourId) {
        if (p == null) return null;
        for (JSONObject c : list(p.optJSONArray("colors"))) {
            String id = c.optString("colorid");
            if (id.equals(colourId) || ((colourId.equals("-1") || colourId.isEmpty()) && isBlankColour(id))) return c;
        }
        return null;
    }

    private static JSONObject sizeOf(JSONObject colour, String sizeId) {
        if (colour == null) return null;
        String id = sizeId.isEmpty() ? "-1" : sizeId;
        for (JSONObject s : list(colour.optJSONArray("sizes"))) if (s.optString("id").equals(id)) return s;
        return null;
    }

    /** The catalogue colour {colorid, ColorName, colorimg}; an empty object when unknown. */
    private JSONObject colourInfo(String colourId) {
        JSONObject c = find("colors", x -> x.optString("colorid").equals(colourId));
        return c == null ? new JSONObject() : c;
    }

    /** The no-colour colour: empty name (or unknown). */
    private boolean isBlankColour(String colourId) { return colourInfo(colourId).optString("ColorName").isEmpty(); }

    private String colourImage(String colourId) {
        return isBlankColour(colourId) ? BLANK_COLOUR_IMAGE : colourInfo(colourId).optString("colorimg");
    }

    private static JSONObject firstSize(JSONObject p) {
        List<JSONObject> colours = list(p.optJSONArray("colors"));
        List<JSONObject> sizes = colours.isEmpty() ? List.of() : list(colours.get(0).optJSONArray("sizes"));
        return sizes.isEmpty() ? new JSONObject() : sizes.get(0);
    }

    static List<String> strings(JSONArray a) {
        List<String> out = new ArrayList<>();
        if (a != null) for (int i = 0; i < a.length(); i++) out.add(a.optString(i));
        return out;
    }

    static String firstImage(JSONObject p) {
        List<String> images = strings(p.optJSONArray("images"));
        return images.isEmpty() ? "" : images.get(0);
    }

    /** Products matching the filter, ordered by productid. */
    private List<JSONObject> products(Predicate<JSONObject> filter) {
        List<JSONObject> out = rows("products", filter);
        out.sort(Comparator.comparingInt(p -> p.optInt("productid")));
        return out;
    }

    private static boolean has(JSONObject p, String key, String id) { return p.optString(key).equals(id); }

    /** Product cards (E3 shape); page < 0 means all of them, else 16 per page from page 0. */
    private JSONArray cards(List<JSONObject> products, int page) throws JSONException {
        int from = page < 0 ? 0 : (int) Math.min(products.size(), (long) page * PAGE_SIZE);
        int to = page < 0 ? products.size() : Math.min(products.size(), from + PAGE_SIZE);
        return each(products.subList(from, to), p -> {
            JSONObject s = firstSize(p);
            return obj("categoryid", p.optInt("categoryid"), "productid", p.optInt("productid"),
                    "productname", p.optString("productname"), "Image", String.join("/", strings(p.optJSONArray("images"))),
                    "price", s.optInt("rate"), "discount", s.optInt("discount"));
        });
    }

    /** Products for the filter screen: brand -1 = any, variant 0 = any, colour 0 = any. */
    private List<JSONObject> filtered(String cat, String brand, String variant, String colour) {
        return products(p -> has(p, "categoryid", cat)
                && (brand.equals("-1") || has(p, "brandid", brand))
                && (variant.equals("0") || variant.isEmpty() || has(p, "variantid", variant))
                && (colour.equals("0") || colour.isEmpty() || colourOf(p, colour) != null));
    }

    // ---------------------------------------------------------------- users, cart, wallet lookups

    private JSONObject user(String userId) { return find("users", u -> u.optString("UserId").equals(userId)); }

    private JSONObject userByMobile(String mobile) {
        return find("users", u -> u.optString("MobileNumber").equals(mobile));
    }

    private List<JSONObject> cartOf(String userId) { return rows("carts", c -> c.optString("UserId").equals(userId)); }

    private static Predicate<JSONObject> cartLine(String userId, String pid, String size, String colour) {
        return c -> c.optString("UserId").equals(userId) && c.optString("pid").equals(pid)
                && c.optString("Size").equals(size) && c.optString("Color").equals(colour);
    }

    private int balance(String mobile) {
        int sum = 0;
        for (JSONObject w : rows("wallet", w -> w.optString("mobile").equals(mobile))) {
            sum += w.optString("TrnType").equalsIgnoreCase("cr") ? w.optInt("Amount") : -w.optInt("Amount");
        }
        return sum;
    }

    /** Newest first by RTS; rows with the same RTS, later-added first. */
    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>(rows);
        Collections.reverse(out);
        out.sort(Comparator.comparing((JSONObject o) -> o.optString("RTS")).reversed());
        return out;
    }

    // ---------------------------------------------------------------- orders

    private JSONObject orderLine(int aid, String orderId, JSONObject p, JSONObject colour, JSONObject size, int qty)
            throws JSONException {
        String colourId = colour.optString("colorid");
        int rate = size.optInt("rate"), discount = size.optInt("discount");
        return obj("AID", aid, "OrderId", orderId, "ProductId", p.optInt("productid"), "Image", firstImage(p),
                "ProductName", p.optString("productname"), "Weight", 0, "Unit", "pcs", "Quantity", qty, "Rate", rate,
                "Size", size.optString("name"), "Sizeid", size.optString("id"), "Color", colourId,
                "ColorName", colourInfo(colourId).optString("ColorName"), "ColorImage", colourImage(colourId),
                "Cashback", qty * p.optInt("cashback"), "Amount", qty * rate, "Discount", qty * discount,
                "NetAmount", qty * (rate - discount));
    }

    /** The status flags derived from the one stored Status (Pending, Delivered, Cancelled, Returned). */
    private static JSONObject flags(String status) throws JSONException {
        boolean delivered = status.equals("Delivered"), returned = status.equals("Returned");
        return obj("Delivered", delivered, "Cancelled", status.equals("Cancelled"), "Returned", returned,
                "Dispatched", delivered || returned, "Settlement", delivered, "IsReturnable", delivered,
                "IsCancellable", status.equals("Pending"), "DeliverStatus", delivered);
    }

    /** E32: the 23 keys of an order summary. */
    private static JSONObject orderSummary(JSONObject o) throws JSONException {
        JSONObject out = copy(o, flags(o.optString("Status")), "OrderId", "RTS", "DeliveryDate", "DeliveryFees", "Amount",
                "WalletAmount");
        copy(o, out, SHIPPING);
        out.put("OrderAmount", o.optInt("Amount") + o.optInt("DeliveryFees") - o.optInt("WalletAmount"));
        return out.put("IsCouponAvailed", o.optInt("PromoCodeAmount") > 0);
    }

    /** E33: the 22 keys of an order line. */
    private static JSONObject orderDetail(JSONObject o, JSONObject line) throws JSONException {
        JSONObject out = copy(flags(o.optString("Status")), new JSONObject(), "Dispatched", "Cancelled", "Delivered",
                "Returned", "DeliverStatus");
        return copy(line, out, "AID", "OrderId", "ProductId", "Image", "ProductName", "Weight", "Unit", "Quantity", "Rate",
                "Size", "Color", "ColorName", "ColorImage", "Cashback", "Amount", "Discount", "NetAmount");
    }

    private Reply generateOrder(JSONObject b) throws JSONException {
        String userId = String.valueOf(num(b.opt("Usercode"), -1));
        JSONObject u = user(userId);
        if (u == null) return text("Unknown user");
        String orderId = String.valueOf(nextId("orders", "OrderId", 1000));
        JSONArray lines = new JSONArray();
        int aid = nextAid();
        for (JSONObject c : cartOf(userId)) {
            JSONObject p = product(c.optString("pid")), colour = colourOf(p, c.optString("Color"));
            JSONObject size = sizeOf(colour, c.optString("Size"));
            if (size == null) continue; // no longer in the catalogue
            int qty = num(c.opt("qty"), 1);
            lines.put(orderLine(aid++, orderId, p, colour, size, qty));
            size.put("stock", Math.max(0, size.optInt("stock") - qty));
        }
        if (lines.length() == 0) return text("Your cart is empty");
        JSONObject o = pick(b, "Paymode", "TrnId", "TrnStatus", "OrderThrough");
        copy(pick(b, SHIPPING), o, SHIPPING);
        o.put("OrderId", orderId).put("UserId", userId).put("Status", "Pending").put("RTS", now());
        o.put("PromoCodeAmount", num(b.opt("PromoCodeAmount"), 0));
        o.put("PromoCodeId", num(b.opt("PromoCodeId"), 0));
        o.put("DeliveryFees", num(b.opt("DeliveryFees"), 0));
        o.put("IsWalletDeduct", bool(b.opt("IsWalletDeduct")));
        o.put("lines", lines);
        finishOrder(o);
        String mobile = u.optString("MobileNumber");
        int wallet = 0;
        if (bool(b.opt("IsWalletDeduct"))) {
            wallet = Math.min(num(b.opt("WalletAmount"), 0), balance(mobile));
            wallet = Math.max(0, Math.min(wallet, o.optInt("Amount") + o.optInt("DeliveryFees")));
        }
        o.put("WalletAmount", wallet);
        table("orders").put(o);
        if (wallet > 0) {
            table("wallet").put(obj("mobile", mobile, "OrderId", Integer.parseInt(orderId), "ReMark", "Points Adjusted",
                    "RTS", o.optString("RTS"), "Amount", wallet, "TrnType", "dr", "PromoCodeAmount", 0));
        }
        removeRows("carts", c -> c.optString("UserId").equals(userId));
        return text("created");
    }

    /** OrderCancel / OrderReturn: the user's order in status `from` moves to `to`, keeping the remark. */
    private Reply changeStatus(JSONObject b, String from, String to) throws JSONException {
        String orderId = b.optString("OrderId"), userId = b.optString("Usercode");
        JSONObject o = find("orders", x -> x.optString("OrderId").equals(orderId) && x.optString("UserId").equals(userId));
        if (o == null) return text(400, "No such order for this user");
        if (!o.optString("Status").equals(from)) return text(400, "Order is " + o.optString("Status") + ", not " + from);
        o.put("Status", to);
        o.put("remark", b.optString("remark", b.optString("RequestReason")));
        o.put(to + "On", now());
        return text("OK");
    }

    // ---------------------------------------------------------------- routing

    private Reply route(List<String> s, JSONObject b) throws JSONException {
        if (s.size() < 2) throw new Fail(404, "Not found");
        List<String> a = s.subList(2, s.size());
        String userId = b.optString("UserId");
        return switch (s.get(0) + "/" + s.get(1)) {
            // ---- catalogue
            case "slider/GetSlider" -> json(table("slides"));
            case "slider/GetCategory" -> json(table("categories"));
            case "slider/GetBrand" -> json(table("brands"));
            case "slider/GetMainPageProducts" -> json(cards(products(p -> true), intArg(a, 1))); // /1/{page}
            case "slider/GetCategoryWiseProducts" -> // /1/{cat}[/{page}]
                    json(cards(products(p -> has(p, "categoryid", arg(a, 1))), a.size() > 2 ? intArg(a, 2) : -1));
            case "slider/GetBrandWiseProducts" -> // /1/{brand}/{page}
                    json(cards(products(p -> has(p, "brandid", arg(a, 1))), intArg(a, 2)));
            case "slider/GetSearchProducts" -> { // /{page}/{text}
                String q = lower(rest(a, 1));
                yield json(cards(products(p -> lower(p.optString("productname")).contains(q)), intArg(a, 0)));
            }
            case "slider/GetProductListing" -> json(suggestions(lower(rest(a, 0))));
            case "slider/getcolor1" -> { // /{pid}
                JSONObject p = product(arg(a, 0));
                yield json(each(p == null ? List.of() : list(p.optJSONArray("colors")),
                        c -> obj("colorid", c.optString("colorid"), "colorimg", colourImage(c.optString("colorid")))));
            }
            case "slider/getcolordetail" -> json(colourDetail(arg(a, 0), arg(a, 1))); // /{pid}/{colorid}
            case "filter/GetBrand" -> { // /{cat}
                Set<String> ids = new HashSet<>();
                for (JSONObject p : filtered(arg(a, 0), "-1", "0", "0")) ids.add(p.optString("brandid"));
                yield json(each(rows("brands", br -> ids.contains(br.optString("brandid"))),
                        br -> obj("brandid", br.optInt("brandid"), "brandname", br.optString("brandName"))));
            }
            case "filter/GetVarient" -> { // /{cat}/{brand}
                Set<String> ids = new HashSet<>();
                for (JSONObject p : filtered(arg(a, 0), arg(a, 1), "0", "0")) ids.add(p.optString("variantid"));
                yield json(each(rows("variants", v -> ids.contains(v.optString("id"))), v -> v));
            }
            case "filter/GetColor" -> { // /{cat}/{brand}/{variant}; the no-colour colour is left out
                Set<String> ids = new HashSet<>();
                for (JSONObject p : filtered(arg(a, 0), arg(a, 1), arg(a, 2), "0")) {
                    for (JSONObject c : list(p.optJSONArray("colors"))) ids.add(c.optString("colorid"));
                }
                yield json(each(rows("colors", c -> ids.contains(c.optString("colorid")) && !c.optString("ColorName").isEmpty()),
                        c -> obj("ColorId", c.optInt("colorid"), "ColorName", c.optString("ColorName"))));
            }
            case "filter/GetFilterProducts" -> // /{cat}/{brand}/{variant}/{color}/-1/{page}
                    json(cards(filtered(arg(a, 0), arg(a, 1), arg(a, 2), arg(a, 3)), intArg(a, 5)));

            // ---- users
            case "slider/GetMobileNumberStatus" -> quoted(userByMobile(arg(a, 0)) != null ? "1" : "0");
            case "slider/GetLogin" -> { // /{mobile}/{password}
                JSONObject u = userByMobile(arg(a, 0));
                boolean ok = u != null && !u.optString("password").isEmpty() && u.optString("password").equals(rest(a, 1));
                yield json(each(ok ? List.of(u) : List.of(), x -> pick(x, "Name", "MobileNumber", "Groupid", "UserId",
                        "State", "District", "Address", "ZipCode", "EmailId", "rcode")));
            }
            case "slider/CreateNewUser" -> createUser(b);
            case "filter/UpdateUser" -> {
                JSONObject u = user(userId);
                if (u == null) throw new Fail(404, "Unknown user");
                for (String k : new String[] {"Name", "EmailId", "Address", "ZipCode", "State", "City", "District"}) {
                    if (b.has(k)) u.put(k, b.optString(k));
                }
                yield text("OK");
            }
            case "slider/ForgotPassword" -> {
                String mobile = b.optString("Username");
                JSONObject u = mobile.isEmpty() ? null : userByMobile(mobile);
                if (u == null) throw new Fail(404, "Unknown mobile number");
                table("passwordMails").put(obj("to", u.optString("EmailId"), "mobile", mobile,
                        "text", "Dear " + u.optString("Name") + ", your password is " + u.optString("password")));
                yield text("OK");
            }
            case "slider/SendOTP" -> {
                table("sms").put(pick(b, "MobileNo", "Message").put("RTS", now()));
                yield text("OK");
            }
            case "slider/Mail" -> {
                table("mails").put(pick(b, "name", "email", "mobile", "message").put("RTS", now()));
                yield text("Created");
            }
            case "slider/Token" -> {
                table("tokens").put(pick(b, "tokend").put("RTS", now()));
                yield text("OK");
            }

            // ---- geography
            case "slider/GetState" -> json(each(rows("states"), st -> pick(st, "State_Name", "State_Code")));
            case "slider/GetDistrict" -> json(each(rows("districts", d -> d.optString("State_Code").equals(arg(a, 0))),
                    d -> pick(d, "District_Name", "District_Code", "pincode")));
            case "slider/GetCourier" -> { // /{UserId}/{stateName}
                String name = rest(a, 1).trim();
                JSONObject st = find("states", x -> x.optString("State_Name").equalsIgnoreCase(name));
                if (st == null) throw new Fail(404, "Unknown state: " + name);
                yield quoted(st.optInt("delivery"));
            }

            // ---- cart
            case "slider/GetCart" -> json(cart(arg(a, 0)));
            case "slider/InsertCart1" -> text(addToCart(userId, b.optString("pid"), b.optString("pqty"),
                    b.optString("Size"), b.optString("Color")));
            case "slider/InsertCart" -> { // comma-joined lists in the same row order; lines already there stay
                if (user(userId) == null) yield text("Please login again");
                String[] pids = b.optString("pid").split(","), qtys = b.optString("pqty").split(","),
                        sizes = b.optString("Size").split(","), colours = b.optString("Color").split(",");
                int n = Math.min(Math.min(pids.length, qtys.length), Math.min(sizes.length, colours.length));
                for (int i = 0; i < n; i++) addToCart(userId, pids[i], qtys[i], sizes[i], colours[i]);
                yield text("Created");
            }
            case "slider/UCart" -> {
                JSONObject line = find("carts", cartLine(userId, b.optString("pid"), b.optString("Size"), b.optString("Color")));
                int qty = num(b.opt("qty"), 0);
                if (line == null) yield text("No such cart item");
                if (qty < 1) yield text("Invalid quantity");
                line.put("qty", String.valueOf(qty));
                yield text("ok");
            }
            case "slider/DCart" -> {
                Predicate<JSONObject> match = cartLine(userId, b.optString("pid"), b.optString("Size"), b.optString("Color"));
                if (find("carts", match) == null) yield text("No such cart item");
                removeRows("carts", match);
                yield text("ok");
            }

            // ---- orders
            case "Order/GenerateOrder" -> generateOrder(b);
            case "Order/GetOrder" -> { // /{UserId}, newest first
                List<JSONObject> mine = rows("orders", o -> o.optString("UserId").equals(arg(a, 0)));
                mine.sort(Comparator.comparingInt(o -> num(o.opt("OrderId"), 0)));
                yield json(each(newestFirst(mine), ShopServer::orderSummary));
            }
            case "Order/GetOrderDetail" -> { // /{OrderId}
                JSONObject o = find("orders", x -> x.optString("OrderId").equals(arg(a, 0)));
                yield json(each(o == null ? List.of() : list(o.optJSONArray("lines")), l -> orderDetail(o, l)));
            }
            case "Order/OrderCancel" -> changeStatus(b, "Pending", "Cancelled");
            case "Order/OrderReturn" -> changeStatus(b, "Delivered", "Returned");

            // ---- wallet
            case "slider/GetWallet" -> { // /{UserId}
                JSONObject u = user(arg(a, 0));
                yield quoted(u == null ? 0 : balance(u.optString("MobileNumber")));
            }
            case "slider/GetWalletAmount" -> quoted(balance(arg(a, 0))); // /{mobile}
            case "slider/GetWalletTransaction" -> // /{mobile}, newest first
                    json(each(newestFirst(rows("wallet", w -> w.optString("mobile").equals(arg(a, 0)))),
                            w -> copy(w, new JSONObject(), "OrderId", "ReMark", "RTS", "Amount", "TrnType", "PromoCodeAmount")));
            case "slider/GetProductsTransactionDetails" -> { // /{UserId}/{OrderId}
                JSONObject o = find("orders", x -> x.optString("UserId").equals(arg(a, 0)) && x.optString("OrderId").equals(arg(a, 1)));
                yield json(each(o == null ? List.of() : list(o.optJSONArray("lines")), l -> pick(l, "ProductName", "Cashback")));
            }

            // ---- payment gateway stand-in: POST /api/v2/cftoken/order
            case "v2/cftoken" -> {
                // The token call reads no request headers, so any caller gets a token, while the
                // payment gateway's real token endpoint answers only requests that carry the
                // merchant's client id and secret headers.
                if (!arg(a, 0).equals("order")) throw new Fail(404, "Not found");
                String cftoken = token();
                table("payments").put(pick(b, "orderId", "orderCurrency").put("orderAmount", num(b.opt("orderAmount"), 0))
                        .put("cftoken", cftoken).put("RTS", now()));
                yield json(obj("status", "OK", "message", "Token generated", "cftoken", cftoken));
            }
            default -> throw new Fail(404, "Not found");
        };
    }

    /** E9: one object of "/"-joined lists aligned by size; Images padded or cut to the number of sizes. */
    private JSONObject colourDetail(String pid, String colourId) throws JSONException {
        JSONObject p = product(pid), colour = colourOf(p, colourId);
        if (colour == null) throw new Fail(404, "No such product colour");
        List<JSONObject> sizes = list(colour.optJSONArray("sizes"));
        List<String> images = strings(colour.optJSONArray("images"));
        if (images.isEmpty()) images = strings(p.optJSONArray("images"));
        List<String> size = new ArrayList<>(), ids = new ArrayList<>(), stock = new ArrayList<>(), imgs = new ArrayList<>(),
                rate = new ArrayList<>(), discount = new ArrayList<>();
        for (int i = 0; i < sizes.size(); i++) {
            JSONObject s = sizes.get(i);
            size.add(s.optString("name"));
            ids.add(s.optString("id"));
            stock.add(String.valueOf(s.optInt("stock")));
            imgs.add(images.isEmpty() ? "" : images.get(Math.min(i, images.size() - 1)));
            rate.add(String.valueOf(s.optInt("rate")));
            discount.add(String.valueOf(s.optInt("discount")));
        }
        return obj("Size", String.join("/", size), "Sizeid", String.join("/", ids), "Quantity", String.join("/", stock),
                "Images", String.join("/", imgs), "ProductColorRate", String.join("/", rate),
                "ProductColorDiscount", String.join("/", discount), "Description", p.optString("description"));
    }

    /** Adds one cart line: "ok", "created" when the line is already there, else an error text. */
    private String addToCart(String userId, String pid, String qtyText, String sizeId, String colourId) throws JSONException {
        pid = pid.trim();
        int qty = num(qtyText, 0);
        JSONObject p = product(pid), colour = colourOf(p, colourId.trim()), size = sizeOf(colour, sizeId.trim());
        if (user(userId) == null) return "Please login again";
        if (p == null) return "Product not found";
        if (colour == null) return "Colour not available";
        if (size == null) return "Size not available";
        if (qty < 1) return "Invalid quantity";
        Predicate<JSONObject> same = cartLine(userId, pid, size.optString("id"), colour.optString("colorid"));
        if (find("carts", same) != null) return "created";
        table("carts").put(obj("UserId", userId, "pid", pid, "Size", size.optString("id"),
                "Color", colour.optString("colorid"), "qty", String.valueOf(qty)));
        return "ok";
    }

    /** E23: the user's cart lines joined with the catalogue. */
    private JSONArray cart(String userId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : cartOf(userId)) {
            JSONObject p = product(c.optString("pid")), colour = colourOf(p, c.optString("Color"));
            JSONObject size = sizeOf(colour, c.optString("Size"));
            if (size == null) continue;
            out.put(obj("ProductId", p.optInt("productid"), "productname", p.optString("productname"),
                    "sizename", size.optString("name"), "size", size.optString("id"),
                    "color", colourImage(colour.optString("colorid")), "colorid", colour.optString("colorid"),
                    "qty", c.optString("qty"), "rate", String.valueOf(size.optInt("rate")),
                    "discount", String.valueOf(size.optInt("discount")), "image", firstImage(p),
                    "stock", String.valueOf(size.optInt("stock"))));
        }
        return out;
    }

    /** Search suggestions: matching products, then categories, then brands. */
    private JSONArray suggestions(String q) throws JSONException {
        JSONArray out = new JSONArray();
        if (q.isBlank()) return out;
        for (JSONObject p : products(p -> lower(p.optString("productname")).contains(q))) {
            out.put(obj("Id", p.optString("productid"), "Name", p.optString("productname"), "Type", "Product",
                    "mid", p.optString("categoryid")));
        }
        String[][] kinds = {{"categories", "MainCategoryid", "MainCategoryName", "Category"}, {"brands", "brandid", "brandName", "Brand"}};
        for (String[] k : kinds) for (JSONObject x : rows(k[0], x -> lower(x.optString(k[2])).contains(q))) {
            out.put(obj("Id", x.optString(k[1]), "Name", x.optString(k[2]), "Type", k[3], "mid", "0"));
        }
        return out;
    }

    private Reply createUser(JSONObject b) throws JSONException {
        String mobile = b.optString("MobileNumber").trim();
        if (mobile.isEmpty()) return text("Please enter the mobile number");
        if (userByMobile(mobile) != null) return text("Mobile Number Already Exist");
        int id = nextId("users", "UserId", 1);
        JSONObject u = obj("UserId", String.valueOf(id));
        for (String k : new String[] {"Name", "MobileNumber", "password", "Groupid", "State", "District", "City",
                "Address", "ZipCode", "EmailId", "gst"}) {
            u.put(k, b.optString(k).trim());
        }
        if (u.optString("Groupid").isEmpty()) u.put("Groupid", "1");
        u.put("rcode", "frim" + (1000 + id));
        u.put("referredBy", b.optString("rcode"));
        table("users").put(u);
        return text("OK");
    }
}
