// A stand-in for the school's web server, which can't be had: it answers the app's actions
// (form field or query "smgt-json-api") over HTTPS for the five host names in stubs/server/hosts,
// computing every reply from the school's data for the calling user.
//
// Start from the project root:  java stubs/server/SchoolServer.java
// The app's JVM reaches it with -Djdk.net.hosts.file=stubs/server/hosts
//   -Djavax.net.ssl.trustStore=target/stub-server/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit
//
// Data: stubs/server/data/*.json (merged). Dates there are fixed ("2026-03-10"), days from the start
// day ("-12d", "+0d") or a day of a month counted from the start month ("M-1/20" = the 20th of last
// month). Attendance "days" strings hold one letter per day of the month: P Present, A Absent,
// L Late, H Holiday, "." no record.
// Files: stubs/server/files/ (tracked) and target/stub-server/files/ (pictures made at start,
// uploads, PDFs), both served under https://school.example/files/. What actions change lives in memory.
// Letters A-Y at the actions are their sections in shared/jobs.md, section 3.
// menu-accessrigths carries no user: it answers for the user of the latest token-checked request,
// or the user marked "signed_in" before any.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchoolServer {

    static final Path DATA = Path.of("stubs/server/data"), FILES = Path.of("stubs/server/files");
    static final Path OUT = Path.of("target/stub-server"), OUT_FILES = OUT.resolve("files");
    static final String BASE = "https://school.example/files/", PASS = "changeit";
    static final String HOSTS = "dns:api.example,dns:portal.example,dns:school-portal.example,dns:school.example,dns:school-api.example";
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy-MM-dd"), DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter TIME12 = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    static final LocalDate START = LocalDate.now();

    static final Map<String, Object> db = new LinkedHashMap<>();
    // "user|type|id" of read notices, holidays and messages; "user|id" of deleted messages
    static final Set<String> read = new HashSet<>(), deleted = new HashSet<>();
    static String lastUser;

    record Part(String filename, byte[] data) {}

    record Reply(int code, Map<String, Object> body) {}

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        try (var list = Files.list(DATA)) {
            for (Path f : list.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                db.putAll(map(Json.parse(Files.readString(f))));
            }
        }
        Files.createDirectories(OUT_FILES);
        makeCertificate();
        makePictures();
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            System.err.println("Port 443 on 127.0.0.1 is already in use (is a school stand-in already running?)");
            System.exit(1);
            return;
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(OUT.resolve("server.p12"))) {
            ks.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", SchoolServer::serve);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("school stand-in ready on https://127.0.0.1:443");
    }

    // ---- setup ----

    static void makeCertificate() throws Exception {
        Path ks = OUT.resolve("server.p12"), crt = OUT.resolve("server.crt"), ts = OUT.resolve("truststore.p12");
        if (!Files.exists(ks)) {
            Files.deleteIfExists(crt);
            Files.deleteIfExists(ts);
            keytool("-genkeypair", "-alias", "school", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=school.example", "-ext", "SAN=" + HOSTS, "-keystore", ks.toString(),
                    "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
        }
        if (!Files.exists(crt)) {
            keytool("-exportcert", "-rfc", "-alias", "school", "-keystore", ks.toString(), "-storepass", PASS, "-file", crt.toString());
        }
        if (!Files.exists(ts)) {
            keytool("-importcert", "-noprompt", "-alias", "school", "-file", crt.toString(), "-keystore", ts.toString(),
                    "-storetype", "PKCS12", "-storepass", PASS);
        }
    }

    static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString()));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool failed: " + out);
        }
    }

    // Plain coloured PNGs for the pictures the data names and for the menu icons
    static void makePictures() throws IOException {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> u : rows("users")) names.add(s(u, "image"));
        for (Map<String, Object> r : rows("routes")) names.add(s(r, "avatar"));
        for (Map<String, Object> m : rows("menu")) names.add("icons/" + s(m, "page_link") + ".png");
        for (String name : names) {
            if (name == null || file(name) != null) continue;
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
            g.fillRect(0, 0, 64, 64);
            g.setColor(Color.WHITE);
            g.fillOval(16, 16, 32, 32);
            g.dispose();
            Path f = OUT_FILES.resolve(name);
            Files.createDirectories(f.getParent());
            ImageIO.write(img, "png", f.toFile());
        }
    }

    // ---- HTTP ----

    static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("GET") && path.startsWith("/files/")) {
                sendFile(ex, path.substring(7));
                return;
            }
            if (!ex.getRequestMethod().equals("POST")) {
                send(ex, 404, fail("Not found"));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            Map<String, Part> parts = new HashMap<>();
            if (type.startsWith("multipart/form-data")) {
                multipart(body, type, p, parts);
            } else {
                p.putAll(form(new String(body, StandardCharsets.UTF_8)));
            }
            String action = p.getOrDefault("smgt-json-api", "");
            Reply r;
            synchronized (db) {
                r = handle(action, p, parts);
            }
            System.out.println(action + " " + userId(p) + " -> " + r.code() + " status " + r.body().get("status"));
            send(ex, r.code(), r.body());
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, fail("Server error"));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, Map<String, Object> body) throws IOException {
        byte[] b = Json.write(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }

    static void sendFile(HttpExchange ex, String name) throws IOException {
        Path f = file(name);
        if (f == null) {
            send(ex, 404, fail("No such file"));
            return;
        }
        String n = name.toLowerCase(Locale.ROOT), ext = n.substring(n.lastIndexOf('.') + 1);
        String type = switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "gif" -> "image/gif";
            case "webp" -> "image/webp";
            case "pdf" -> "application/pdf";
            case "txt" -> "text/plain; charset=UTF-8";
            case "doc" -> "application/msword";
            case "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "xls" -> "application/vnd.ms-excel";
            case "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case "ppt" -> "application/vnd.ms-powerpoint";
            case "pptx" -> "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            default -> "application/octet-stream";
        };
        byte[] b = Files.readAllBytes(f);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
    }

    // A served file: tracked ones first, then made ones; nothing outside the two folders
    static Path file(String name) {
        for (Path dir : List.of(FILES, OUT_FILES)) {
            Path f = dir.resolve(name).normalize();
            if (f.startsWith(dir) && Files.isRegularFile(f)) return f;
        }
        return null;
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    // Text parts go to p, file parts (those with a filename) to files
    static void multipart(byte[] body, String type, Map<String, String> p, Map<String, Part> files) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) return;
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(all, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < all.length && all[start] == '-' && all[start + 1] == '-') break;
            int headEnd = indexOf(all, gap, start), next = headEnd < 0 ? -1 : indexOf(all, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(all, start, headEnd - start, StandardCharsets.UTF_8);
            String name = attr(head, "name"), filename = attr(head, "filename");
            byte[] data = Arrays.copyOfRange(all, headEnd + 4, next);
            if (name != null && filename != null) files.put(name, new Part(filename, data));
            else if (name != null) p.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- actions ----

    static String userId(Map<String, String> p) {
        for (String k : List.of("current_user", "user_id", "student_id", "current_user_id")) {
            if (p.get(k) != null) return p.get(k);
        }
        return null;
    }

    static Reply handle(String action, Map<String, String> p, Map<String, Part> files) throws IOException {
        if (action.equals("menu-accessrigths")) return new Reply(200, menu());
        if (action.equals("user-accoutant")) return new Reply(200, editProfile(p));
        Map<String, Object> u = row("users", userId(p));
        String token = p.get("access_token");
        if (u == null || token == null || !token.equals(u.get("token"))) {
            boolean upload = action.equals("submit-homework") || action.equals("profile_image_update");
            return new Reply(upload ? 401 : 200, fail("Invalid access token"));
        }
        lastUser = s(u, "id");
        // the two uploads answer a bad request with an HTTP error, as the app looks only at that
        if (action.equals("profile_image_update")) return uploadImage(u, files.get("image"), p.get("name"));
        if (action.equals("submit-homework")) return submitHomework(u, row("homework", p.get("homework_id")), files.get("file"));
        Map<String, Object> body = switch (action) {
            case "unread-list" -> list(unread(u));
            case "check-status" -> markRead(u, Objects.toString(p.get("type"), ""), Objects.toString(p.get("type_id"), ""));
            case "view-profile" -> ok(profile(u));
            case "class-routin" -> ok(List.of(routine(u)));
            case "examlist" -> dated(exams(u));
            case "student-result" -> list(results(u));
            case "translate_result_pdf" -> resultPdf(u, row("exams", p.get("exam_id")));
            case "fee-type-listing" -> list(invoices(u));
            case "translate-invoice-pdf" -> invoicePdf(u, row("invoices", p.get("fees_pay_id")));
            case "holiday-listing" -> dated(holidays());
            case "notice-list" -> dated(notices(u));
            case "subject-listing" -> list(subjects(u));
            case "view-student-subjectwise-attandance" -> attendance(u, true);
            case "view-student-attandance" -> attendance(u, false);
            case "student-listing" -> list(classmates(u));
            case "teacher-listing" -> list(teachers(u));
            case "transport-list" -> list(routes());
            case "book-listing" -> list(books(u));
            case "hostel-listing" -> list(hostels());
            case "room-listing" -> list(rooms(p.get("hostel_id")));
            case "bed-listing" -> list(beds(p.get("room_id")));
            case "virtualclass-list" -> list(virtualClasses(u));
            case "homework-listing" -> dated(homework(u));
            case "inbox-listing" -> list(inbox(u));
            case "delete-message" -> deleteMessages(u, Objects.toString(p.get("message_id"), ""));
            case "payment-listing" -> list(payments(u));
            default -> fail("Unknown action");
        };
        return new Reply(200, body);
    }

    // A (no user in the request): see the top comment
    static Map<String, Object> menu() {
        Map<String, Object> u = row("users", lastUser);
        if (u == null) {
            u = rows("users").stream().filter(r -> Boolean.TRUE.equals(r.get("signed_in"))).findFirst().orElseThrow();
        }
        List<?> deny = (List<?>) u.get("deny");
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> m : rows("menu")) {
            String link = s(m, "page_link");
            items.add(obj("id", m.get("id"), "menu_title", m.get("title"), "page_link", link,
                    "flag", !deny.contains(link), "app_icone", BASE + "icons/" + link + ".png"));
        }
        // a user with no right at all gets none: status "0" (the app reads language and message first)
        if (rows("menu").stream().allMatch(m -> deny.contains(m.get("page_link")))) {
            return obj("status", "0", "language", u.get("language"), "message", "No access rights for " + u.get("name"));
        }
        return obj("status", "1", "language", u.get("language"), "message", "Access rights of " + u.get("name"), "resource", items);
    }

    // B: notifications whose item the user sees and has not read, newest first
    static List<Object> unread(Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : rows("notifications")) {
            String type = s(n, "type"), ref = s(n, "ref");
            Map<String, Object> item = item(u, type, ref);
            if (item == null || read.contains(u.get("id") + "|" + type + "|" + ref)) continue;
            String[] at = s(n, "at").split(" ");
            boolean msg = type.equals("message");
            out.add(obj("notification_type", type, "notification_id", n.get("id"),
                    "notification_title", item.get(msg ? "subject" : "title"),
                    "notification_description", item.get(msg ? "body" : type.equals("notice") ? "content" : "description"),
                    "notification_date", ymd(at[0]) + " " + at[1],
                    "message_from", msg ? name(s(item, "from")) : "",
                    "start_date", ymd(item.get(msg ? "date" : "start"))));
        }
        out.sort(Comparator.comparing((Map<String, Object> m) -> s(m, "notification_date")).reversed());
        return new ArrayList<>(out);
    }

    // The notice, holiday or message a user can see, else null
    static Map<String, Object> item(Map<String, Object> u, String type, String id) {
        switch (type) {
            case "holiday":
                return row("holidays", id);
            case "notice":
                Map<String, Object> n = row("notices", id);
                return n != null && sees(u, n) ? n : null;
            case "message":
                Map<String, Object> m = row("messages", id);
                boolean mine = m != null && ((List<?>) m.get("to")).contains(s(u, "id")) && !deleted.contains(u.get("id") + "|" + id);
                return mine ? m : null;
            default:
                return null;
        }
    }

    static boolean sees(Map<String, Object> u, Map<String, Object> notice) {
        String f = s(notice, "for"), c = s(notice, "class");
        return (f.equals("all") || f.equals(u.get("role"))) && (c.equals("all") || c.equals(u.get("class")));
    }

    // C: type_id is a notification id, a notice/holiday id or an inbox id ("<user>-<message>")
    static Map<String, Object> markRead(Map<String, Object> u, String type, String id) {
        String ref = null;
        for (Map<String, Object> n : rows("notifications")) {
            if (id.equals(n.get("id")) && type.equalsIgnoreCase(s(n, "type"))) ref = s(n, "ref");
        }
        if (ref == null) {
            ref = type.equalsIgnoreCase("message") ? id.substring(id.indexOf('-') + 1) : id;
            if (type.equalsIgnoreCase("message") && !id.startsWith(u.get("id") + "-")) ref = null;
        }
        type = type.toLowerCase(Locale.ROOT);
        if (ref == null || item(u, type, ref) == null) return fail("Unknown item");
        read.add(u.get("id") + "|" + type + "|" + ref);
        return obj("status", "1", "message", "Marked as read");
    }

    // D
    static Map<String, Object> profile(Map<String, Object> u) {
        List<Object> parents = new ArrayList<>();
        for (Object id : (List<?>) u.get("parents")) {
            Map<String, Object> p = row("users", (String) id);
            parents.add(obj("name", p.get("name"), "relation", p.get("relation"), "image", url(s(p, "image"))));
        }
        return obj("image", url(s(u, "image")), "email", u.get("email"), "username", u.get("username"), "class", className(u),
                "city", u.get("city"), "address", u.get("address"), "phone", u.get("phone"), "state", u.get("state"),
                "name", u.get("name"), "parents", parents);
    }

    // E (no token is sent)
    static Map<String, Object> editProfile(Map<String, String> p) {
        Map<String, Object> u = row("users", p.get("current_user_id"));
        if (u == null || !"student".equals(u.get("role"))) return fail("Unknown user");
        String pass = p.getOrDefault("password", ""), current = p.getOrDefault("current_pass", "");
        if (!pass.equals(p.getOrDefault("conform_pass", ""))) return fail("Passwords must match");
        if (!pass.isEmpty()) {
            // a repeated request (client retry) finds the new password already set
            boolean repeat = pass.equals(u.get("password")) && current.equals(u.get("old_password"));
            if (!repeat && !current.equals(u.get("password"))) return fail("Current password is wrong");
            u.put("old_password", repeat ? u.get("old_password") : u.get("password"));
            u.put("password", pass);
        }
        String[][] fields = {{"address", "address"}, {"city_name", "city"}, {"phone", "phone"}, {"email", "email"}, {"state_name", "state"}};
        for (String[] f : fields) {
            if (p.get(f[0]) != null) u.put(f[1], p.get(f[0]));
        }
        return obj("status", "1", "message", "Profile updated successfully");
    }

    // F: the picture view-profile answers with from now on
    static Reply uploadImage(Map<String, Object> u, Part img, String pickedName) throws IOException {
        if (img == null || img.data().length == 0) return new Reply(400, fail("No image given"));
        u.put("image", store("avatars/upload-" + u.get("id") + "-" + System.currentTimeMillis(), img, pickedName));
        return new Reply(200, obj("status", "1", "message", "Profile image updated"));
    }

    // G: replaces an earlier submission of the same homework
    static Reply submitHomework(Map<String, Object> u, Map<String, Object> hw, Part file) throws IOException {
        if (hw == null || !hw.get("class").equals(u.get("class"))) return new Reply(404, fail("Unknown homework"));
        if (file == null || file.data().length == 0) return new Reply(400, fail("No file given"));
        String name = store("submissions/" + u.get("id") + "-" + hw.get("id") + "-" + System.currentTimeMillis(), file, null);
        List<Map<String, Object>> subs = rows("submissions");
        subs.removeIf(s -> s.get("homework").equals(hw.get("id")) && s.get("student").equals(u.get("id")));
        subs.add(obj("homework", hw.get("id"), "student", u.get("id"), "file", name, "date", LocalDate.now().format(YMD)));
        return new Reply(200, obj("status", "1", "message", "Homework submitted"));
    }

    // Writes an upload under target/stub-server/files/<base><ext> and returns its relative name
    static String store(String base, Part part, String altName) throws IOException {
        String ext = "";
        for (String n : Arrays.asList(part.filename(), altName)) {
            if (ext.isEmpty() && n != null && n.matches(".*\\.[A-Za-z0-9]{1,5}")) ext = n.substring(n.lastIndexOf('.')).toLowerCase(Locale.ROOT);
        }
        byte[] d = part.data();
        if (ext.isEmpty()) ext = d.length > 3 && d[0] == (byte) 0x89 && d[1] == 'P' ? ".png" : d.length > 3 && d[0] == (byte) 0xff ? ".jpg" : ".bin";
        Path f = OUT_FILES.resolve(base + ext);
        Files.createDirectories(f.getParent());
        Files.write(f, d);
        return base + ext;
    }

    // H: one routine, for the user's class and section
    static Map<String, Object> routine(Map<String, Object> u) {
        String cls = className(u), sec = s(u, "section");
        Map<String, Object> r = obj("class", cls, "section", sec);
        for (String day : DAYS) {
            List<Object> periods = null;
            for (Map<String, Object> t : rows("timetable")) {
                if (!t.get("class").equals(u.get("class")) || !t.get("section").equals(sec) || !t.get("day").equals(day)) continue;
                periods = new ArrayList<>();
                for (Object o : (List<?>) t.get("periods")) {
                    List<?> pr = (List<?>) o;
                    periods.add(obj("class", cls, "section", sec, "day", day, "subject", row("subjects", (String) pr.get(0)).get("name"),
                            "start_time", time12(pr.get(1)), "end_time", time12(pr.get(2)), "start_at", pr.get(1), "end_at", pr.get(2),
                            "join_meeting_link", ""));
                }
            }
            r.put(day, periods);
        }
        return r;
    }

    // I
    static List<Object> exams(Map<String, Object> u) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> e : rows("exams")) {
            if (!e.get("class").equals(u.get("class"))) continue;
            out.add(obj("exam_id", e.get("id"), "exam_name", e.get("name"), "exam_comment", e.get("comment"),
                    "exam_start_date", ymd(e.get("start")), "exam_end_date", ymd(e.get("end"))));
        }
        return out;
    }

    // J
    static List<Object> results(Map<String, Object> u) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> e : rows("exams")) {
            Map<String, Object> r = result(u, e);
            if (r != null) out.add(r);
        }
        return out;
    }

    // One exam's result from the marks held, or null when the user has none in it
    static Map<String, Object> result(Map<String, Object> u, Map<String, Object> exam) {
        List<Object> subjects = new ArrayList<>();
        int total = 0, max = num(exam, "max_marks"), passMark = num(exam, "pass_marks");
        double points = 0;
        boolean pass = true;
        for (Map<String, Object> m : rows("marks")) {
            if (!m.get("exam").equals(exam.get("id")) || !m.get("student").equals(u.get("id"))) continue;
            int marks = num(m, "marks");
            Map<String, Object> g = grade(marks * 100 / max);
            total += marks;
            points += ((Number) g.get("point")).doubleValue();
            pass &= marks >= passMark;
            subjects.add(obj("subject", row("subjects", s(m, "subject")).get("name"), "obtained_marks", String.valueOf(marks),
                    "grade", g.get("name"), "grade_comment", g.get("comment"), "marks_id", m.get("id"),
                    "pass_fail_status", marks >= passMark ? "Pass" : "Fail"));
        }
        if (subjects.isEmpty()) return null;
        return obj("exam", exam.get("name"), "exam_id", Integer.valueOf(s(exam, "id")), "total_marks", total,
                "outof_mark", max * subjects.size(), "GPA", Math.round(points / subjects.size() * 100) / 100.0,
                "result_status", pass ? "Pass" : "Fail", "subject", subjects);
    }

    static Map<String, Object> grade(int percent) {
        return rows("grades").stream().filter(g -> percent >= num(g, "min")).findFirst().orElseThrow();
    }

    // K
    static Map<String, Object> resultPdf(Map<String, Object> u, Map<String, Object> exam) throws IOException {
        Map<String, Object> r = exam == null ? null : result(u, exam);
        if (r == null) return fail("No result for this exam");
        List<String> lines = new ArrayList<>(List.of(s(db.get("school"), "name"), "Exam result: " + r.get("exam"),
                "Student: " + u.get("name") + "   Roll no: " + u.get("roll_no") + "   Class: " + className(u) + "-" + u.get("section"), ""));
        for (Object o : (List<?>) r.get("subject")) {
            Map<?, ?> sub = (Map<?, ?>) o;
            lines.add(sub.get("subject") + ":  " + sub.get("obtained_marks") + " / " + exam.get("max_marks") + "   Grade " + sub.get("grade")
                    + "   " + sub.get("pass_fail_status"));
        }
        lines.addAll(List.of("", "Total: " + r.get("total_marks") + " / " + r.get("outof_mark") + "   GPA: " + r.get("GPA"),
                "Result: " + r.get("result_status")));
        return pdf("pdf/result-" + u.get("id") + "-" + exam.get("id") + ".pdf", lines);
    }

    // L: amounts, paid, due and status computed from the fee types and payments held
    static List<Object> invoices(Map<String, Object> u) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> inv : rows("invoices")) {
            if (inv.get("student").equals(u.get("id"))) out.add(invoice(u, inv));
        }
        return out;
    }

    static Map<String, Object> invoice(Map<String, Object> u, Map<String, Object> inv) {
        List<Object> types = new ArrayList<>(), history = new ArrayList<>();
        int amount = 0, paid = 0;
        for (Object id : (List<?>) inv.get("fee_types")) {
            Map<String, Object> t = row("fee_types", (String) id);
            amount += num(t, "amount");
            types.add(obj("fee_type", t.get("name"), "fees_amount", s(t, "amount"), "number", types.size() + 1));
        }
        for (Map<String, Object> pay : rows("fee_payments")) {
            if (!pay.get("invoice").equals(inv.get("id"))) continue;
            paid += num(pay, "amount");
            history.add(obj("amount", s(pay, "amount"), "paid_by_date", ymd(pay.get("date")), "trasaction_id", pay.get("transaction"),
                    "fees_pay_id", inv.get("id"), "payment_history_id", pay.get("id"), "created_by", pay.get("by"),
                    "payment_method", pay.get("method")));
        }
        String status = paid == 0 ? "Not Paid" : paid >= amount ? "Fully Paid" : "Partially Paid";
        Map<?, ?> school = (Map<?, ?>) db.get("school");
        return obj("amount", String.valueOf(amount), "year", String.valueOf(day(inv.get("date")).getYear()), "section", u.get("section"),
                "class", className(u), "roll_no", u.get("roll_no"), "payment_status", status, "fees_paid_amount", String.valueOf(paid),
                "dueamount", Math.max(amount - paid, 0), "paid_by_date", ymd(inv.get("date")), "smgt_school_name", school.get("name"),
                "smgt_school_address", school.get("address"), "smgt_contact_number", school.get("phone"),
                "std_name_number", u.get("name") + " (" + u.get("roll_no") + ")", "std_address", u.get("address"), "std_zip_code", u.get("zip"),
                "std_state_name", u.get("state"), "std_country_name", u.get("country"), "fee_type", types, "histry", history);
    }

    // M
    static Map<String, Object> invoicePdf(Map<String, Object> u, Map<String, Object> inv) throws IOException {
        if (inv == null || !inv.get("student").equals(u.get("id"))) return fail("No such invoice");
        Map<String, Object> i = invoice(u, inv);
        String c = s(u, "currency");
        List<String> lines = new ArrayList<>(List.of(s(i, "smgt_school_name"), s(i, "smgt_school_address") + "   " + i.get("smgt_contact_number"),
                "Invoice " + inv.get("id") + "   Issued " + i.get("paid_by_date") + "   " + i.get("payment_status"),
                "Student: " + i.get("std_name_number") + "   Class: " + i.get("class") + "-" + i.get("section"),
                i.get("std_address") + ", " + i.get("std_zip_code") + ", " + i.get("std_state_name") + ", " + i.get("std_country_name"), "", "Fees:"));
        for (Object o : (List<?>) i.get("fee_type")) {
            Map<?, ?> t = (Map<?, ?>) o;
            lines.add(t.get("number") + ". " + t.get("fee_type") + "   " + c + " " + t.get("fees_amount"));
        }
        lines.add("Payments:");
        for (Object o : (List<?>) i.get("histry")) {
            Map<?, ?> h = (Map<?, ?>) o;
            lines.add(h.get("paid_by_date") + "   " + h.get("payment_method") + "   " + c + " " + h.get("amount") + "   " + h.get("trasaction_id"));
        }
        lines.addAll(List.of("", "Total: " + c + " " + i.get("amount") + "   Paid: " + c + " " + i.get("fees_paid_amount")
                + "   Due: " + c + " " + i.get("dueamount")));
        return pdf("pdf/invoice-" + inv.get("id") + ".pdf", lines);
    }

    // N
    static List<Object> holidays() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> h : rows("holidays")) {
            LocalDate a = day(h.get("start")), b = day(h.get("end"));
            out.add(obj("holiday_id", h.get("id"), "holiday_title", h.get("title"), "description", h.get("description"),
                    "start_date", a.format(YMD), "end_date", b.format(YMD), "start_month", mm(a), "start_year", yyyy(a),
                    "end_month", mm(b), "end_year", yyyy(b), "Status", "1"));
        }
        return out;
    }

    // O
    static List<Object> notices(Map<String, Object> u) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> n : rows("notices")) {
            if (!sees(u, n)) continue;
            LocalDate a = day(n.get("start")), b = day(n.get("end"));
            Map<String, Object> cls = row("classes", s(n, "class"));
            out.add(obj("notice_id", Integer.valueOf(s(n, "id")), "notice_title", n.get("title"), "notice_content", n.get("content"),
                    "notice_for", n.get("for"), "standard", cls == null ? "All" : cls.get("name"), "start_date", a.format(YMD),
                    "end_date", b.format(YMD), "start_month", mm(a), "start_year", yyyy(a), "end_month", mm(b), "end_year", yyyy(b),
                    "Status", "1"));
        }
        return out;
    }

    // P
    static List<Object> subjects(Map<String, Object> u) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : rows("subjects")) {
            if (!s.get("class").equals(u.get("class"))) continue;
            String syllabus = s(s, "syllabus");
            out.add(obj("id", Integer.valueOf(s(s, "id")), "subject_name", s.get("name"), "teacher", name(s(s, "teacher")),
                    "syllabus_url", syllabus.isEmpty() ? "" : BASE + syllabus, "class", className(u)));
        }
        return out;
    }

    // Q (subject-wise) and the daily list; both under "result". A holiday is the school's, so the
    // subject-wise list holds each holiday once, with no subject (the app counts it for every subject)
    static Map<String, Object> attendance(Map<String, Object> u, boolean bySubject) {
        List<Object> out = new ArrayList<>();
        Set<LocalDate> holidays = new HashSet<>();
        for (Map<String, Object> a : rows(bySubject ? "subject_attendance" : "attendance")) {
            if (!a.get("student").equals(u.get("id"))) continue;
            LocalDate first = START.withDayOfMonth(1).plusMonths(Integer.parseInt(s(a, "month").substring(1)));
            String days = s(a, "days");
            for (int i = 0; i < days.length() && i < first.lengthOfMonth(); i++) {
                String status = switch (days.charAt(i)) {
                    case 'P' -> "Present";
                    case 'A' -> "Absent";
                    case 'L' -> "Late";
                    case 'H' -> "Holiday";
                    default -> null;
                };
                if (status == null) continue;
                LocalDate d = first.plusDays(i);
                if (!bySubject) {
                    out.add(obj("attendance_date", d.format(DMY), "status", status));
                    continue;
                }
                boolean holiday = status.equals("Holiday");
                if (holiday && !holidays.add(d)) continue;
                out.add(obj("subject", holiday ? null : row("subjects", s(a, "subject")).get("name"),
                        "subject_id", holiday ? null : Integer.valueOf(s(a, "subject")),
                        "attendance_date", d.format(DMY), "day", weekday(d), "status", status));
            }
        }
        return out.isEmpty() ? fail("No attendance records") : obj("status", "1", "result", out);
    }

    // R: the user's class and section, the user included
    static List<Object> classmates(Map<String, Object> u) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : rows("users")) {
            if (!"student".equals(s.get("role")) || !s.get("class").equals(u.get("class")) || !s.get("section").equals(u.get("section"))) continue;
            out.add(obj("name", s.get("name"), "rollno", s.get("roll_no"), "email", s.get("email"), "image", url(s(s, "image")),
                    "class", className(s)));
        }
        return out;
    }

    // S: those who teach the user's class
    static List<Object> teachers(Map<String, Object> u) {
        List<Object> out = new ArrayList<>();
        Set<Object> seen = new HashSet<>();
        for (Map<String, Object> s : rows("subjects")) {
            if (!s.get("class").equals(u.get("class")) || !seen.add(s.get("teacher"))) continue;
            Map<String, Object> t = row("users", s(s, "teacher"));
            out.add(obj("name", t.get("name"), "email", t.get("email"), "image", url(s(t, "image"))));
        }
        return out;
    }

    // T
    static List<Object> routes() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows("routes")) {
            out.add(obj("transport_id", r.get("id"), "route_name", r.get("name"), "route_description", r.get("description"),
                    "route_fare", r.get("fare"), "number_of_vehicle", r.get("vehicles"), "vehicle_reg_num", r.get("reg"),
                    "driver_name", r.get("driver"), "driver_phone_num", r.get("phone"), "driver_address", r.get("address"),
                    "smgt_user_avatar", url(s(r, "avatar"))));
        }
        return out;
    }

    // U: books issued to the user
    static List<Object> books(Map<String, Object> u) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> i : rows("book_issues")) {
            if (!i.get("student").equals(u.get("id"))) continue;
            Map<String, Object> b = row("books", s(i, "book"));
            out.add(obj("book_name", b.get("name"), "author", b.get("author"), "issue_date", ymd(i.get("issued")), "return_date", ymd(i.get("due"))));
        }
        return out;
    }

    // V, W, X: counts and availability computed from the beds
    static List<Object> hostels() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> h : rows("hostels")) {
            List<Object> rooms = rooms(s(h, "id"));
            int beds = 0;
            for (Object r : rooms) beds += beds(s((Map<?, ?>) r, "room_id")).size();
            out.add(obj("hostel_id", h.get("id"), "hostel_name", h.get("name"), "hostel_type", h.get("type"),
                    "Description", h.get("description"), "room_count", String.valueOf(rooms.size()), "bed_count", String.valueOf(beds)));
        }
        return out;
    }

    static List<Object> rooms(String hostelId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows("rooms")) {
            if (!r.get("hostel").equals(hostelId)) continue;
            List<Object> beds = beds(s(r, "id"));
            boolean free = beds.stream().anyMatch(b -> "Available".equals(((Map<?, ?>) b).get("availability")));
            out.add(obj("room_id", r.get("id"), "room_unique_id", r.get("unique_id"), "room_category", r.get("category"),
                    "beds_capacity", String.valueOf(beds.size()), "availability", free ? "Available" : "Occupied",
                    "room_description", r.get("description"), "hostel_name", row("hostels", hostelId).get("name")));
        }
        return out;
    }

    static List<Object> beds(String roomId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : rows("beds")) {
            if (!b.get("room").equals(roomId)) continue;
            Map<String, Object> room = row("rooms", roomId);
            out.add(obj("bed_id", Integer.valueOf(s(b, "id")), "bed_unique_id", b.get("unique_id"), "room_id", roomId,
                    "availability", b.get("occupant") == null ? "Available" : "Occupied", "bed_description", b.get("description"),
                    "hostel_name", row("hostels", s(room, "hostel")).get("name")));
        }
        return out;
    }

    // Y
    static List<Object> virtualClasses(Map<String, Object> u) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> v : rows("virtual_classes")) {
            if (!v.get("class").equals(u.get("class")) || !v.get("section").equals(u.get("section"))) continue;
            Map<String, Object> sub = row("subjects", s(v, "subject"));
            LocalDate d = day(v.get("date"));
            out.add(obj("subject", sub.get("name"), "topic", v.get("topic"), "class_section", className(u) + "-" + u.get("section"),
                    "teacher", name(s(sub, "teacher")), "start_date", d.format(YMD), "start_time", time12(v.get("start")),
                    "end_date", d.format(YMD), "end_time", time12(v.get("end")), "day", weekday(d), "join_meeting_link", v.get("link")));
        }
        return out;
    }

    // Homework list: status from the submissions held
    static List<Object> homework(Map<String, Object> u) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> h : rows("homework")) {
            if (!h.get("class").equals(u.get("class"))) continue;
            Map<String, Object> sub = rows("submissions").stream()
                    .filter(s -> s.get("homework").equals(h.get("id")) && s.get("student").equals(u.get("id"))).findFirst().orElse(null);
            String status = sub == null ? "Pending" : day(sub.get("date")).isAfter(day(h.get("due"))) ? "Late-Submitte" : "Submitted";
            String doc = s(h, "document");
            out.add(obj("homework_id", Integer.valueOf(s(h, "id")), "title", h.get("title"), "class_name", className(u),
                    "subject", row("subjects", s(h, "subject")).get("name"), "content", h.get("content"), "status", status,
                    "submition_date", ymd(h.get("due")), "created_date", ymd(h.get("created")),
                    "homework_document", doc.isEmpty() ? "" : BASE + doc, "student_homework_document", sub == null ? "" : BASE + sub.get("file")));
        }
        return out;
    }

    // Inbox, newest first; id = "<user>-<message>"
    static List<Object> inbox(Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : rows("messages")) {
            if (item(u, "message", s(m, "id")) == null) continue;
            out.add(obj("id", u.get("id") + "-" + m.get("id"), "message_id", m.get("id"), "message_from", name(s(m, "from")),
                    "subject", m.get("subject"), "description", m.get("body"), "date", ymd(m.get("date")), "attchment", url(s(m, "attachment"))));
        }
        out.sort(Comparator.comparing((Map<String, Object> m) -> s(m, "date")).reversed());
        return new ArrayList<>(out);
    }

    // A message already deleted by this user still counts, so a repeated request succeeds too
    static Map<String, Object> deleteMessages(Map<String, Object> u, String ids) {
        int done = 0;
        for (String id : ids.split(",")) {
            Map<String, Object> m = row("messages", id.trim());
            if (m == null || !((List<?>) m.get("to")).contains(s(u, "id"))) continue;
            deleted.add(u.get("id") + "|" + id.trim());
            done++;
        }
        return done == 0 ? fail("No such message") : obj("status", "1", "message", "Message deleted");
    }

    // Payments: status from the amount paid
    static List<Object> payments(Map<String, Object> u) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : rows("payments")) {
            if (!p.get("student").equals(u.get("id"))) continue;
            int amount = num(p, "amount"), paid = num(p, "paid");
            out.add(obj("payment_id", p.get("id"), "student", u.get("name"), "roll_no", u.get("roll_no"), "class", className(u),
                    "payment_title", p.get("title"), "amount", String.valueOf(amount),
                    "status", paid >= amount ? "Paid" : paid > 0 ? "Part Paid" : "Unpaid", "date", ymd(p.get("date"))));
        }
        return out;
    }

    // ---- PDF ----

    // A one-page PDF 1.4 with the lines in Helvetica; answers with its URL
    static Map<String, Object> pdf(String name, List<String> lines) throws IOException {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 18 TL\n");
        for (String l : lines) {
            String t = l.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
            text.append('(').append(t).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        Path f = OUT_FILES.resolve(name);
        Files.createDirectories(f.getParent());
        Files.write(f, pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        return obj("status", "1", "resource", BASE + name);
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(String table) {
        return (List<Map<String, Object>>) db.getOrDefault(table, new ArrayList<>());
    }

    static Map<String, Object> row(String table, String id) {
        return id == null ? null : rows(table).stream().filter(r -> id.equals(r.get("id"))).findFirst().orElse(null);
    }

    static String s(Object m, String key) {
        Object v = ((Map<?, ?>) m).get(key);
        return v == null ? null : v.toString();
    }

    static int num(Map<String, Object> m, String key) {
        return ((Number) m.get(key)).intValue();
    }

    static String name(String userId) {
        return s(row("users", userId), "name");
    }

    static String className(Map<String, Object> u) {
        return s(row("classes", s(u, "class")), "name");
    }

    static String url(String name) {
        return name == null || name.isEmpty() ? null : BASE + name;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> fail(String message) {
        return obj("status", "0", "message", message);
    }

    static Map<String, Object> ok(Object resource) {
        return obj("status", "1", "resource", resource);
    }

    static Map<String, Object> list(List<Object> items) {
        return items.isEmpty() ? fail("No records found") : ok(items);
    }

    static Map<String, Object> dated(List<Object> items) {
        Map<String, Object> m = list(items);
        if (!items.isEmpty()) m.put("date_formate", s(db.get("school"), "date_formate"));
        return m;
    }

    // "2026-03-10", "-12d" (days from the start day) or "M-1/20" (day of a month from the start month)
    static LocalDate day(Object spec) {
        String s = spec.toString();
        Matcher m = Pattern.compile("M([+-]\\d+)/(\\d+)").matcher(s);
        if (m.matches()) {
            LocalDate first = START.withDayOfMonth(1).plusMonths(Integer.parseInt(m.group(1)));
            return first.withDayOfMonth(Math.min(Integer.parseInt(m.group(2)), first.lengthOfMonth()));
        }
        if (s.endsWith("d")) return START.plusDays(Integer.parseInt(s.substring(0, s.length() - 1)));
        return LocalDate.parse(s);
    }

    static String ymd(Object spec) {
        return day(spec).format(YMD);
    }

    static String mm(LocalDate d) {
        return String.format("%02d", d.getMonthValue());
    }

    static String yyyy(LocalDate d) {
        return String.valueOf(d.getYear());
    }

    static String weekday(LocalDate d) {
        return d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    static String time12(Object hhmm) {
        return LocalTime.parse(hhmm.toString()).format(TIME12);
    }

    // A small JSON reader and writer (objects keep their key order)
    static final class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        static Object parse(String s) {
            Json j = new Json(s);
            Object v = j.value();
            j.ws();
            if (j.i != s.length()) throw j.error();
            return v;
        }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                char end = c == '{' ? '}' : ']';
                ws();
                if (s.charAt(i) == end) {
                    i++;
                } else {
                    do {
                        if (c == '{') {
                            ws();
                            String k = str();
                            ws();
                            expect(':');
                            m.put(k, value());
                        } else {
                            l.add(value());
                        }
                        ws();
                    } while (s.charAt(i++) == ',');
                    if (s.charAt(i - 1) != end) throw error();
                }
                return c == '{' ? m : l;
            }
            if (c == '"') return str();
            for (Object lit : new Object[]{true, false, null}) {
                if (s.startsWith(String.valueOf(lit), i)) {
                    i += String.valueOf(lit).length();
                    return lit;
                }
            }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(st, i);
            if (n.isEmpty()) throw error();
            return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
        }

        String str() {
            expect('"');
            StringBuilder b = new StringBuilder();
            char c;
            while ((c = s.charAt(i++)) != '"') {
                if (c == '\\') {
                    c = s.charAt(i++);
                    switch (c) {
                        case 'n' -> c = '\n';
                        case 't' -> c = '\t';
                        case 'r' -> c = '\r';
                        case 'b' -> c = '\b';
                        case 'f' -> c = '\f';
                        case 'u' -> {
                            c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                            i += 4;
                        }
                        default -> { }
                    }
                }
                b.append(c);
            }
            return b.toString();
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        void expect(char c) {
            if (s.charAt(i++) != c) throw error();
        }

        RuntimeException error() {
            return new IllegalArgumentException("bad JSON near character " + i);
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        static void write(StringBuilder b, Object v) {
            if (v instanceof Map<?, ?> m) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    b.append(sep);
                    write(b, e.getKey().toString());
                    b.append(':');
                    write(b, e.getValue());
                    sep = ",";
                }
                b.append('}');
            } else if (v instanceof Collection<?> c) {
                b.append('[');
                String sep = "";
                for (Object o : c) {
                    b.append(sep);
                    write(b, o);
                    sep = ",";
                }
                b.append(']');
            } else if (v instanceof String str) {
                b.append('"');
                for (char ch : str.toCharArray()) {
                    if (ch == '"' || ch == '\\') b.append('\\').append(ch);
                    else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
                    else b.append(ch);
                }
                b.append('"');
            } else {
                b.append(v);
            }
        }
    }
}
