/*
 * Stand-in for the quiz.mu quiz API server (<API_URL_MAIN>/php/_api/_wp7_khse/...), which can't be had here.
 * Plain JDK, started on its own with   java stubs/QuizApiStub.java [port]   or in-process by the tests.
 * It answers the calls the app makes, in the formats the app parses: members, tests, results, likes, comments and
 * feedback are kept in memory; the questions and the banner come from stubs/questions.txt; the pictures it hands
 * out are plain placeholder PNGs of one colour a kind (banner orange, question image blue, avatars teal) that it
 * serves itself under /img/.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class QuizApiStub {
    static final String API_PATH = "/php/_api/_wp7_khse";

    static class Question {
        String id, text, explanation = "", book = "", rightId;
        boolean image;
        List<String[]> answers = new ArrayList<>();
    }

    static class Member {
        String id, email, pass;
        int lastCount, lastRight;
    }

    final HttpServer server;
    final String base;
    final List<Question> bank = new ArrayList<>();
    String[] banner;
    final Map<String, Member> membersByEmail = new HashMap<>();
    final Map<String, Member> membersById = new HashMap<>();
    final Map<String, List<Question>> tests = new HashMap<>();
    final Map<String, Set<String>> likes = new HashMap<>();
    final Map<String, List<String[]>> comments = new HashMap<>();
    /** every call received, as "script?query" */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    int nextId = 1001;

    public QuizApiStub(int port, String bankFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(bankFile), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            Question last = bank.isEmpty() ? null : bank.get(bank.size() - 1);
            switch (f[0]) {
                case "B": banner = f; break;
                case "Q":
                    Question q = new Question();
                    q.id = f[1];
                    q.text = f[2];
                    q.image = f[3].equals("img");
                    bank.add(q);
                    break;
                case "A":
                    last.answers.add(new String[]{f[1], f[2]});
                    if (f[3].equals("1")) last.rightId = f[1];
                    break;
                case "X":
                    last.explanation = f[1];
                    last.book = f[2];
                    break;
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    /** the address the app's setting quiz.api.url takes: the app adds "/php/..." to it */
    public String url() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        byte[] body;
        String type = "text/plain; charset=utf-8";
        if (path.startsWith("/img/")) {
            body = placeholderPng(path);
            type = "image/png";
        } else {
            String script = path.substring(path.indexOf(API_PATH) + API_PATH.length());
            received.add(script + "?" + query);
            body = answer(script, params(query)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    synchronized String answer(String script, Map<String, String> p) {
        Member me = membersById.get(p.getOrDefault("memberid", ""));
        switch (script) {
            case "/auth_and/api_register.php": {
                String email = p.getOrDefault("email", "");
                if (email.isEmpty() || membersByEmail.containsKey(email)) return "0";
                Member m = new Member();
                m.id = String.valueOf(nextId++);
                m.email = email;
                m.pass = p.get("pass");
                membersByEmail.put(email, m);
                membersById.put(m.id, m);
                return m.id + "#" + m.email;
            }
            case "/api_login.php": {
                Member m = membersByEmail.get(p.getOrDefault("login", ""));
                // the saved login alone authorises a member who has one
                if (m == null || (p.containsKey("pass") && !m.pass.equals(p.get("pass")))) return "0";
                return m.id + "#" + m.email;
            }
            case "/api_settings.php":
                if (me == null) return "0";
                return "0#n/a#" + me.email.split("@")[0] + "#/img/users/no_avatar#" + me.id;
            case "/api_restore.php":
                return membersByEmail.containsKey(p.getOrDefault("email", "")) ? "1" : "0";
            case "/api_khse_link.php":
                return p.get("did") + "#" + banner[1] + "#0#" + base + "/img/banner.png#" + banner[2] + "#" + banner[3];
            case "/api_runevent.php": {
                String tid = String.valueOf(nextId++);
                tests.put(tid, bank);
                StringBuilder rows = new StringBuilder();
                for (int i = 0; i < bank.size(); i++) {
                    Question q = bank.get(i);
                    for (int a = 0; a < q.answers.size(); a++) {
                        rows.append(tid).append('#').append(q.id).append("#1#").append(a == 0 ? q.text : "")
                                .append('#').append(q.answers.get(a)[0]).append('#').append(q.answers.get(a)[1])
                                .append("#0#0#").append(i + 1);
                        if (a == 0 && q.image) rows.append('#').append(base).append("/img/q").append(q.id).append(".png");
                        rows.append('\n');
                    }
                }
                return rows.toString();
            }
            case "/api_asheet_mod.php": {
                Question q = question(p.get("qid"));
                return q != null && q.rightId.equals(p.get("a")) ? "1" : "0";
            }
            case "/api_finish.php": {
                List<Question> test = tests.get(p.get("tid"));
                if (test == null) return "";
                String[] given = p.getOrDefault("a", "").split("-", -1);
                int right = 0;
                for (int i = 0; i < test.size() && i < given.length; i++) {
                    if (test.get(i).rightId.equals(given[i])) right++;
                }
                if (me != null) {
                    me.lastCount = test.size();
                    me.lastRight = right;
                }
                return "questions=" + test.size() + "&answered=" + given.length + "&right=" + right;
            }
            case "/api_eresults.php":
                return me == null ? "0#0" : me.lastCount + "#" + me.lastRight;
            case "/api_answer_mod.php": {
                Question q = question(p.get("qid"));
                if (q == null) return "";
                String answer = "";
                for (String[] a : q.answers) if (a[0].equals(q.rightId)) answer = a[1];
                Set<String> liked = likes.getOrDefault(q.id, Collections.emptySet());
                return q.text + "#" + answer + "#" + q.explanation + "#" + q.book + "#0#0#"
                        + comments.getOrDefault(q.id, Collections.emptyList()).size() + "#" + liked.size() + "#"
                        + (me != null && liked.contains(me.id) ? "1" : "0");
            }
            case "/api_like.php":
                if (me != null) likes.computeIfAbsent(p.get("qid"), k -> new LinkedHashSet<>()).add(me.id);
                return "1";
            case "/api_qcomments.php": {
                List<String[]> list = comments.getOrDefault(p.get("qid"), Collections.emptyList());
                int count = Integer.parseInt(p.getOrDefault("c", "20"));
                int from = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * count;
                StringBuilder rows = new StringBuilder();
                for (int i = from; i < list.size() && i < from + count; i++) {
                    rows.append(String.join("#", list.get(i))).append('\n');
                }
                return rows.toString();
            }
            case "/api_add_comment.php": {
                String uid = me == null ? "0" : me.id;
                comments.computeIfAbsent(p.get("qid"), k -> new ArrayList<>())
                        .add(new String[]{uid, p.getOrDefault("name", ""), p.getOrDefault("comment", ""),
                                base + "/img/avatar" + uid + ".png"});
                return "1";
            }
            case "/api_share.php":
            case "/api_feedback.php":
                return "1";
            default:
                return "";
        }
    }

    Question question(String id) {
        for (Question q : bank) if (q.id.equals(id)) return q;
        return null;
    }

    static Map<String, String> params(String query) {
        Map<String, String> p = new HashMap<>();
        if (query == null) return p;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    static byte[] placeholderPng(String path) throws IOException {
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, path.contains("banner") ? 0xE65100 : path.contains("avatar") ? 0x00838F : 0x1565C0);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        QuizApiStub stub = new QuizApiStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080, "stubs/questions.txt");
        System.out.println("quiz API stand-in on " + stub.url() + " (the app's setting: -Dquiz.api.url=" + stub.url() + ")");
    }
}
