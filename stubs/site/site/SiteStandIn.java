/*
 * Stand-in for the site the app reads (ficbook.net, with the avatars on teinon.net), used by the
 * tests and the start command. It serves, from the data in site.properties, every page and JSON
 * answer the app asks for, in the shape the app's selectors read, over HTTPS on 127.0.0.1:443 and
 * plain HTTP on 127.0.0.1:80 (the same handlers on both). Comments posted while it runs are kept in
 * memory only.
 *
 * Run: java -cp <classes> site.SiteStandIn <site.properties> <keystore.p12> <storepass>
 * It prints "ready" once both ports listen, and runs until killed. The avatar PNGs are read from
 * the folder "avatars" beside the data file.
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SiteStandIn {

    static final String SITE = "ficbook.net";
    static final String AVATAR_HOST = "teinon.net";
    static final String AVATAR_PATH = "/ficbook/uploads/avatars/";
    /** Works per list page; an author's coauthored works page by COAUTHOR_PAGE, the fandom JSON by FANDOM_PAGE. */
    static final int PAGE = 20, COAUTHOR_PAGE = 30, FANDOM_PAGE = 10;

    record Group(String id, String slug, String title) {}
    record Fandom(String id, String group, String slug, String title, String original) {}
    record Chara(String id, String fandom, String name) {}
    record Author(String id, String name, String avatar, String about, List<String> contacts, String gifts,
                  List<String> favourites) {}
    record User(String login, String password, String author) {}
    record Work(String id, String title, List<String> authors, List<String> beta, String fandom, String rating,
                String size, List<String> genres, List<String> warnings, List<String> chars, int likes,
                String status, String transl, String updated) {}
    record Part(String id, String work, String title, String text) {}
    record Collection(String id, String owner, String title, List<String> works) {}
    record Comment(String part, String who, String date, String text) {}

    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Fandom> fandoms = new LinkedHashMap<>();
    final Map<String, Chara> chars = new LinkedHashMap<>();
    final Map<String, String> genres = new LinkedHashMap<>(), warnings = new LinkedHashMap<>(),
            ratings = new LinkedHashMap<>(), sizes = new LinkedHashMap<>();
    final Map<String, Author> authors = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Work> works = new LinkedHashMap<>();
    final Map<String, Part> parts = new LinkedHashMap<>();
    final Map<String, Collection> collections = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final Path avatars;
    final Random random = new Random();

    SiteStandIn(Path data) throws IOException {
        avatars = data.toAbsolutePath().getParent().resolve("avatars");
        List<String> order = new ArrayList<>();
        Properties p = new Properties() {
            @Override
            public synchronized Object put(Object key, Object value) {
                order.add((String) key);
                return super.put(key, value);
            }
        };
        try (Reader in = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
            p.load(in);
        }
        for (String key : order) {
            String[] k = key.split("\\.");
            List<String> f = fields(p.getProperty(key));
            switch (k[0]) {
                case "group" -> groups.put(k[1], new Group(k[1], f.get(0), f.get(1)));
                case "fandom" -> fandoms.put(k[1], new Fandom(k[1], f.get(0), f.get(1), f.get(2), f.get(3)));
                case "character" -> chars.put(k[1], new Chara(k[1], f.get(0), f.get(1)));
                case "genre" -> genres.put(k[1], f.get(0));
                case "warning" -> warnings.put(k[1], f.get(0));
                case "rating" -> ratings.put(k[1], f.get(0));
                case "size" -> sizes.put(k[1], f.get(0));
                case "author" -> {
                    if (k[2].equals("name")) {
                        String a = "author." + k[1] + ".";
                        authors.put(k[1], new Author(k[1], p.getProperty(a + "name").trim(),
                                p.getProperty(a + "avatar", "").trim(), p.getProperty(a + "about", "").trim(),
                                fields(p.getProperty(a + "contacts", "")).stream().filter(s -> !s.isEmpty()).toList(),
                                p.getProperty(a + "gifts", "").trim(), list(p.getProperty(a + "favourites", ""))));
                    }
                }
                case "user" -> users.put(k[1], new User(k[1], f.get(0), f.get(1)));
                case "work" -> works.put(k[1], new Work(k[1], f.get(0), list(f.get(1)), list(f.get(2)), f.get(3),
                        f.get(4), f.get(5), list(f.get(6)), list(f.get(7)), list(f.get(8)),
                        Integer.parseInt(f.get(9)), f.get(10), f.get(11), f.get(12)));
                case "part" -> parts.put(k[1], new Part(k[1], f.get(0), f.get(1), f.get(2)));
                case "collection" -> collections.put(k[1], new Collection(k[1], f.get(0), f.get(1), list(f.get(2))));
                case "comment" -> comments.add(new Comment(f.get(0), f.get(1), f.get(2), f.get(3)));
                default -> throw new IOException("unknown key " + key);
            }
        }
    }

    /** Splits a line into its "|" fields (trimmed; missing trailing fields read as ""). */
    static List<String> fields(String line) {
        List<String> f = new ArrayList<>(Arrays.stream(line.split("\\|", -1)).map(String::trim).toList());
        while (f.size() < 14) {
            f.add("");
        }
        return f;
    }

    static List<String> list(String field) {
        return Arrays.stream(field.split(",")).map(String::trim).filter(s -> !s.isEmpty()).toList();
    }

    // ---------------------------------------------------------------- requests

    void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            if (host.equalsIgnoreCase(AVATAR_HOST)) {
                avatar(ex, path);
                return;
            }
            Map<String, List<String>> q = params(ex);
            User user = loggedIn(ex);
            boolean post = ex.getRequestMethod().equals("POST");
            String[] s = path.split("/");
            String first = s.length > 1 ? s[1] : "";
            switch (first) {
                case "" -> {
                    if (post && q.containsKey("login")) {
                        user = login(ex, one(q, "login"), one(q, "password"));
                    }
                    html(ex, page("Книга фанфиков", user, ""));
                }
                case "all_fanfiction" -> html(ex, listPage("Все фанфики", user,
                        sorted(works.values(), byUpdate()), num(q, "p"), "/all_fanfiction?p=", ""));
                case "popular" -> popular(ex, user, one(q, "genre"));
                case "fanfiction" -> fanfiction(ex, user, s, num(q, "p"));
                case "genres" -> {
                    String g = s.length > 2 ? s[2] : "";
                    if (!genres.containsKey(g)) {
                        notFound(ex);
                        return;
                    }
                    html(ex, listPage(genres.get(g), user, sorted(filter(w -> w.genres.contains(g)), byUpdate()),
                            num(q, "p"), "/genres/" + g + "?p=", ""));
                }
                case "find" -> find(ex, user, q);
                case "authors" -> authors(ex, user, s, q);
                case "collections" -> {
                    Collection c = collections.get(s.length > 2 ? s[2] : "");
                    if (c == null) {
                        notFound(ex);
                        return;
                    }
                    html(ex, page(c.title, user, "<div>Сборник автора " + authorLinks(List.of(c.owner)) + "</div>"
                            + thumbs(c.works.stream().map(works::get).toList())));
                }
                case "readfic" -> readfic(ex, user, s, q, post);
                // A POST here only adds a notice under the form. No user is created, so only the
                // users in the data file can log in, unlike the real site, where registering makes
                // an account.
                case "register" -> html(ex, page("Регистрация", user, "<form method=\"post\" action=\"/register\">"
                        + "Логин: <input name=\"login\"><br>E-mail: <input name=\"email\"><br>"
                        + "Пароль: <input type=\"password\" name=\"password\"><br>"
                        + "Пароль ещё раз: <input type=\"password\" name=\"password2\"><br>"
                        + "<input type=\"submit\" name=\"do_register\" value=\"Зарегистрироваться\"></form>"
                        + (post ? "<p>Регистрация на этой копии сайта не ведётся.</p>" : "")));
                case "ajax" -> ajax(ex, path, q);
                default -> notFound(ex);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    void avatar(HttpExchange ex, String path) throws IOException {
        String name = path.startsWith(AVATAR_PATH) ? path.substring(AVATAR_PATH.length()) : "";
        Path file = avatars.resolve(name);
        if (name.isEmpty() || name.contains("/") || !Files.isRegularFile(file)) {
            notFound(ex);
            return;
        }
        send(ex, 200, "image/png", Files.readAllBytes(file));
    }

    /** Checks login and password; sets the session cookies, and login + md5_pass only when they match. */
    User login(HttpExchange ex, String login, String password) {
        User u = users.get(login);
        ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + hex(13) + "; path=/");
        ex.getResponseHeaders().add("Set-Cookie", "__cfduid=" + hex(21) + "; path=/");
        if (u == null || !u.password.equals(password)) {
            return null;
        }
        ex.getResponseHeaders().add("Set-Cookie", "login=" + u.login + "; path=/");
        ex.getResponseHeaders().add("Set-Cookie", "md5_pass=" + md5(u.password) + "; path=/");
        return u;
    }

    /** The user whose login and md5_pass cookies this request carries, or null. */
    User loggedIn(HttpExchange ex) {
        Map<String, String> c = new LinkedHashMap<>();
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String pair : header.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    c.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        User u = users.get(c.getOrDefault("login", ""));
        return u != null && md5(u.password).equals(c.get("md5_pass")) ? u : null;
    }

    void popular(HttpExchange ex, User user, String genre) throws IOException {
        StringBuilder b = new StringBuilder("<div class=\"genres_filter\">");
        genres.forEach((id, name) -> b.append("<a href=\"?genre=").append(id).append("\">").append(esc(name))
                .append("</a> "));
        b.append("</div>");
        List<Work> top = sorted(filter(w -> genre.isEmpty() || w.genres.contains(genre)), byLikes());
        b.append(thumbs(top.stream().limit(PAGE).toList()));
        html(ex, page(genre.isEmpty() ? "Популярное" : "Популярное: " + genres.getOrDefault(genre, genre), user,
                b.toString()));
    }

    void fanfiction(HttpExchange ex, User user, String[] s, int p) throws IOException {
        StringBuilder b = new StringBuilder();
        if (s.length == 2) {
            b.append("<h2>Фэндомы</h2><ul>");
            groups.values().forEach(g -> b.append("<li><a href=\"/fanfiction/").append(g.slug).append("\">")
                    .append(esc(g.title)).append("</a></li>"));
            b.append("</ul><h2>Жанры</h2><ul>");
            genres.forEach((id, name) -> b.append("<li><a href=\"/genres/").append(id).append("\">")
                    .append(esc(name)).append("</a></li>"));
            html(ex, page("Фанфики по фэндомам", user, b.append("</ul>").toString()));
            return;
        }
        Group g = groups.values().stream().filter(x -> x.slug.equals(s[2])).findFirst().orElse(null);
        if (g == null) {
            notFound(ex);
            return;
        }
        if (s.length == 3) {
            for (Fandom f : fandoms.values()) {
                if (f.group.equals(g.id)) {
                    b.append("<div class=\"fandom_thumb\"><div><a href=\"/fanfiction/").append(g.slug).append('/')
                            .append(f.slug).append("\">").append(esc(f.title)).append("</a> (")
                            .append(filter(w -> w.fandom.equals(f.id)).size()).append(")</div>")
                            .append("<div class=\"fandom_secondary_title\">").append(esc(f.original))
                            .append("</div></div>");
                }
            }
            html(ex, page(g.title, user, b.toString()));
            return;
        }
        Fandom f = fandoms.values().stream().filter(x -> x.group.equals(g.id) && x.slug.equals(s[3]))
                .findFirst().orElse(null);
        if (f == null) {
            notFound(ex);
            return;
        }
        html(ex, listPage(f.title, user, sorted(filter(w -> w.fandom.equals(f.id)), byUpdate()), p,
                "/fanfiction/" + g.slug + "/" + f.slug + "?p=", ""));
    }

    /** The search: every non-empty parameter that SearchFragment.buildSearchUrl sends narrows the list. */
    void find(HttpExchange ex, User user, Map<String, List<String>> q) throws IOException {
        List<String> groupIds = many(q, "fandom_group_id[]"), fandomIds = many(q, "fandom_id[]"),
                with = list(one(q, "chars")), without = list(one(q, "chars_ignore")),
                sizeIn = many(q, "size_crazy[]"), ratingIn = many(q, "rating_crazy[]"),
                genreIn = many(q, "genres[]"), genreOut = many(q, "genres_ignore[]"),
                warnIn = many(q, "warnings[]"), warnOut = many(q, "warnings_ignore[]");
        String transl = one(q, "transl"), status = one(q, "status"), sort = one(q, "sort");
        List<Work> found = filter(w -> (groupIds.isEmpty() || groupIds.contains(fandoms.get(w.fandom).group))
                && (fandomIds.isEmpty() || fandomIds.contains(w.fandom))
                && w.chars.containsAll(with) && w.chars.stream().noneMatch(without::contains)
                && (sizeIn.isEmpty() || sizeIn.contains(w.size))
                && (ratingIn.isEmpty() || ratingIn.contains(w.rating))
                && (transl.isEmpty() || transl.equals(w.transl))
                && (status.isEmpty() || status.equals(w.status))
                && w.genres.containsAll(genreIn) && w.genres.stream().noneMatch(genreOut::contains)
                && w.warnings.containsAll(warnIn) && w.warnings.stream().noneMatch(warnOut::contains));
        Comparator<Work> order = switch (sort) {
            case "comments" -> Comparator.comparingInt((Work w) -> commentsOf(w.id, "").size()).reversed();
            case "last_update" -> byUpdate();
            case "a4" -> Comparator.comparingInt((Work w) -> partsOf(w.id).stream()
                    .mapToInt(x -> x.text.length()).sum()).reversed();
            default -> byLikes();
        };
        String rest = ex.getRequestURI().getRawQuery() == null ? "" : Arrays
                .stream(ex.getRequestURI().getRawQuery().split("&")).filter(x -> !x.startsWith("p="))
                .collect(Collectors.joining("&"));
        html(ex, listPage("Результаты поиска", user, sorted(found, order), num(q, "p"), "/find?p=",
                rest.isEmpty() ? "" : "&" + rest));
    }

    void authors(HttpExchange ex, User user, String[] s, Map<String, List<String>> q) throws IOException {
        if (s.length == 2) {
            String begin = one(q, "beginning");
            List<Author> list = new ArrayList<>(authors.values());
            if (begin.isEmpty()) {
                list.sort(Comparator.comparingInt((Author a) -> filter(w -> w.authors.contains(a.id)).stream()
                        .mapToInt(Work::likes).sum()).reversed());
            } else {
                list.removeIf(a -> {
                    char c = Character.toUpperCase(a.name.charAt(0));
                    boolean letter = (c >= 'A' && c <= 'Z') || (c >= '\u0410' && c <= '\u042f');
                    return begin.equals("other") ? letter : !String.valueOf(c).equalsIgnoreCase(begin);
                });
                list.sort(Comparator.comparing(Author::name));
            }
            StringBuilder b = new StringBuilder();
            for (Author a : list) {
                b.append("<div class=\"author_item\"><a href=\"/authors/").append(a.id).append("\"><img src=\"")
                        .append(avatarUrl(a)).append("\" alt=\"\"></a> <a href=\"/authors/").append(a.id)
                        .append("\">").append(esc(a.name)).append("</a></div>");
            }
            html(ex, page(begin.isEmpty() ? "Популярные авторы" : "Авторы: " + begin, user,
                    list.isEmpty() ? "<p>Авторов нет.</p>" : b.toString()));
            return;
        }
        Author a = authors.get(s[2]);
        if (a == null || s.length > 4 || (s.length == 4 && !s[3].equals("comments"))) {
            notFound(ex);
            return;
        }
        if (s.length == 4) {
            StringBuilder b = new StringBuilder();
            for (Comment c : reversed(comments)) {
                if (c.who.equals(a.id)) {
                    Work w = works.get(parts.get(c.part).work);
                    b.append("<div class=\"comment_thumb\"><div class=\"comment_login\">").append(esc(a.name))
                            .append("</div><div class=\"comment_date\">").append(esc(c.date))
                            .append("</div><div class=\"comment_body\"><div class=\"comment_message\">")
                            .append(esc(c.text)).append("</div></div><div class=\"comment_link_to_fic\">")
                            .append("<a href=\"/readfic/").append(w.id).append("\">").append(esc(w.title))
                            .append("</a></div></div>");
                }
            }
            html(ex, page("Отзывы: " + a.name, user, b.length() == 0 ? "<p>Отзывов нет.</p>" : b.toString()));
            return;
        }
        String show = one(q, "show");
        int p = num(q, "p");
        List<Work> own = sorted(filter(w -> w.authors.get(0).equals(a.id)), byUpdate()),
                co = sorted(filter(w -> w.authors.indexOf(a.id) > 0), byUpdate()),
                beta = sorted(filter(w -> w.beta.contains(a.id)), byUpdate());
        List<Collection> cols = collections.values().stream().filter(c -> c.owner.equals(a.id)).toList();
        String base = "/authors/" + a.id;
        StringBuilder b = new StringBuilder("<div class=\"author_head\"><img src=\"").append(avatarUrl(a))
                .append("\" alt=\"\"><div class=\"author_nav\"><a href=\"").append(base).append("\">Профиль</a> ")
                .append("<a href=\"").append(base).append("?show=author#choose\">Работы (").append(own.size())
                .append(")</a> ");
        if (!co.isEmpty()) {
            b.append("<a href=\"").append(base).append("?show=coauthor#choose\">Соавторство (").append(co.size())
                    .append(")</a> ");
        }
        if (!beta.isEmpty()) {
            b.append("<a href=\"").append(base).append("?show=beta#choose\">Бета (").append(beta.size())
                    .append(")</a> ");
        }
        if (!cols.isEmpty()) {
            b.append("<a href=\"").append(base).append("?show=collections#choose\">Сборники (").append(cols.size())
                    .append(")</a> ");
        }
        b.append("<a href=\"").append(base).append("/comments\">Отзывы</a></div></div>");
        // The cell the app walks child by child: labels sit two children before their content.
        b.append("<table><tr><td style=\"padding-left: 20px;\">");
        switch (show) {
            case "author", "coauthor", "beta" -> {
                List<Work> l = show.equals("author") ? own : show.equals("coauthor") ? co : beta;
                int size = show.equals("coauthor") ? COAUTHOR_PAGE : PAGE;
                b.append("<b>Фанфики:</b>").append(thumbs(slice(l, p, size)))
                        .append(paging(l.size(), p, size, "?show=" + show + "&p=", "#choose"));
            }
            case "collections" -> {
                b.append("<b>Сборники:</b>");
                for (Collection c : slice(cols, p)) {
                    b.append("<table class=\"collection_thumb\"><tr><td><a href=\"/collections/").append(c.id)
                            .append("\">").append(esc(c.title)).append("</a>(").append(c.works.size())
                            .append(")</td></tr></table>");
                }
                b.append(paging(cols.size(), p, "?show=collections&p=", "#choose"));
            }
            default -> {
                if (!a.about.isEmpty()) {
                    b.append("<b>О себе:</b><br><div>").append(esc(a.about)).append("</div><br>");
                }
                if (!a.contacts.isEmpty()) {
                    b.append("<b>Контактная информация:</b><br><div>");
                    for (String c : a.contacts) {
                        b.append("<span>").append(esc(c)).append("</span><br>");
                    }
                    b.append("</div><br><br>");
                }
                if (!a.gifts.isEmpty()) {
                    b.append("<b>Подарки и награды:</b><br><div>").append(esc(a.gifts)).append("</div><br>");
                }
                if (!a.favourites.isEmpty()) {
                    b.append("<b>В избранном:</b><br><div>");
                    for (String id : a.favourites) {
                        b.append("<a href=\"/authors/").append(id).append("\">").append(esc(authors.get(id).name))
                                .append("</a><br>");
                    }
                    b.append("</div><br>");
                }
                b.append("<div class=\"author_stats\">Работ: ").append(own.size()).append(", соавторство: ")
                        .append(co.size()).append(", бета: ").append(beta.size()).append("</div>");
            }
        }
        html(ex, page(a.name, user, b.append("</td></tr></table>").toString()));
    }

    /** /readfic/<work>[/<part>]; a POST with a comment stores it for a logged-in user. */
    void readfic(HttpExchange ex, User user, String[] s, Map<String, List<String>> q, boolean post)
            throws IOException {
        Work w = works.get(s.length > 2 ? s[2] : "");
        List<Part> ps = w == null ? List.of() : partsOf(w.id);
        Part part = s.length > 3 ? parts.get(s[3]) : ps.size() == 1 ? ps.get(0) : null;
        if (w == null || s.length > 4 || (s.length > 3 && !ps.contains(part))) {
            notFound(ex);
            return;
        }
        if (post && user != null && !one(q, "comment").isEmpty()) {
            Part target = parts.containsKey(one(q, "part_id")) && ps.contains(parts.get(one(q, "part_id")))
                    ? parts.get(one(q, "part_id")) : part != null ? part : ps.get(0);
            // The comment goes only into the in-memory list and is gone when the process ends,
            // unlike the real site, which keeps posted comments.
            comments.add(new Comment(target.id, user.author.isEmpty() ? user.login : user.author,
                    new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date()), one(q, "comment")));
        }
        StringBuilder b = new StringBuilder("<div>").append(authorLinks(w.authors)).append("</div>");
        if (part == null) {
            b.append("<div class=\"part_list\">");
            for (Part x : ps) {
                b.append("<a href=\"/readfic/").append(w.id).append('/').append(x.id).append("\">")
                        .append(esc(x.title)).append("</a><br>");
            }
            html(ex, page(w.title, user, b.append("</div>").toString()));
            return;
        }
        b.append("<h2>").append(esc(part.title)).append("</h2><div class=\"public_beta\">")
                .append(Arrays.stream(part.text.split("\n")).map(SiteStandIn::esc).collect(Collectors.joining("<br>")))
                .append("</div><div class=\"part_nav\"><a href=\"/printfic/").append(w.id).append('/')
                .append(part.id).append("\">Версия для печати</a></div>");
        html(ex, page(w.title, user, b.toString()));
    }

    void ajax(HttpExchange ex, String path, Map<String, List<String>> q) throws IOException {
        StringBuilder b = new StringBuilder();
        switch (path) {
            case "/ajax/fandoms/fandoms" -> {
                String group = one(q, "group_id"), text = one(q, "q").toLowerCase(Locale.ROOT);
                List<Fandom> l = fandoms.values().stream().filter(f -> (group.isEmpty() || f.group.equals(group))
                        && (f.title.toLowerCase(Locale.ROOT).contains(text)
                        || f.original.toLowerCase(Locale.ROOT).contains(text))).toList();
                int p = num(q, "page");
                b.append("{\"fandoms\":[");
                b.append(l.stream().skip((long) (p - 1) * FANDOM_PAGE).limit(FANDOM_PAGE)
                        .map(f -> "{\"id\":\"" + f.id + "\",\"main_title\":" + json(f.title) + "}")
                        .collect(Collectors.joining(",")));
                b.append("],\"more\":").append(l.size() > p * FANDOM_PAGE).append('}');
            }
            case "/ajax/fandoms/characters" -> {
                b.append("{\"chars\":[");
                b.append(many(q, "fandom_list[]").stream().filter(fandoms::containsKey)
                        .map(id -> "{\"text\":" + json(fandoms.get(id).title) + ",\"children\":["
                                + chars.values().stream().filter(c -> c.fandom.equals(id))
                                .map(c -> "{\"id\":\"" + c.id + "\",\"text\":" + json(c.name) + "}")
                                .collect(Collectors.joining(",")) + "]}")
                        .collect(Collectors.joining(",")));
                b.append("]}");
            }
            case "/ajax/get_comments" -> {
                int last = Math.max(0, intOf(one(q, "last"))),
                        count = one(q, "count").isEmpty() ? 10 : intOf(one(q, "count"));
                b.append("{\"comments\":[");
                b.append(reversed(commentsOf(one(q, "fanfic_id"), one(q, "part_id"))).stream().skip(last).limit(count)
                        .map(c -> "{\"add_date\":" + json(c.date) + ",\"user_login\":" + json(who(c.who))
                                + ",\"comment\":" + json(c.text) + "}")
                        .collect(Collectors.joining(",")));
                b.append("]}");
            }
            default -> {
                notFound(ex);
                return;
            }
        }
        send(ex, 200, "application/json; charset=utf-8", b.toString().getBytes(StandardCharsets.US_ASCII));
    }

    // ---------------------------------------------------------------- pages

    String page(String title, User user, String body) {
        String me = user == null ? null : user.author.isEmpty() ? user.login : authors.get(user.author).name;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + "<div class=\"site_menu\"><a href=\"/\">Книга фанфиков</a> <a href=\"/all_fanfiction\">Все</a> "
                + "<a href=\"/popular\">Популярное</a> <a href=\"/fanfiction\">Фэндомы</a> "
                + "<a href=\"/authors\">Авторы</a> <a href=\"/find\">Поиск</a></div>"
                + (me != null ? "<div class=\"user_menu\"><a href=\"/home\">" + esc(me) + "</a></div>"
                : "<table class=\"login_table\"><tr><td><form method=\"post\" action=\"/\">"
                + "Логин: <input name=\"login\"> Пароль: <input type=\"password\" name=\"password\"> "
                + "<input type=\"hidden\" name=\"remember\" value=\"on\">"
                + "<input type=\"submit\" name=\"do_login\" value=\"Войти\"></form> "
                + "<a href=\"/register\">Регистрация</a></td></tr></table>")
                + "<h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    /** Page p of a works list, with the paging block linking prefix + n + suffix. */
    String listPage(String title, User user, List<Work> list, int p, String prefix, String suffix) {
        List<Work> rows = slice(list, p);
        return page(title, user, (rows.isEmpty() ? "<p>Работ нет.</p>" : thumbs(rows))
                + paging(list.size(), p, prefix, suffix));
    }

    /**
     * The next-page link comes first, and only while there is a next page; a link to page 1 is always there.
     * A list that fits on one page has no paging block.
     */
    static String paging(int total, int p, String prefix, String suffix) {
        return paging(total, p, PAGE, prefix, suffix);
    }

    static String paging(int total, int p, int size, String prefix, String suffix) {
        if (total <= size) {
            return "";
        }
        StringBuilder b = new StringBuilder("<div class=\"paging_next_prev\">");
        if ((long) p * size < total) {
            b.append("<a href=\"").append(prefix).append(p + 1).append(suffix).append("\">следующая →</a> ");
        }
        if (p > 1) {
            b.append("<a href=\"").append(prefix).append(p - 1).append(suffix).append("\">← предыдущая</a> ");
        }
        return b.append("<a href=\"").append(prefix).append(1).append(suffix).append("\">в начало</a></div>")
                .toString();
    }

    String thumbs(List<Work> list) {
        StringBuilder b = new StringBuilder();
        for (Work w : list) {
            Fandom f = fandoms.get(w.fandom);
            b.append("<table class=\"fanfic_thumb\"><tr><td><a class=\"title\" href=\"/readfic/").append(w.id)
                    .append("\">").append(esc(w.title)).append("</a><br>")
                    .append(w.authors.size() > 1 ? "Авторы: " : "Автор: ").append(authorLinks(w.authors));
            if (!w.beta.isEmpty()) {
                b.append(", бета: ").append(esc(w.beta.stream().map(id -> authors.get(id).name)
                        .collect(Collectors.joining(", "))));
            }
            b.append("<br>Фэндом: <a href=\"/fanfiction/").append(groups.get(f.group).slug).append('/')
                    .append(f.slug).append("\">").append(esc(f.title)).append("</a><br>Рейтинг: <a href=\"/ratings/")
                    .append(w.rating).append("\">").append(esc(ratings.get(w.rating))).append("</a>, размер: ")
                    .append("<a href=\"/sizes/").append(w.size).append("\">").append(esc(sizes.get(w.size)))
                    .append("</a>, частей: ").append(partsOf(w.id).size()).append("<br>Жанры: ")
                    .append(w.genres.stream().map(g -> "<a href=\"/genres/" + g + "\">" + esc(genres.get(g)) + "</a>")
                            .collect(Collectors.joining(", ")))
                    .append("<br>");
            if (!w.warnings.isEmpty()) {
                b.append("Предупреждения: ").append(esc(w.warnings.stream().map(warnings::get)
                        .collect(Collectors.joining(", ")))).append("<br>");
            }
            if (!w.chars.isEmpty()) {
                b.append("<b>Пэйринг или персонажи:</b>").append(esc(w.chars.stream().map(c -> chars.get(c).name)
                        .collect(Collectors.joining(", ")))).append("<br>");
            }
            b.append("Статус: ").append(switch (w.status) {
                case "in_progress" -> "в процессе";
                case "frozen" -> "заморожен";
                default -> "закончен";
            }).append(w.transl.equals("translate") ? ", перевод" : ", оригинал")
                    .append(", обновлено ").append(w.updated).append("<br><span title=\"Понравилось: ")
                    .append(w.likes).append("\">").append(w.likes).append("</span></td></tr></table>");
        }
        return b.toString();
    }

    String authorLinks(List<String> ids) {
        return ids.stream().map(id -> "<a href=\"/authors/" + id + "\">" + esc(authors.get(id).name) + "</a>")
                .collect(Collectors.joining(", "));
    }

    static String avatarUrl(Author a) {
        return "https://" + AVATAR_HOST + AVATAR_PATH + a.avatar;
    }

    // ---------------------------------------------------------------- data helpers

    List<Work> filter(Predicate<Work> test) {
        return works.values().stream().filter(test).toList();
    }

    static List<Work> sorted(java.util.Collection<Work> l, Comparator<Work> c) {
        return l.stream().sorted(c).toList();
    }

    static Comparator<Work> byUpdate() {
        return Comparator.comparing(Work::updated).thenComparing(Work::id).reversed();
    }

    static Comparator<Work> byLikes() {
        return Comparator.comparingInt(Work::likes).reversed();
    }

    static <T> List<T> slice(List<T> l, int p) {
        return slice(l, p, PAGE);
    }

    static <T> List<T> slice(List<T> l, int p, int size) {
        return l.stream().skip((long) (p - 1) * size).limit(size).toList();
    }

    static <T> List<T> reversed(List<T> l) {
        List<T> r = new ArrayList<>(l);
        java.util.Collections.reverse(r);
        return r;
    }

    List<Part> partsOf(String work) {
        return parts.values().stream().filter(x -> x.work.equals(work)).sorted(Comparator.comparing(Part::id)).toList();
    }

    /** Comments on a work, of one part when part is not empty, oldest first. */
    List<Comment> commentsOf(String work, String part) {
        return comments.stream().filter(c -> parts.get(c.part).work.equals(work)
                && (part.isEmpty() || c.part.equals(part))).toList();
    }

    String who(String who) {
        return authors.containsKey(who) ? authors.get(who).name : who;
    }

    // ---------------------------------------------------------------- HTTP helpers

    /** Query and (for POST) form body, %-decoded as UTF-8 (raw non-ASCII bytes in a body too). */
    static Map<String, List<String>> params(HttpExchange ex) throws IOException {
        Map<String, List<String>> m = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = "";
        if (ex.getRequestMethod().equals("POST")) {
            try (InputStream in = ex.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            }
        }
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq)), v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }
        return m;
    }

    static String decode(String s) {
        byte[] in = s.getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i++) {
            if (in[i] == '+') {
                out.write(' ');
            } else if (in[i] == '%' && i + 2 < in.length) {
                out.write(Integer.parseInt(new String(in, i + 1, 2, StandardCharsets.ISO_8859_1), 16));
                i += 2;
            } else {
                out.write(in[i]);
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    static String one(Map<String, List<String>> q, String key) {
        return q.getOrDefault(key, List.of("")).get(0).trim();
    }

    /** All non-empty values of a repeated key. */
    static List<String> many(Map<String, List<String>> q, String key) {
        return q.getOrDefault(key, List.of()).stream().map(String::trim).filter(v -> !v.isEmpty()).toList();
    }

    /** A page number, 1 when absent or not a number. */
    static int num(Map<String, List<String>> q, String key) {
        return Math.max(1, intOf(one(q, key)));
    }

    static int intOf(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A JSON string with every non-ASCII char as \\uXXXX (the app reads the answer as ISO-8859-1). */
    static String json(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            b.append(String.format("%02x", random.nextInt(256)));
        }
        return b.toString();
    }

    static void html(HttpExchange ex, String page) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/html; charset=utf-8", "<html><body><h1>404</h1></body></html>".getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Takes the connections of a public port (HTTPS or HTTP) and hands each one, for one request, to
     * the inner server. A web server takes raw UTF-8 bytes in a request's path and query, as the app
     * sends the author index's letter; the JDK's server refuses them, so they are %-encoded here.
     */
    static void relay(ServerSocket outer, int inner) {
        new Thread(() -> {
            while (true) {
                try {
                    Socket client = outer.accept();
                    new Thread(() -> forward(client, inner)).start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    static void forward(Socket client, int inner) {
        try (client; Socket server = new Socket(InetAddress.getLoopbackAddress(), inner)) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            boolean requestLine = true;
            for (int c; !head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) {
                requestLine &= c != '\n';
                head.writeBytes(requestLine && c >= 0x80 ? String.format("%%%02X", c).getBytes(StandardCharsets.US_ASCII)
                        : new byte[] {(byte) c});
            }
            // One request per connection: the inner server closes it after its answer.
            String headers = Arrays.stream(head.toString(StandardCharsets.ISO_8859_1).split("\r\n"))
                    .filter(h -> !h.toLowerCase(Locale.ROOT).startsWith("connection:"))
                    .collect(Collectors.joining("\r\n")) + "\r\nConnection: close\r\n\r\n";
            server.getOutputStream().write(headers.getBytes(StandardCharsets.ISO_8859_1));
            new Thread(() -> {
                try {
                    in.transferTo(server.getOutputStream());
                } catch (IOException e) {
                    // the connection is closed once the answer is sent
                }
            }).start();
            server.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) throws Exception {
        SiteStandIn site = new SiteStandIn(Path.of(args[0]));
        char[] pass = args[2].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(args[1]))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        tls.createSSLEngine(); // set up SunJSSE now, before anything else in the JVM may add providers
        // One inner server, one thread: requests are handled one at a time, so the data needs no locks.
        HttpServer inner = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        inner.createContext("/", site::handle);
        inner.setExecutor(Executors.newSingleThreadExecutor());
        inner.start();
        int port = inner.getAddress().getPort();
        InetAddress local = InetAddress.getByName("127.0.0.1");
        relay(tls.getServerSocketFactory().createServerSocket(443, 50, local), port);
        relay(new ServerSocket(80, 50, local), port);
        System.out.println("ready");
        System.out.flush();
    }
}
