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
import java.util.List;
import java.util.Map;

/**
 * Job offers (RecruiRequestHelper): categories in collection "recruit_types", offers in "jobs"
 * (type_id their category). The offer page the app shows is /wweb_8/job_detail.php?id=.
 */
public class RecruitMethods implements Domain {
    static final String JOBS = "jobs";
    static final String TYPES = "recruit_types";

    @Override
    public void register(Methods methods) {
        Store store = methods.store();
        ForumMethods.relativeTimes(store, JOBS);
        methods.add("recruitlist", RecruitMethods::list);
        methods.add("recruitdetail", RecruitMethods::detail);
        methods.route("/wweb_8/job_detail.php", exchange -> page(exchange, store));
    }

    /**
     * Offers of a category ("0" = all) published within the last time days ("" or "0" = any),
     * those on top first, then the newest (RecruitMainBean); the categories too with
     * type_fetch 1.
     */
    static Reply list(Call call) {
        String type = call.str("type_id");
        int days = call.integer("time", 0);
        long since = days > 0 ? startOfToday() - (days - 1) * 24L * 3600 * 1000 : Long.MIN_VALUE;
        List<JsonObject> jobs = ForumMethods.sortDesc(call.store.filter(JOBS,
                j -> (ForumMethods.noFilter(type, "0") || Json.eq(j, "type_id", type.trim()))
                        && ForumMethods.millis(Json.str(j, "creation_time")) >= since), "creation_time");
        jobs.sort(ForumMethods.byNumber("isTop").reversed());
        JsonObject msg = Json.object("joblist", Store.page(jobs, call.page()));
        if (call.integer("type_fetch", 0) == 1) {
            msg.add("type", Json.arrayOf(call.store.list(TYPES)));
        }
        return Reply.ok(msg);
    }

    static long startOfToday() {
        return ForumMethods.millis(ForumMethods.now().substring(0, 10));
    }

    static Reply detail(Call call) {
        JsonObject job = call.store.get(JOBS, call.str("id"));
        if (job == null) {
            return Reply.fail("501", "招聘信息不存在或已下架");
        }
        job.addProperty("click_count", Json.integer(job, "click_count", 0) + 1);
        return Reply.ok(job);
    }

    /**
     * The offer page: position, company, pay, requirements, address and a tel: link.
     */
    static void page(HttpExchange exchange, Store store) throws IOException {
        Map<String, String> query = NewsMethods.query(exchange);
        StringBuilder html = new StringBuilder();
        synchronized (store) {
            JsonObject job = store.get(JOBS, query.get("id"));
            if (job == null) {
                html.append(NewsMethods.head("招聘")).append("<p class=\"empty\">招聘信息不存在或已下架</p>");
            } else {
                html.append(NewsMethods.head(Json.str(job, "title", "")));
                html.append("<h1>").append(NewsMethods.escape(Json.str(job, "title", ""))).append("</h1>");
                html.append("<p class=\"meta\">").append(NewsMethods.escape(Json.str(job, "creation_time", ""))).append("</p>");
                String[][] rows = {{"公司", "company"}, {"薪资", "salary"}, {"人数", "count"}, {"要求", "requirement"},
                        {"地址", "address"}, {"联系人", "link_man"}};
                for (String[] row : rows) {
                    if (!Json.isEmpty(Json.str(job, row[1]))) {
                        html.append("<p><b>").append(row[0]).append(":</b> ")
                                .append(NewsMethods.escape(Json.str(job, row[1]))).append("</p>");
                    }
                }
                for (String paragraph : Json.str(job, "description", "").split("\n")) {
                    html.append("<p>").append(NewsMethods.escape(paragraph)).append("</p>");
                }
                String mobile = Json.str(job, "mobile", "");
                if (!mobile.isEmpty()) {
                    html.append("<p><a href=\"tel:").append(NewsMethods.escape(mobile)).append("\">拨打电话 ")
                            .append(NewsMethods.escape(mobile)).append("</a></p>");
                }
            }
        }
        html.append("</body></html>");
        NewsMethods.sendHtml(exchange, html.toString());
    }
}
