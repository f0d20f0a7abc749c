// A stand-in for the app's backend: every endpoint the app calls, answered on loopback from an in-memory store seeded by seed.json.
package com.qualator.nyumbalink.server;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class StubServer {
    /** Endpoints answered without a token (called before login, or by the download manager). */
    private static final Set<String> OPEN = Set.of("index.php", "copylogin.php", "check_app_version.php", "mainImages.php",
            "reset_password.php", "send_email.php", "removeSession.php");
    private static final String[] LEAD = {"in_id", "in_type", "in_fname", "in_phone", "in_email", "in_state", "in_listing",
            "in_lookfor", "location", "budget", "type", "in_message"};
    private static final String[] SCORES = {"type", "price", "location", "rooms", "size", "parking", "security", "amenity",
            "readiness", "payment"};
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
            DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer http;
    private final JSONObject db;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final String base;
    // The request being answered; requests are served one at a time.
    private Map<String, String> params;
    private List<String[]> uploads;
    private String me;
    private int status;

    /** Loads stubs/server/seed.json (or -Dnyumbalink.seed) and listens on 127.0.0.1 on a free port. */
    public static StubServer start() throws IOException {
        try {
            return new StubServer(new JSONObject(Files.readString(Path.of(System.getProperty("nyumbalink.seed", "stubs/server/seed.json")))));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private StubServer(JSONObject seed) throws IOException, JSONException {
        db = seed;
        JSONObject f = db.getJSONObject("files");
        for (Iterator<String> k = f.keys(); k.hasNext(); ) {
            String n = k.next();
            files.put(n, f.getString(n).getBytes(UTF_8));
        }
        JSONArray media = db.getJSONArray("media");
        for (int i = 0; i < media.length(); i++) files.put(media.getString(i), png(i));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::serve);
        http.start();
    }

    public String baseUrl() {
        return base;
    }

    /** The address the app's server setting must hold. */
    public String configUrl() {
        return base + "index.php";
    }

    public void stop() {
        http.stop(0);
    }

    /** The live rows of a stored table (agents, leads, followups, tasks, uploads, ...), or null. */
    public synchronized JSONArray table(String name) {
        return db.optJSONArray(name);
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String type = "application/json; charset=utf-8";
        byte[] out;
        status = 200;
        try {
            String path = ex.getRequestURI().getPath().substring(1), name = path.substring(path.lastIndexOf('/') + 1);
            if (files.containsKey(path) || !name.endsWith(".php")) {
                out = files.getOrDefault(path, new byte[0]);
                status = files.containsKey(path) ? 200 : 404;
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
            } else {
                read(ex);
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                me = tokens.get(auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "");
                Object a = me == null && !OPEN.contains(name) ? null : answer(name);
                if (a == null) {
                    if (status == 200) status = me == null && !OPEN.contains(name) ? 401 : 404;
                    a = json("message", status == 401 ? "Unauthorized" : "Not found: " + name);
                }
                if (a instanceof String) type = "text/plain; charset=utf-8";
                out = a.toString().getBytes(UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            type = "text/plain; charset=utf-8";
            out = String.valueOf(e).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    /** Query, form-encoded or multipart parameters into params; multipart files into uploads. */
    private void read(HttpExchange ex) throws IOException {
        params = new HashMap<>();
        uploads = new ArrayList<>();
        String q = ex.getRequestURI().getRawQuery(), ct = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
        if (q != null) form(q);
        if (ct == null || !ct.contains("boundary=")) {
            form(body);
            return;
        }
        for (String part : body.split(Pattern.quote("--" + ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].trim()))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher n = NAME.matcher(h < 0 ? "" : part.substring(0, h)), f = FILE.matcher(h < 0 ? "" : part.substring(0, h));
            if (!n.find()) continue;
            String v = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (f.find()) uploads.add(new String[]{n.group(1), f.group(1), v});
            else params.put(n.group(1), new String(v.getBytes(ISO_8859_1), UTF_8));
        }
    }

    private void form(String s) {
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) params.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private String param(String k) {
        String s = params.get(k);
        return s == null ? "" : s;
    }

    private Object answer(String name) throws Exception {
        switch (name) {
            // login screen
            case "index.php":
                if (param("company_name").equals(db.getString("company_name")))
                    return json("company_url", base, "picasso_url", base.substring(0, base.length() - 1));
                status = 404;
                return json("message", "Unknown company");
            case "check_app_version.php": {
                JSONObject app = db.getJSONObject("app");
                return json("success", !newer(app.getString("version_no"), param("version")), "link", base + app.getString("link"),
                        "version_no", app.getString("version_no"));
            }
            case "mainImages.php":
                return json("media", media(), "contacts", json("contacts", db.getJSONArray("support")));
            case "copylogin.php":
                return login();
            case "removeSession.php": {
                // Ends only the presence of the agent whose token is sent; the token stays valid.
                boolean mine = param("agent_id").equals(me);
                if (mine) one("agents", "agent_id", me).put("online", false);
                return json("success", mine);
            }
            case "reset_password.php": {
                JSONObject a = one("agents", "phone", param("phone"));
                // JSON only when reset: the app asks for a new password at the next login on a JSON reply.
                if (!a.has("agent_id")) return "No agent has this phone number";
                a.put("password", "NL" + (100000 + new Random().nextInt(900000)));
                return json("password", a.getString("password"));
            }
            case "send_email.php":
                add("emails", fill(json("date", now()), "subject", "message", "address", "phone"));
                return json("success", true);
            // home
            case "_updated_login.php": {
                JSONObject a = agent(param("email"), param("password"));
                if (a == null) {
                    status = 401;
                    return null;
                }
                return json("username", a.getString("username"), "agent_id", a.getString("agent_id"), "access_level",
                        a.getString("access_level"), "media", media(), "campaigns", campaigns(a.getString("agent_id")));
            }
            case "changePassword.php": {
                JSONObject a = one("agents", "agent_id", param("agent_id"));
                boolean right = a.has("password") && a.getString("password").equals(param("current_password")), ok = right && !param("new_password").isEmpty();
                if (ok) a.put("password", param("new_password"));
                return json("success", ok, "password", ok ? "Password changed" : right ? "Enter a new password" : "Current password is wrong");
            }
            case "withdraw_commission.php": {
                double amount;
                try {
                    amount = Double.parseDouble(param("amount"));
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if (!(amount > 0)) return json("success", false, "message", "Enter an amount above zero");
                add("withdrawals", fill(json("date", now()), "agent_id", "amount"));
                return json("success", true, "message", "Withdrawal of " + param("amount") + " requested");
            }
            // listings
            case "get_zones.php":
                return zones();
            case "get_listing_info.php": {
                JSONObject info = new JSONObject(one("projects", "listing_id", param("listing_id")).toString());
                return json("info", info.put("li_units", String.valueOf(all("units", "listing_id", param("listing_id")).size())));
            }
            case "project_sales_test.php":
                return sales();
            case "unit_bookable.php":
                return bookable();
            case "get_client_info.php": {
                List<JSONObject> cs = owners(one("units", "hs_id", param("unit_id")));
                if (cs.isEmpty()) return json("client_info", json("value", "No client"));
                JSONObject c = cs.get(0);
                return json("client_info", json("client_name", names(cs), "client_phone", c.optString("client_phone"), "client_email",
                        c.optString("client_email"), "cro", one("agents", "agent_id", c.optString("agent_id")).optString("username")));
            }
            case "get_payments.php":
                return json("payment", json("user_payment", new JSONArray(all("payments", "hs_id", param("unit_id")))));
            case "get_clients.php": {
                JSONArray a = new JSONArray();
                for (JSONObject u : all("units", "listing_id", param("project_id")))
                    for (JSONObject c : owners(u))
                        a.put(json("client_id", c.optString("client_id"), "client_name", c.optString("client_name"), "unit_name",
                                u.optString("hs_name"), "state_no", u.optString("hs_state"), "unit_state", label(u.optString("hs_state"))));
                return json("clients", json("Myclients", a));
            }
            case "get_client_info_edit.php":
                return pick(one("clients", "client_id", param("client_id")), "client_name", "client_email", "client_phone", "client_idno",
                        "client_pin", "client_home", "client_salute");
            case "update_client.php":
                fill(one("clients", "client_id", param("client_id")), "client_name", "client_email", "client_phone", "client_idno",
                        "client_home", "client_pin").put("client_salute", salute(param("client_type")));
                return json("success", true, "message", "Client updated");
            case "get_client_contacts.php":
                return json("contacts", json("Mycontacts", new JSONArray(all("client_contacts", "client_id", param("client_id")))));
            case "add_client_contacts.php":
                return addContact("client_contacts", "client_id");
            case "getListingSpecs.php":
                return json("specs", new JSONArray(all("specs", "listing_id", param("listing_id"))));
            case "newSpecs.php":
                return json("success", true, "specs_id", add("specs", fill(json("specs_id", id("specs", "specs_id")), "listing_id",
                        "specs_type", "specs_name", "specs_detail", "specs_number", "agent_id")).getString("specs_id"));
            case "updateSpecs.php":
                fill(one("specs", "specs_id", param("specs_id")), "specs_name", "specs_detail", "specs_number");
                return json("success", true);
            case "deleteSpec.php":
                drop("specs", "specs_id", param("specs_id"), null, null);
                return json("success", true);
            // sale
            case "get_agent_clients.php": {
                JSONArray a = new JSONArray();
                for (JSONObject c : all("clients", "agent_id", param("agent_id"))) a.put(pick(c, "client_id", "client_name", "client_phone"));
                return json("agent_clients", a);
            }
            case "set_client_info_existing.php": {
                JSONArray ids = new JSONArray(param("client_id"));
                List<String> l = new ArrayList<>();
                for (int i = 0; i < ids.length(); i++) l.add(ids.getString(i));
                return sell(l);
            }
            case "get_spinner_info.php": {
                JSONArray a = new JSONArray();
                for (JSONObject l : all("leads", "agent_id", me)) a.put(pick(l, "in_id", "in_fname"));
                return json("pick", "Select lead", "leads", json("myleads", a));
            }
            case "get_lead_names.php": {
                JSONArray a = new JSONArray();
                for (JSONObject l : all("leads", "agent_id", param("agent_id"))) a.put(pick(l, "in_id", "in_fname", "in_phone"));
                return json("agent_leads", a);
            }
            case "set_client_info.php":
            case "uploadID.php": {
                JSONObject c = add("clients", fill(json("client_id", id("clients", "client_id"), "agent_id", param("user_id"), "lead_id", param("lead"),
                        "client_salute", salute(param("client_type")), "documents", save("client_files/")), "client_name", "client_email",
                        "client_phone", "client_idno", "client_home", "client_pin"));
                one("leads", "in_id", param("lead")).put("in_state", "Booked");
                params.put("unit_id", param("client_unitid")); // sell() reads unit_id
                return sell(List.of(c.getString("client_id")));
            }
            case "delete_verify_paydates.php":
                drop("paydates", "hs_id", param("unit_id"), null, null);
                return json("success", true);
            case "verify_paydates.php":
                return verify();
            case "add_payment_plan.php":
                add("payplans", json("plan_id", id("payplans", "plan_id"), "hs_id", param("unit_id"), "user_id", param("user_id"),
                        "a_topay", fmt(num(param("amount"))), "pay_date", day().format(DAY), "total_months", months()));
                return json("success", true);
            case "get_payment_plan.php":
                return json("payplan", new JSONArray(all("payplans", "hs_id", param("unit_id"))));
            case "delete_payplan.php":
                drop("payplans", "hs_id", param("unit_id"), null, null);
                return json("success", true);
            // leads
            case "getAgentCampaigns.php":
                return json("campaigns", campaigns(param("agent_id")));
            case "getNewLeads.php":
                return leads(all("leads", "agent_id", param("agent_id")));
            case "filterLeadsCampaign.php": {
                List<JSONObject> r = new ArrayList<>();
                for (JSONObject l : all("leads", "agent_id", param("agent_id"))) {
                    String hay = String.join(" ", l.optString("in_fname"), l.optString("in_phone"), l.optString("in_email"),
                            l.optString("in_message"), l.optString("in_lookfor"), l.optString("in_listing"), l.optString("location"),
                            one("campaigns", "camp_id", l.optString("in_type")).optString("camp_name")).toLowerCase();
                    boolean all = true;
                    for (String w : param("words").trim().toLowerCase().split("\\s+")) all &= hay.contains(w);
                    if (all) r.add(l);
                }
                return leads(r);
            }
            case "get_lead_states.php": {
                JSONArray a = new JSONArray();
                for (JSONObject c : all("lifecycle", null, null))
                    a.put(json("cycle_name", c.getString("cycle_name"), "leads", String.valueOf(inState(c.getString("cycle_name")).size())));
                return json("cycle", a);
            }
            case "get_state_leads.php":
                return leads(inState(param("state")));
            case "get_lead_tags.php": {
                JSONArray a = new JSONArray();
                for (JSONObject t : tags())
                    a.put(json("tag_id", t.getString("tag_id"), "tag_name", t.getString("tag_name"), "leads", String.valueOf(withTag(t.getString("tag_id")).size())));
                return json("tags", a);
            }
            case "get_tag_leads.php":
                return leads(withTag(param("tag_id")));
            case "check_right.php": {
                JSONArray r = one("agents", "agent_id", param("agent_id")).optJSONArray("rights");
                boolean ok = false;
                for (int i = 0; r != null && i < r.length(); i++) ok |= r.getString(i).equals(param("right_name"));
                return json("right", ok ? "1" : "0");
            }
            case "add_lead_tag.php":
                return newTag("");
            case "add_lead_tag_relation.php":
                return newTag(param("tag_id"));
            case "getCampaignsForLead.php": {
                JSONArray a = new JSONArray();
                for (JSONObject c : all("campaigns", null, null))
                    if (c.optString("camp_state").equalsIgnoreCase("active")) a.put(pick(c, "camp_id", "camp_name"));
                return json("agent_campaigns", a);
            }
            case "getListingType.php": {
                JSONArray a = new JSONArray(), types = db.getJSONArray("listing_types");
                for (int i = 0; i < types.length(); i++) a.put(json("type_name", types.getString(i)));
                return json("type", a);
            }
            case "getLifecycle.php":
                return json("cycle", db.getJSONArray("lifecycle"));
            case "lead_forward_names.php": {
                JSONArray a = new JSONArray();
                for (JSONObject x : all("agents", null, null))
                    if (!x.getString("agent_id").equals(param("agent_id")))
                        a.put(json("user_id", x.getString("agent_id"), "user_fname", x.getString("username"), "user_mobile", x.getString("phone")));
                return json("users_names", a);
            }
            case "check_lead_duplicate.php": {
                StringJoiner by = new StringJoiner(", ");
                for (JSONObject l : all("leads", null, null))
                    if (!param("phone").isEmpty() && param("phone").equals(l.optString("in_phone"))
                            || !param("email").isEmpty() && param("email").equalsIgnoreCase(l.optString("in_email")))
                        by.add(one("agents", "agent_id", l.optString("agent_id")).optString("username"));
                return json("success", by.length() > 0, "names", by.toString());
            }
            case "newlead.php": {
                String to = param("forward_id").isEmpty() || param("forward_id").equals("0") ? param("agent_id") : param("forward_id");
                JSONObject l = add("leads", json("in_id", id("leads", "in_id"), "in_type", param("camp_id"), "agent_id", to, "in_fname",
                        param("client_name"), "in_phone", param("phone"), "in_email", param("email"), "in_state", param("state"), "in_listing", "",
                        "in_lookfor", param("type_spec"), "location", param("location_spec"), "budget", param("budget_spec"), "type", param("type_spec"),
                        "in_message", param("message"), "in_date", now(), "entered_by", param("agent_id")));
                return json("success", true, "in_id", l.getString("in_id"));
            }
            case "forward_lead.php": {
                JSONObject l = one("leads", "in_id", param("lead_id"));
                if (!param("forward_id").isEmpty() && !param("forward_id").equals("0")) l.put("agent_id", param("forward_id"));
                if (!param("state").isEmpty()) l.put("in_state", param("state"));
                return json("success", true);
            }
            // the lead dialog
            case "update_lead.php":
                one("leads", "in_id", param("lead_id")).put("in_fname", param("client_name")).put("in_email", param("email")).put("in_phone", param("phone"))
                        .put("in_message", param("message")).put("location", param("location_spec")).put("budget", param("budget_spec"));
                // the agent's leads, from which the list rebuilds itself
                return leads(all("leads", "agent_id", param("agent_id"))).put("success", true);
            case "get_lead_contacts.php":
                return json("contacts", json("Mycontacts", new JSONArray(all("lead_contacts", "lead_id", param("lead_id")))));
            case "add_lead_contacts.php":
                return addContact("lead_contacts", "lead_id");
            case "get_lead_tag_groups.php": {
                JSONObject g = new JSONObject();
                for (JSONObject t : tags()) {
                    String k = t.optString("author_id") + ":" + one("agents", "agent_id", t.optString("author_id")).optString("username");
                    if (!g.has(k)) g.put(k, new JSONArray());
                    g.getJSONArray(k).put(json("tag_id", t.getString("tag_id"), "tag_name", t.getString("tag_name"),
                            "isTagged", tagged(param("lead_id"), t.getString("tag_id"))));
                }
                return json("Mytags", g);
            }
            case "get_related_tags.php": {
                JSONArray a = new JSONArray();
                for (JSONObject t : tags())
                    if (t.optString("tag_relation").equalsIgnoreCase("RELATED"))
                        a.put(new JSONObject(t.toString()).put("author_name", one("agents", "agent_id", t.optString("author_id")).optString("username"))
                                .put("isTagged", tagged(param("lead_id"), t.getString("tag_id"))));
                return json("tags", json("Mytags", a));
            }
            case "tag_lead.php":
            case "untag_lead.php": {
                boolean on = name.startsWith("tag"), had = tagged(param("lead_id"), param("tag_id"));
                if (on && !had) add("lead_tags", json("lead_id", param("lead_id"), "tag_id", param("tag_id")));
                if (!on) drop("lead_tags", "lead_id", param("lead_id"), "tag_id", param("tag_id"));
                return json("success", on != had, "message", on ? had ? "Already tagged" : "Tag added" : had ? "Tag removed" : "Not tagged");
            }
            case "leadAnalyse.php": {
                JSONObject l = one("leads", "in_id", param("lead_id"));
                List<JSONObject> r = new ArrayList<>();
                for (JSONObject pr : all("projects", null, null))
                    r.add(json("name", pr.getString("name"), "total", fmt(scores(l, pr).values().stream().mapToDouble(Number::doubleValue).sum()),
                            "lead_id", param("lead_id"), "listing_id", pr.getString("listing_id")));
                r.sort(Comparator.comparingDouble((JSONObject x) -> num(x.optString("total"))).reversed());
                return json("analysis", new JSONArray(r));
            }
            case "leadDetailsAnalytics.php": {
                JSONArray a = new JSONArray();
                Map<String, Number> s = scores(one("leads", "in_id", param("lead_id")), one("projects", "listing_id", param("listing_id")));
                for (Map.Entry<String, Number> e : s.entrySet()) a.put(json("score_type", e.getKey(), "current_score", fmt(e.getValue().doubleValue())));
                return json("analytics", json("analysis", a));
            }
            // follow-ups
            case "get_followUps.php":
                return followups(all("followups", "staff_id", param("agent_id")), 100);
            case "getnextFollowUps.php":
                return followups(all("followups", "staff_id", param("staff_id")), (int) num(param("limit")));
            case "getFollowUp.php":
                return followups(param("lead_id").isEmpty() ? all("followups", "staff_id", param("staff_id")) : all("followups", "lead_id", param("lead_id")),
                        Integer.MAX_VALUE);
            case "apitwo.php": {
                String r = param("reminder");
                add("followups", json("fp_id", id("followups", "fp_id"), "lead_id", param("lead_id"), "staff_id", param("staff_id"), "listing_id",
                        param("listing_id"), "fp_type", r.isEmpty() || r.equals("Empty") ? "FOLLOW UP" : "REMINDER", "fp_state", param("state"),
                        "fp_date", now(), "fp_message", param("message"), "file_name", save("lead_files/"), "attention", param("attention"), "reminder", r));
                if (!param("state").isEmpty()) one("leads", "in_id", param("lead_id")).put("in_state", param("state"));
                return followups(all("followups", "staff_id", param("staff_id")), 100).put("success", true);
            }
            case "new_comment.php":
                if (param("comment").isBlank()) {
                    status = 400;
                    return json("message", "Empty comment");
                }
                add("followups", json("fp_id", id("followups", "fp_id"), "lead_id", param("lead_id"), "staff_id", param("agent_id"), "fp_type", "COMMENT",
                        "fp_state", param("state"), "fp_date", now(), "fp_message", param("comment"), "file_name", "", "reply_to", param("fp_id")));
                return followups(all("followups", "staff_id", param("agent_id")), 100);
            // tasks
            case "get_Approvals.php": {
                JSONArray a = new JSONArray();
                for (JSONObject t : all("tasks", null, null)) {
                    JSONObject m = member(t, param("agent_id"));
                    if (m != null) a.put(pick(t, "task_id", "task_name", "task_budget", "task_apptype", "task_approval_state").put("role", m.optString("role")));
                }
                return json("approvals", json("agent_approvals", a));
            }
            case "check_approvals.php": {
                JSONObject t = one("tasks", "task_id", param("task_id"));
                JSONArray ms = new JSONArray(), mem = t.optJSONArray("members");
                for (int i = 0; mem != null && i < mem.length(); i++) {
                    JSONObject m = mem.getJSONObject(i);
                    ms.put(json("state", m.optString("state"), "user_fname", one("agents", "agent_id", m.optString("user_id")).optString("username"),
                            "responsibility", m.optString("responsibility")));
                }
                return json("task", json("task_name", t.optString("task_name"), "creator_name", one("agents", "agent_id", t.optString("creator_id")).optString("username"),
                        "task_type", t.optString("task_apptype"), "task_details", t.optString("task_details"), "task_members", ms, "logs", t.optJSONArray("logs")));
            }
            case "checkifapprovable.php": {
                JSONObject m = member(one("tasks", "task_id", param("task_id")), me);
                return json("approvable", m != null && m.optString("role").equals("approver") && !m.optString("state").equals("approved")
                        && !m.optString("state").equals("rejected"));
            }
            case "approve.php":
                respond("");
                return json("success", true);
            case "api.php":
                respond(save("imageTest/"));
                return "Response submitted";
            case "agent_locations.php":
                add("locations", fill(json("time", now()), "agent_id", "latitude", "longitude"));
                return json("success", true);
            default:
                return null;
        }
    }

    private Object login() throws JSONException {
        if (param("email").isEmpty() || param("password").isEmpty()) return "";
        if (newer(db.getJSONObject("app").getString("version_no"), param("app_version"))) return json("islatest", false, "success", false);
        JSONObject a = agent(param("email"), param("password"));
        if (a == null) return json("islatest", true, "success", false);
        String token = UUID.randomUUID().toString();
        tokens.put(token, a.getString("agent_id"));
        a.put("online", true);
        return json("islatest", true, "success", true, "token", token, "agent_id", a.getString("agent_id"),
                "user", json("email", a.getString("email"), "username", a.getString("username")));
    }

    private JSONObject agent(String email, String password) {
        for (JSONObject a : all("agents", null, null))
            if (a.optString("email").equalsIgnoreCase(email) && a.optString("password").equals(password)) return a;
        return null;
    }

    private JSONObject media() throws JSONException {
        JSONArray links = new JSONArray(), media = db.getJSONArray("media");
        for (int i = 0; i < media.length(); i++) links.put(json("media_link", base + media.getString(i)));
        return json("media_links", links);
    }

    private JSONObject campaigns(String agent) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject c : all("campaigns", null, null)) {
            int n = 0;
            for (JSONObject l : all("leads", "agent_id", agent)) if (l.optString("in_type").equals(c.getString("camp_id"))) n++;
            a.put(pick(c, "camp_id", "camp_name", "camp_state", "camp_type").put("leads_no", String.valueOf(n)));
        }
        return json("agent_campaigns", a);
    }

    private JSONObject zones() throws JSONException {
        Map<String, int[]> zones = new LinkedHashMap<>();
        JSONArray projects = new JSONArray();
        for (JSONObject pr : all("projects", null, null)) {
            List<JSONObject> us = all("units", "listing_id", pr.getString("listing_id"));
            int[] z = zones.computeIfAbsent(pr.getString("li_zonename"), k -> new int[2]);
            z[0]++;
            z[1] += us.size();
            double total = 0;
            for (JSONObject u : us) total += num(u.optString("hs_value"));
            projects.put(new JSONObject(pr.toString()).put("li_units", String.valueOf(us.size())).put("li_total", fmt(total))
                    .put("total_available", count(us, "1")).put("total_bookings", count(us, "4")).put("total_sold", count(us, "2", "3"))
                    .put("total_blocked", count(us, "5", "8")).put("total_pending", count(us, "6")));
        }
        JSONArray a = new JSONArray();
        for (Map.Entry<String, int[]> z : zones.entrySet())
            a.put(json("li_zonename", z.getKey(), "project_no", String.valueOf(z.getValue()[0]), "total_units", String.valueOf(z.getValue()[1])));
        return json("zones", a, "projects", json("project_name", projects));
    }

    /** The project's units on floor `block` ("a" = every floor), with every floor name. */
    private JSONObject sales() throws JSONException {
        List<JSONObject> us = all("units", "listing_id", param("project_id"));
        Set<String> floors = new LinkedHashSet<>();
        JSONArray units = new JSONArray();
        for (JSONObject u : us) {
            floors.add(u.optString("level"));
            if (param("block").equals("a") || param("block").isEmpty() || param("block").equals(u.optString("level")))
                units.put(pick(u, "hs_id", "hs_name", "hs_type", "hs_value", "hs_state", "level", "image_url").put("client_name", names(owners(u))));
        }
        return json("message", us.isEmpty() ? "Not mapped" : "Exists", "Floors", json("Units", units), "floor names", new JSONArray(floors));
    }

    /** Reserves an available unit (state 6) for the agent, who may hold 3 reservations at most. */
    private JSONObject bookable() throws JSONException {
        JSONObject u = one("units", "hs_id", param("unit_id"));
        int held = 0;
        for (JSONObject x : all("units", "reserved_by", param("user_id"))) if (x.optString("hs_state").equals("6")) held++;
        boolean ok = u.optString("hs_state").equals("1") && held < 3;
        if (ok) u.put("hs_state", "6").put("reserved_by", param("user_id"));
        return json("success", ok, "log", !ok && param("user_id").equals(u.optString("reserved_by")), "pending", !ok && held >= 3);
    }

    /** Books the unit (state 4) to the given clients. */
    private JSONObject sell(List<String> ids) throws JSONException {
        JSONObject u = one("units", "hs_id", param("unit_id"));
        u.put("clients", new JSONArray(ids)).put("hs_state", "4").put("reserved_by", "").put("discount", param("discount_amount"));
        return json("success", true, "client_id", String.join(",", ids), "client_name", names(owners(u)), "unit_id", param("unit_id"),
                "project_id", param("project_id"), "unit_value", u.optString("hs_value"));
    }

    /** Splits one payment-plan row into monthly pay dates, keeps it in the unit's draft and answers the whole draft's months. */
    private JSONObject verify() throws JSONException {
        int n = Integer.parseInt(months());
        double amount = num(param("amount"));
        LocalDate d = day();
        JSONArray dates = new JSONArray();
        for (int i = 0; i < n; i++) dates.put(json("pay_month", d.plusMonths(i).format(DAY), "pay_amount", fmt(amount / n)));
        JSONObject row = add("paydates", json("hs_id", param("unit_id"), "user_id", param("user_id"), "a_topay", fmt(amount), "pay_date", d.format(DAY),
                "total_months", String.valueOf(n), "paydates", dates));
        List<JSONObject> months = new ArrayList<>();
        for (JSONObject r : all("paydates", "hs_id", param("unit_id")))
            for (int i = 0; i < r.getJSONArray("paydates").length(); i++) months.add(r.getJSONArray("paydates").getJSONObject(i));
        months.sort(Comparator.comparing(m -> LocalDate.parse(m.optString("pay_month"), DAY)));
        return json("paydates", new JSONArray(months), "payplan", new JSONArray().put(pick(row, "a_topay", "pay_date", "total_months")));
    }

    /** The request's pay_date (dd-MM-yyyy), or today. */
    private LocalDate day() {
        try {
            return LocalDate.parse(param("pay_date"), DAY);
        } catch (RuntimeException e) {
            return LocalDate.now();
        }
    }

    private String months() {
        return String.valueOf(Math.max(1, (int) num(param("months"))));
    }

    private JSONObject addContact(String table, String key) throws JSONException {
        for (JSONObject c : all(table, key, param(key)))
            if (!param("email").isEmpty() && param("email").equalsIgnoreCase(c.optString("contact_email"))
                    || !param("mobile").isEmpty() && param("mobile").equals(c.optString("contact_phone")))
                return json("success", false, "values", c.optString("contact_name") + " (" + c.optString("contact_phone") + ")");
        add(table, json("contact_id", id(table, "contact_id"), key, param(key), "contact_name", param("name"), "contact_phone", param("mobile"),
                "contact_email", param("email"), "contact_title", param("title"), "contact_comm", param("receiveComm"), "contact_signatory", param("signDoc")));
        return json("success", true, "values", "");
    }

    private JSONObject leads(List<JSONObject> ls) throws JSONException {
        ls.sort(Comparator.comparing((JSONObject l) -> l.optString("in_date")).reversed());
        JSONArray a = new JSONArray();
        for (JSONObject l : ls)
            a.put(pick(l, LEAD).put("camp_name", one("campaigns", "camp_id", l.optString("in_type")).optString("camp_name")).put("quiet days", quiet(l)));
        return json("leads", json("agent_leads", a));
    }

    private List<JSONObject> inState(String state) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject l : all("leads", "agent_id", param("agent_id"))) if (l.optString("in_state").equalsIgnoreCase(state)) r.add(l);
        return r;
    }

    /** Tags the agent may see: public ones and its own private ones. */
    private List<JSONObject> tags() {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject t : all("tags", null, null))
            if (t.optString("tag_type").equalsIgnoreCase("PUBLIC") || t.optString("author_id").equals(param("agent_id"))) r.add(t);
        return r;
    }

    private List<JSONObject> withTag(String tag) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject l : all("leads", "agent_id", param("agent_id"))) if (tagged(l.optString("in_id"), tag)) r.add(l);
        return r;
    }

    private boolean tagged(String lead, String tag) {
        for (JSONObject x : all("lead_tags", "lead_id", lead)) if (x.optString("tag_id").equals(tag)) return true;
        return false;
    }

    private JSONObject newTag(String parent) throws JSONException {
        boolean rel = !parent.isEmpty();
        JSONObject t = add("tags", json("tag_id", id("tags", "tag_id"), "tag_name", param(rel ? "related_tagname" : "tag_name"), "tag_description",
                param(rel ? "relatedtagdescription" : "tag_description"), "tag_type", param("tag_type"), "tag_relation", param("tag_relation"),
                "tag_state", "active", "author_id", param("agent_id"), "post_date", now(), "related_to", parent));
        return json("success", true, "tag_id", t.getString("tag_id"), "message", "Tag saved");
    }

    /** Lead-to-listing match, 0..10 per score type (the price fit keeps its fraction): type, budget and location from the lead, the rest from the listing's specs. */
    private Map<String, Number> scores(JSONObject l, JSONObject pr) {
        Map<String, Number> s = new LinkedHashMap<>();
        String id = pr.optString("listing_id"), loc = l.optString("location").toLowerCase();
        double min = 0;
        for (JSONObject u : all("units", "listing_id", id))
            if (u.optString("hs_state").equals("1") && (min == 0 || num(u.optString("hs_value")) < min)) min = num(u.optString("hs_value"));
        for (String k : SCORES) {
            boolean spec = false;
            for (JSONObject x : all("specs", "listing_id", id)) spec |= x.optString("specs_type").equalsIgnoreCase(k);
            s.put(k, spec ? 10 : 0);
        }
        s.put("type", l.optString("type").equalsIgnoreCase(pr.optString("li_type")) ? 10 : 0);
        s.put("price", min == 0 ? 0 : Math.min(10, 10 * num(l.optString("budget")) / min));
        s.put("location", !loc.isEmpty() && String.join(" ", pr.optString("li_town"), pr.optString("li_county"), pr.optString("li_zonename"))
                .toLowerCase().contains(loc) ? 10 : 0);
        return s;
    }

    /** Newest first, at most `limit`, each with has_more when more exist. */
    private JSONObject followups(List<JSONObject> fs, int limit) throws JSONException {
        fs.sort(Comparator.comparing((JSONObject f) -> f.optString("fp_date")).reversed());
        JSONArray a = new JSONArray();
        for (int i = 0; i < fs.size() && i < limit; i++) {
            JSONObject f = fs.get(i), l = one("leads", "in_id", f.optString("lead_id"));
            a.put(pick(f, "fp_id", "fp_type", "fp_state", "fp_date", "fp_message", "file_name", "lead_id")
                    .put("lead_name", l.optString("in_fname")).put("lead_email", l.optString("in_email")).put("lead_phone", l.optString("in_phone"))
                    .put("quiet days", quiet(l)).put("agent_name", one("agents", "agent_id", f.optString("staff_id")).optString("username"))
                    .put("has_more", fs.size() > limit));
        }
        return json("followup", json("agent_followups", a));
    }

    /** Days since the lead was entered or last followed up. */
    private String quiet(JSONObject l) {
        String last = l.optString("in_date");
        for (JSONObject f : all("followups", "lead_id", l.optString("in_id"))) if (f.optString("fp_date").compareTo(last) > 0) last = f.optString("fp_date");
        try {
            return String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(last.substring(0, 10)), LocalDate.now()));
        } catch (RuntimeException e) {
            return "0";
        }
    }

    private JSONObject member(JSONObject task, String agent) {
        JSONArray ms = task.optJSONArray("members");
        for (int i = 0; ms != null && i < ms.length(); i++) if (ms.optJSONObject(i).optString("user_id").equals(agent)) return ms.optJSONObject(i);
        return null;
    }

    /** Logs an answer to a task; APPROVE/REJECT also set the member's state and the task's. */
    private void respond(String file) throws JSONException {
        JSONObject t = one("tasks", "task_id", param("task_id")), m = member(t, param("agent_id"));
        String st = param("state");
        if (m != null && (st.equals("APPROVE") || st.equals("REJECT"))) m.put("state", st.equals("APPROVE") ? "approved" : "rejected");
        if (!t.has("logs")) t.put("logs", new JSONArray());
        t.getJSONArray("logs").put(json("fp_state", st, "author", one("agents", "agent_id", param("agent_id")).optString("username"), "fp_date", now(),
                "fp_message", param("comment"), "file_name", file));
        String s = "APPROVED";
        JSONArray ms = t.optJSONArray("members");
        for (int i = 0; ms != null && i < ms.length(); i++) {
            String state = ms.getJSONObject(i).optString("state");
            if (!ms.getJSONObject(i).optString("role").equals("approver")) continue;
            if (state.equals("rejected")) s = "REJECTED";
            else if (!state.equals("approved") && !s.equals("REJECTED")) s = "PENDING";
        }
        t.put("task_approval_state", s);
    }

    /** Stores the request's uploaded files under dir; returns their names. */
    private String save(String dir) throws JSONException {
        StringJoiner names = new StringJoiner(",");
        for (String[] u : uploads) {
            files.put(dir + u[1], u[2].getBytes(ISO_8859_1));
            add("uploads", json("path", dir + u[1], "field", u[0], "size", u[2].length()));
            names.add(u[1]);
        }
        return names.toString();
    }

    private List<JSONObject> owners(JSONObject unit) {
        List<JSONObject> r = new ArrayList<>();
        JSONArray ids = unit.optJSONArray("clients");
        for (int i = 0; ids != null && i < ids.length(); i++) r.add(one("clients", "client_id", ids.optString(i)));
        return r;
    }

    private static String names(List<JSONObject> clients) {
        StringJoiner j = new StringJoiner(", ");
        for (JSONObject c : clients) j.add(c.optString("client_name"));
        return j.toString();
    }

    private static String label(String state) {
        switch (state) {
            case "1": return "Available";
            case "2": case "3": return "Sold";
            case "4": return "Booked";
            case "5": case "8": return "Blocked";
            case "6": return "Pending";
            default: return "Not for sale";
        }
    }

    private static String salute(String type) {
        return type.equalsIgnoreCase("Company") ? "co" : "ind";
    }

    private static String count(List<JSONObject> units, String... states) {
        int n = 0;
        for (JSONObject u : units) if (Arrays.asList(states).contains(u.optString("hs_state"))) n++;
        return String.valueOf(n);
    }

    // store helpers

    private List<JSONObject> all(String table, String key, String value) {
        List<JSONObject> r = new ArrayList<>();
        JSONArray a = db.optJSONArray(table);
        for (int i = 0; i < a.length(); i++) if (key == null || a.optJSONObject(i).optString(key).equals(value)) r.add(a.optJSONObject(i));
        return r;
    }

    /** The first matching row, or a detached empty row. */
    private JSONObject one(String table, String key, String value) {
        List<JSONObject> r = all(table, key, value);
        return r.isEmpty() ? new JSONObject() : r.get(0);
    }

    private JSONObject add(String table, JSONObject row) {
        db.optJSONArray(table).put(row);
        return row;
    }

    private void drop(String table, String key, String value, String key2, String value2) {
        JSONArray a = db.optJSONArray(table);
        for (int i = a.length() - 1; i >= 0; i--)
            if (a.optJSONObject(i).optString(key).equals(value) && (key2 == null || a.optJSONObject(i).optString(key2).equals(value2))) a.remove(i);
    }

    private String id(String table, String key) {
        long max = 0;
        for (JSONObject r : all(table, null, null)) max = Math.max(max, (long) num(r.optString(key)));
        return String.valueOf(max + 1);
    }

    /** Copies the named request parameters into the row. */
    private JSONObject fill(JSONObject row, String... keys) throws JSONException {
        for (String k : keys) row.put(k, param(k));
        return row;
    }

    private static JSONObject pick(JSONObject row, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, row.opt(k) == null ? "" : row.opt(k));
        return o;
    }

    private static JSONObject json(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.replace(",", "").trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format(java.util.Locale.US, "%.2f", d);
    }

    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Double.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d > 0;
        }
        return false;
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    private static byte[] png(int i) throws IOException {
        BufferedImage img = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 9; y++) img.setRGB(x, y, i % 2 == 0 ? 0x2E7D32 : 0x1565C0);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }
}
