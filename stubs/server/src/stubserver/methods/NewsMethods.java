package stubserver.methods;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import stubserver.Call;
import stubserver.Domain;
import stubserver.Json;
import stubserver.Methods;
import stubserver.Reply;
import stubserver.Store;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Local news (NewsRequestHelper): categories in collection "news_types", articles in "news"
 * (type_id their category). The article page the app shows is /wweb_8/newsdetail.php?newsid=,
 * with its comments (collection "info_comments", type "3", see YellowPageMethods) and the
 * setComment(json) hook the app calls after commenting.
 */
public class NewsMethods implements Domain {
    static final String NEWS = "news";
    static final String TYPES = "news_types";

    @Override
    public void register(Methods methods) {
        Store store = methods.store();
        ForumMethods.relativeTimes(store, NEWS);
        methods.add("newslist", NewsMethods::list);
        methods.add("newsdetail", NewsMethods::detail);
        methods.route("/wweb_8/newsdetail.php", exchange -> page(exchange, store));
    }

    /**
     * Articles of a category (type 0 = all), those on top first, then the newest; the categories
     * too with type_fetch 1 (NewsMainBean).
     */
    static Reply list(Call call) {
        String type = call.str("type");
        List<JsonObject> news = ForumMethods.sortDesc(call.store.filter(NEWS,
                n -> ForumMethods.noFilter(type, "0") || Json.eq(n, "type_id", type.trim())), "date");
        news.sort(ForumMethods.byNumber("isTop").reversed());
        JsonObject msg = Json.object("newslist", Store.page(news, call.page()));
        if (call.integer("type_fetch", 0) == 1) {
            msg.add("type", Json.arrayOf(call.store.list(TYPES)));
        }
        return Reply.ok(msg);
    }

    static Reply detail(Call call) {
        JsonObject news = call.store.get(NEWS, call.str("id"));
        if (news == null) {
            return Reply.fail("501", "资讯不存在或已下架");
        }
        news.addProperty("click_count", Json.integer(news, "click_count", 0) + 1);
        JsonObject view = news.deepCopy();
        view.addProperty("collect_flag", ForumMethods.collectFlag(call, 3, Json.str(news, "id")));
        view.addProperty("collect_count", ForumMethods.collectCount(call.store, 3, Json.str(news, "id")));
        return Reply.ok(view);
    }

    /**
     * The article page: title, source and date, pictures, text, then the comments; setComment
     * (called by the app with a JSON text {headimage, nickname, msg, level_pic}) adds one on top.
     */
    static void page(HttpExchange exchange, Store store) throws IOException {
        Map<String, String> query = query(exchange);
        StringBuilder html = new StringBuilder();
        synchronized (store) {
            JsonObject news = store.get(NEWS, query.get("newsid"));
            if (news == null) {
                html.append(head("资讯")).append("<p class=\"empty\">资讯不存在或已下架</p>");
            } else {
                html.append(head(Json.str(news, "title", "")));
                html.append("<h1>").append(escape(Json.str(news, "title", ""))).append("</h1>");
                html.append("<p class=\"meta\">").append(escape(Json.str(news, "source", ""))).append(" ")
                        .append(escape(Json.str(news, "date", ""))).append("</p>");
                for (String key : new String[]{"image", "image2", "image3"}) {
                    if (!Json.isEmpty(Json.str(news, key))) {
                        html.append("<img src=\"").append(escape(Json.str(news, key))).append("\"/>");
                    }
                }
                for (String paragraph : Json.str(news, "content", "").split("\n")) {
                    html.append("<p>").append(escape(paragraph)).append("</p>");
                }
                html.append("<h2>评论</h2><div id=\"comments\">");
                String id = Json.str(news, "id");
                for (JsonObject c : ForumMethods.sortDesc(store.filter(YellowPageMethods.COMMENTS,
                        c -> Json.eq(c, "type", "3") && Json.eq(c, "target_id", id) && ForumMethods.published(c)), "time")) {
                    html.append("<div class=\"comment\"><img class=\"avatar\" src=\"").append(escape(Json.str(c, "headimage", "")))
                            .append("\"/><b>").append(escape(Json.str(c, "nickname", ""))).append("</b> <span class=\"meta\">")
                            .append(escape(Json.str(c, "time", ""))).append("</span><p>").append(escape(Json.str(c, "content", "")))
                            .append("</p></div>");
                }
                html.append("</div>");
            }
        }
        html.append("<script>function setComment(text){var c=JSON.parse(text);var d=document.createElement('div');"
                + "d.className='comment';var i=document.createElement('img');i.className='avatar';i.src=c.headimage||'';"
                + "var b=document.createElement('b');b.textContent=c.nickname||'';var p=document.createElement('p');"
                + "p.textContent=c.msg||'';d.appendChild(i);d.appendChild(b);d.appendChild(p);"
                + "var l=document.getElementById('comments');if(l){l.insertBefore(d,l.firstChild);}}</script></body></html>");
        sendHtml(exchange, html.toString());
    }

    static String head(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" content=\"width=device-width\"/>"
                + "<title>" + escape(title) + "</title><style>body{font-family:sans-serif;margin:12px}img{max-width:100%}"
                + ".meta{color:#999;font-size:12px}.avatar{width:32px;height:32px;border-radius:16px}"
                + ".empty{color:#999;text-align:center}</style></head><body>";
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> fields = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return fields;
    }

    static void sendHtml(HttpExchange exchange, String html) throws IOException {
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
