package stubserver.methods;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import stubserver.Domain;
import stubserver.Json;
import stubserver.Methods;
import stubserver.Store;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * The plain web pages the account screens open at the server's address: the service terms
 * (/wweb_8/contract.php, document "web_pages" key "contract"), the platform's home page
 * (/wweb_8/index.php, the "aboutus" of document "platform"), and the pages of one user named by
 * member_id: daily sign-in (/wweb_8/sign.php; act=sign signs in for today, once a day, and adds the
 * "sign_reward" of "web_pages"), spending (/wweb_8/cost.php, the user's "cost" movements of
 * "money_log" and the balance), top-ups (/wweb_8/recharge.php, the "deposit" movements and the
 * balance), the points lottery (/wweb_8/jf_lottery.php, the user's points) and a courier's
 * statistics (/wweb_8/runner_statistics.php, the orders the runner holds, by delivery state).
 * Also the update package of the platform's "version" (/download/app.apk, an empty zip).
 */
public class WebPageMethods implements Domain {
    static final String PAGES = "web_pages";

    @Override
    public void register(Methods methods) {
        Store store = methods.store();
        methods.route("/wweb_8/contract.php", exchange -> contract(exchange, store));
        methods.route("/wweb_8/index.php", exchange -> home(exchange, store));
        methods.route("/wweb_8/sign.php", exchange -> sign(exchange, store));
        methods.route("/wweb_8/cost.php", exchange -> cost(exchange, store));
        methods.route("/wweb_8/recharge.php", exchange -> recharge(exchange, store));
        methods.route("/wweb_8/runner_statistics.php", exchange -> runnerStatistics(exchange, store));
        methods.route("/wweb_8/jf_lottery.php", exchange -> lottery(exchange, store));
        methods.route("/download/app.apk", WebPageMethods::apk);
    }

    static void contract(HttpExchange exchange, Store store) throws IOException {
        paragraphs(exchange, store, "contract", "服务协议");
    }

    /**
     * A page of "web_pages" key: its title (or the given one) and its paragraphs.
     */
    static void paragraphs(HttpExchange exchange, Store store, String key, String defaultTitle) throws IOException {
        StringBuilder html = new StringBuilder();
        synchronized (store) {
            JsonObject page = store.doc(PAGES).getAsJsonObject(key);
            String title = page == null ? defaultTitle : Json.str(page, "title", defaultTitle);
            html.append(NewsMethods.head(title)).append("<h1>").append(NewsMethods.escape(title)).append("</h1>");
            if (page != null && page.has("paragraphs")) {
                for (JsonElement p : page.getAsJsonArray("paragraphs")) {
                    html.append("<p>").append(NewsMethods.escape(p.getAsString())).append("</p>");
                }
            }
        }
        NewsMethods.sendHtml(exchange, html.append("</body></html>").toString());
    }

    static void home(HttpExchange exchange, Store store) throws IOException {
        StringBuilder html = new StringBuilder();
        synchronized (store) {
            JsonObject about = about(store);
            String name = Json.str(about, "name", "");
            html.append(NewsMethods.head(name)).append("<h1>").append(NewsMethods.escape(name)).append("</h1>")
                    .append("<p>").append(NewsMethods.escape(Json.str(about, "description", ""))).append("</p>")
                    .append("<p>电话:").append(NewsMethods.escape(Json.str(about, "phone", ""))).append("</p>")
                    .append("<p>邮箱:").append(NewsMethods.escape(Json.str(about, "email", ""))).append("</p>");
        }
        NewsMethods.sendHtml(exchange, html.append("</body></html>").toString());
    }

    /**
     * The user's sign-in days and today's state; act=sign signs in once a day.
     */
    static void sign(HttpExchange exchange, Store store) throws IOException {
        Map<String, String> query = NewsMethods.query(exchange);
        StringBuilder html = new StringBuilder(NewsMethods.head("签到"));
        synchronized (store) {
            JsonObject user = MineMethods.user(store, query.get("member_id"));
            if (user == null) {
                html.append("<p class=\"empty\">").append(MineMethods.LOGIN_FIRST).append("</p>");
            } else {
                boolean signedToday = Json.integer(user, "signed", 0) == 1
                        && MineMethods.today().equals(Json.str(user, "sign_date", ""));
                if ("sign".equals(query.get("act")) && !signedToday) {
                    JsonObject reward = store.doc(PAGES).getAsJsonObject("sign_reward");
                    MineMethods.addPoints(user, reward == null ? 0 : Json.integer(reward, "add_jifen", 0));
                    MineMethods.addEmpiric(user, reward == null ? 0 : Json.integer(reward, "add_empiric", 0));
                    user.addProperty("sign_count", String.valueOf(Json.integer(user, "sign_count", 0) + 1));
                    user.addProperty("signed", 1);
                    user.addProperty("sign_date", MineMethods.today());
                    signedToday = true;
                    html.append("<p>签到成功</p>");
                }
                html.append("<h1>").append(NewsMethods.escape(Json.str(user, "nickname", ""))).append("</h1>")
                        .append("<p>已连续签到").append(Json.integer(user, "sign_count", 0)).append("天</p>")
                        .append("<p>").append(NewsMethods.escape(pointsName(store))).append(":")
                        .append(MineMethods.points(user)).append("</p>");
                if (signedToday) {
                    html.append("<p>今日已签到</p>");
                } else {
                    html.append("<p><a id=\"sign\" href=\"sign.php?accid=307&amp;member_id=").append(MineMethods.id(user))
                            .append("&amp;act=sign\">我要签到</a></p>");
                }
            }
        }
        NewsMethods.sendHtml(exchange, html.append("</body></html>").toString());
    }

    /**
     * The user's spending: the "cost" movements of money_log, newest first, and the balance.
     */
    static void cost(HttpExchange exchange, Store store) throws IOException {
        moneyLog(exchange, store, "我的消费", "cost", "消费", -1);
    }

    /**
     * The user's top-ups: the "deposit" movements of money_log, newest first, and the balance.
     */
    static void recharge(HttpExchange exchange, Store store) throws IOException {
        moneyLog(exchange, store, "充值记录", "deposit", "充值", 1);
    }

    /**
     * The user's money_log movements of one kind, newest first (amounts times sign), their total
     * ("累计" + word) and the balance.
     */
    private static void moneyLog(HttpExchange exchange, Store store, String title, String kind, String word, int sign)
            throws IOException {
        Map<String, String> query = NewsMethods.query(exchange);
        StringBuilder html = new StringBuilder(NewsMethods.head(title));
        synchronized (store) {
            JsonObject user = MineMethods.user(store, query.get("member_id"));
            if (user == null) {
                html.append("<p class=\"empty\">").append(MineMethods.LOGIN_FIRST).append("</p>");
            } else {
                String money = Json.str(about(store), "money_name", "元");
                String userid = MineMethods.id(user);
                List<JsonObject> moves = ForumMethods.sortDesc(store.filter("money_log",
                        m -> Json.eq(m, "userid", userid) && Json.eq(m, "kind", kind)), "time");
                html.append("<p>余额:").append(MineMethods.money(user)).append(NewsMethods.escape(money)).append("</p>")
                        .append("<p>累计").append(word).append(":").append(sign * MineMethods.sumLog(store, userid, kind))
                        .append(NewsMethods.escape(money)).append("</p>");
                if (moves.isEmpty()) {
                    html.append("<p class=\"empty\">暂无").append(word).append("记录</p>");
                }
                for (JsonObject m : moves) {
                    html.append("<p>").append(NewsMethods.escape(Json.str(m, "time", ""))).append(" ")
                            .append(sign * Json.integer(m, "amount", 0)).append(NewsMethods.escape(money)).append("</p>");
                }
            }
        }
        NewsMethods.sendHtml(exchange, html.append("</body></html>").toString());
    }

    /**
     * A courier's statistics: how many of the orders the runner holds are accepted, picked up,
     * delivered and finished.
     */
    static void runnerStatistics(HttpExchange exchange, Store store) throws IOException {
        Map<String, String> query = NewsMethods.query(exchange);
        StringBuilder html = new StringBuilder(NewsMethods.head("统计"));
        synchronized (store) {
            JsonObject user = MineMethods.user(store, query.get("member_id"));
            if (user == null) {
                html.append("<p class=\"empty\">").append(MineMethods.LOGIN_FIRST).append("</p>");
            } else {
                String userid = MineMethods.id(user);
                List<JsonObject> held = store.filter("orders", o -> Json.eq(o, "runner_id", userid));
                html.append("<h1>").append(NewsMethods.escape(Json.str(user, "nickname", ""))).append("</h1>")
                        .append("<p>接单总数:").append(held.size()).append("</p>");
                String[] states = {"已接单", "已取件", "已送达", "已完成"};
                for (int i = 0; i < states.length; i++) {
                    final int status = i + 1;
                    html.append("<p>").append(states[i]).append(":")
                            .append(held.stream().filter(o -> Json.integer(o, "sender_status", 0) == status).count()).append("</p>");
                }
            }
        }
        NewsMethods.sendHtml(exchange, html.append("</body></html>").toString());
    }

    /**
     * The points lottery: the user's points.
     */
    static void lottery(HttpExchange exchange, Store store) throws IOException {
        Map<String, String> query = NewsMethods.query(exchange);
        StringBuilder html;
        synchronized (store) {
            String points = pointsName(store);
            html = new StringBuilder(NewsMethods.head(points + "抽奖"));
            JsonObject user = MineMethods.user(store, query.get("member_id"));
            if (user == null) {
                html.append("<p class=\"empty\">").append(MineMethods.LOGIN_FIRST).append("</p>");
            } else {
                html.append("<h1>").append(NewsMethods.escape(points)).append("抽奖</h1><p>我的")
                        .append(NewsMethods.escape(points)).append(":").append(MineMethods.points(user)).append("</p>");
            }
        }
        NewsMethods.sendHtml(exchange, html.append("</body></html>").toString());
    }

    /**
     * The update package: an empty zip archive.
     */
    static void apk(HttpExchange exchange) throws IOException {
        byte[] body = new byte[22];
        body[0] = 'P';
        body[1] = 'K';
        body[2] = 5;
        body[3] = 6;
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static JsonObject about(Store store) {
        JsonObject about = store.doc("platform").getAsJsonObject("aboutus");
        return about == null ? new JsonObject() : about;
    }

    static String pointsName(Store store) {
        return Json.str(about(store), "jifen_name", "积分");
    }
}
