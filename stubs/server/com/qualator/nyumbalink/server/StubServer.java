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
    private Map<String, String> p;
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
                    a = o("message", status == 401 ? "Unauthorized" : "Not found: " + name);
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

    /** Query, form-encoded or multipart parameters into p; multipart files into uploads. */
    private void read(HttpExchange ex) throws IOException {
        p = new HashMap<>();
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
            else p.put(n.group(1), new String(v.getBytes(ISO_8859_1), UTF_8));
        }
    }

    private void form(String s) {
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private String v(String k) {
        String s = p.get(k);
        return s == null ? "" : s;
    }

    private Object answer(String name) throws Exception {
        switch (name) {
            // login screen
            case "index.php":
                if (v("company_name").equals(db.getString("company_name")))
                    return o("company_url", base, "picasso_url", base.substring(0, base.length() - 1));
                status = 404;
                return o("message", "Unknown company");
            case "check_app_version.php": {
                JSONObject app = db.getJSONObject("app");
                return o("success", !newer(app.getString("version_no"), v("version")), "link", base + app.getString("link"),
                        "version_no", app.getString("version_no"));
            }
            case "mainImages.php":
                return o("media", media(), "contacts", o("contacts", db.getJSONArray("support")));
            case "copylogin.php":
                return login();
            case "removeSession.php": {
                // Ends only the presence of the agent whose token is sent; the token stays valid.
                boolean mine = v("agent_id").equals(me);
                if (mine) one("agents", "agent_id", me).put("online", false);
                return o("success", mine);
            }
            case "reset_password.php": {
                JSONObject a = one("agents", "phone", v("phone"));
                // JSON only when reset: the app asks for a new password at the next login on a JSON reply.
                if (!a.has("agent_id")) return "No agent has this phone number";
                a.put("password", "NL" + (100000 + new Random().nextInt(900000)));
                return o("password", a.getString("password"));
            }
            case "send_email.php":
                add("emails", fill(o("date", now()), "subject", "message", "address", "phone"));
                return o("success", true);
            // home
            case "_updated_login.php": {
                JSONObject a = agent(v("email"), v("password"));
                if (a == null) {
                    status = 401;
                    return null;
                }
                return o("username", a.getString("username"), "agent_id", a.getString("agent_id"), "access_level",
                        a.getString("access_level"), "media", media(), "campaigns", campaigns(a.getString("agent_id")));
            }
            case "changePassword.php": {
                JSONObject a = one("agents", "agent_id", v("agent_id"));
                boolean right = a.has("password") && a.getString("password").equals(v("current_password")), ok = right && !v("new_password").isEmpty();
                if (ok) a.put("password", v("new_password"));
                return o("success", ok, "password", ok ? "Password changed" : right ? "Enter a new password" : "Current password is wrong");
            }
            case "withdraw_commission.php": {
                double amount;
                try {
                    amount = Double.parseDouble(v("amount"));
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if (!(amount > 0)) return o("success", false, "message", "Enter an amount above zero");
                add("withdrawals", fill(o("date", now()), "agent_id", "amount"));
                return o("success", true, "message", "Withdrawal of " + v("amount") + " requested");
            }
            // listings
            case "get_zones.php":
                return zones();
            case "get_listing_info.php": {
                JSONObject info = new JSONObject(one("projects", "listing_id", v("listing_id")).toString());
                return o("info", info.put("li_units", String.valueOf(all("units", "listing_id", v("listing_id")).size())));
            }
            case "project_sales_test.php":
                return sales();
            case "unit_bookable.php":
                return bookable();
            case "get_client_info.php": {
                List<JSONObject> cs = owners(one("units", "hs_id", v("unit_id")));
                if (cs.isEmpty()) return o("client_info", o("value", "No client"));
                JSONObject c = cs.get(0);
                return o("client_info", o("client_name", names(cs), "client_phone", c.optString("client_phone"), "client_email",
                        c.optString("client_email"), "cro", one("agents", "agent_id", c.optString("agent_id")).optString("username")));
            }
            case "get_payments.php":
                return o("payment", o("user_payment", new JSONArray(all("payments", "hs_id", v("unit_id")))));
            case "get_clients.php": {
                JSONArray a = new JSONArray();
                for (JSONObject u : all("units", "listing_id", v("project_id")))
                    for (JSONObject c : owners(u))
                        a.put(o("client_id", c.optString("client_id"), "client_name", c.optString("client_name"), "unit_name",
                                u.optString("hs_name"), "state_no", u.optString("hs_state"), "unit_state", label(u.optString("hs_state"))));
                return o("clients", o("Myclients", a));
            }
            case "get_client_info_edit.php":
                return pick(one("clients", "client_id", v("client_id")), "client_name", "client_email", "client_phone", "client_idno",
                        "client_pin", "client_home", "client_salute");
            case "update_client.php":
                fill(one("clients", "client_id", v("client_id")), "client_name", "client_email", "client_phone", "client_idno",
                        "client_home", "client_pin").put("client_salute", salute(v("client_type")));
                return o("success", true, "message", "Client updated");
            case "get_client_contacts.php":
                return o("contacts", o("Mycontacts", new JSONArray(all("client_contacts", "client_id", v("client_id")))));
            case "add_client_contacts.php":
                return addContact("client_contacts", "client_id");
            case "getListingSpecs.php":
                return o("specs", new JSONArray(all("specs", "listing_id", v("listing_id"))));
            case "newSpecs.php":
                return o("success", true, "specs_id", add("specs", fill(o("specs_id", id("specs", "specs_id")), "listing_id",
                        "specs_type", "specs_name", "specs_detail", "specs_number", "agent_id")).getString("specs_id"));
            case "updateSpecs.php":
                fill(one("specs", "specs_id", v("specs_id")), "specs_name", "specs_detail", "specs_number");
                return o("success", true);
            case "deleteSpec.php":
                drop("specs", "specs_id", v("specs_id"), null, null);
                return o("success", true);
            // sale
            case "get_agent_clients.php": {
                JSONArray a = new JSONArray();
                for (JSONObject c : all("clients", "agent_id", v("agent_id"))) a.put(pick(c, "client_id", "client_name", "client_phone"));
                return o("agent_clients", a);
            }
            case "set_client_info_existing.php": {
                JSONArray ids = new JSONArray(v("client_id"));
                List<String> l = new ArrayList<>();
                for (int i = 0; i < ids.length(); i++) l.add(ids.getString(i));
                return sell(l);
            }
            case "get_spinner_info.php": {
                JSONArray a = new JSONArray();
                for (JSONObject l : all("leads", "agent_id", me)) a.put(pick(l, "in_id", "in_fname"));
                return o("pick", "Select lead", "leads", o("myleads", a));
            }
            case "get_lead_names.php": {
                JSONArray a = new JSONArray();
                for (JSONObject l : all("leads", "agent_id", v("agent_id"))) a.put(pick(l, "in_id", "in_fname", "in_phone"));
                return o("agent_leads", a);
            }
            case "set_client_info.php":
            case "uploadID.php": {
                JSONObject c = add("clients", fill(o("client_id", id("clients", "client_id"), "agent_id", v("user_id"), "lead_id", v("lead"),
                        "client_salute", salute(v("client_type")), "documents", save("client_files/")), "client_name", "client_email",
                        "client_phone", "client_idno", "client_home", "client_pin"));
                one("leads", "in_id", v("lead")).put("in_state", "Booked");
                p.put("unit_id", v("client_unitid")); // sell() reads unit_id
                return sell(List.of(c.getString("client_id")));
            }
            case "delete_verify_paydates.php":
                drop("paydates", "hs_id", v("unit_id"), null, null);
                return o("success", true);
            case "verify_paydates.php":
                return verify();
            case "add_payment_plan.php":
                add("payplans", o("plan_id", id("payplans", "plan_id"), "hs_id", v("unit_id"), "user_id", v("user_id"),
                        "a_topay", fmt(num(v("amount"))), "pay_date", day().format(DAY), "total_months", months()));
                return o("success", true);
            case "get_payment_plan.php":
                return o("payplan", new JSONArray(all("payplans", "hs_id", v("unit_id"))));
            case "delete_payplan.php":
                drop("payplans", "hs_id", v("unit_id"), null, null);
                return o("success", true);
            // leads
            case "getAgentCampaigns.php":
                return o("campaigns", campaigns(v("agent_id")));
            case "getNewLeads.php":
                return leads(all("leads", "agent_id", v("agent_id")));
            case "filterLeadsCampaign.php": {
                List<JSONObject> r = new ArrayList<>();
                for (JSONObject l : all("leads", "agent_id", v("agent_id"))) {
                    String hay = String.join(" ", l.optString("in_fname"), l.optString("in_phone"), l.optString("in_email"),
                            l.optString("in_message"), l.optString("in_lookfor"), l.optString("in_listing"), l.optString("location"),
                            one("campaigns", "camp_id", l.optString("in_type")).optString("camp_name")).toLowerCase();
                    boolean all = true;
                    for (String w : v("words").trim().toLowerCase().split("\\s+")) all &= hay.contains(w);
                    if (all) r.add(l);
                }
                return leads(r);
            }
            case "get_lead_states.php": {
                JSONArray a = new JSONArray();
                for (JSONObject c : all("lifecycle", null, null))
                    a.put(o("cycle_name", c.getString("cycle_name"), "leads", String.valueOf(inState(c.getString("cycle_name")).size())));
                return o("cycle", a);
            }
            case "get_state_leads.php":
                return leads(inState(v("state")));
            case "get_lead_tags.php": {
                JSONArray a = new JSONArray();
                for (JSONObject t : tags())
                    a.put(o("tag_id", t.getString("tag_id"), "tag_name", t.getString("tag_name"), "leads", String.valueOf(withTag(t.getString("tag_id")).size())));
                return o("tags", a);
            }
            case "get_tag_leads.php":
                return leads(withTag(v("tag_id")));
            case "check_right.php": {
                JSONArray r = one("agents", "agent_id", v("agent_id")).optJSONArray("rights");
                boolean ok = false;
                for (int i = 0; r != null && i < r.length(); i++) ok |= r.getString(i).equals(v("right_name"));
                return o("right", ok ? "1" : "0");
            }
            case "add_lead_tag.php":
                return newTag("");
            case "add_lead_tag_relation.php":
                return newTag(v("tag_id"));
            case "getCampaignsForLead.php": {
                JSONArray a = new JSONArray();
                for (JSONObject c : all("campaigns", null, null))
                    if (c.optString("camp_state").equalsIgnoreCase("active")) a.put(pick(c, "camp_id", "camp_name"));
                return o("agent_campaigns", a);
            }
            case "getListingType.php": {
                JSONArray a = new JSONArray(), types = db.getJSONArray("listing_types");
                for (int i = 0; i < types.length(); i++) a.put(o("type_name", types.getString(i)));
                return o("type", a);
            }
            case "getLifecycle.php":
                return o("cycle", db.getJSONArray("lifecycle"));
            case "lead_forward_names.php": {
                JSONArray a = new JSONArray();
                for (JSONObject x : all("agents", null, null))
                    if (!x.getString("agent_id").equals(v("agent_id")))
                        a.put(o("user_id", x.getString("agent_id"), "user_fname", x.getString("username"), "user_mobile", x.getString("phone")));
                return o("users_names", a);
            }
            case "check_lead_duplicate.php": {
                StringJoiner by = new StringJoiner(", ");
                for (JSONObject l : all("leads", null, null))
                    if (!v("phone").isEmpty() && v("phone").equals(l.optString("in_phone"))
                            || !v("email").isEmpty() && v("email").equalsIgnoreCase(l.optString("in_email")))
                        by.add(one("agents", "agent_id", l.optString("agent_id")).optString("username"));
                return o("success", by.length() > 0, "names", by.toString());
            }
            case "newlead.php": {
                String to = v("forward_id").isEmpty() || v("forward_id").equals("0") ? v("agent_id") : v("forward_id");
                JSONObject l = add("leads", o("in_id", id("leads", "in_id"), "in_type", v("camp_id"), "agent_id", to, "in_fname",
                        v("client_name"), "in_phone", v("phone"), "in_email", v("email"), "in_state", v("state"), "in_listing", "",
                        "in_lookfor", v("type_spec"), "location", v("location_spec"), "budget", v("budget_spec"), "type", v("type_spec"),
                        "in_message", v("message"), "in_date", now(), "entered_by", v("agent_id")));
                return o("success", true, "in_id", l.getString("in_id"));
            }
            case "forward_lead.php": {
                JSONObject l = one("leads", "in_id", v("lead_id"));
                if (!v("forward_id").isEmpty() && !v("forward_id").equals("0")) l.put("agent_id", v("forward_id"));
                if (!v("state").isEmpty()) l.put("in_state", v("state"));
                return o("success", true);
            }
            // the lead dialog
            case "update_lead.php":
                one("leads", "in_id", v("lead_id")).put("in_fname", v("client_name")).put("in_email", v("email")).put("in_phone", v("phone"))
                        .put("in_message", v("message")).put("location", v("location_spec")).put("budget", v("budget_spec"));
                // the agent's leads, from which the list rebuilds itself
                return leads(all("leads", "agent_id", v("agent_id"))).put("success", true);
            case "get_lead_contacts.php":
                return o("contacts", o("Mycontacts", new JSONArray(all("lead_contacts", "lead_id", v("lead_id")))));
            case "add_lead_contacts.php":
                return addContact("lead_contacts", "lead_id");
            case "get_lead_tag_groups.php": {
                JSONObject g = new JSONObject();
                for (JSONObject t : tags()) {
                    String k = t.optString("author_id") + ":" + one("agents", "agent_id", t.optString("author_id")).optString("username");
                    if (!g.has(k)) g.put(k, new JSONArray());
                    g.getJSONArray(k).put(o("tag_id", t.getString("tag_id"), "tag_name", t.getString("tag_name"),
                            "isTagged", tagged(v("lead_id"), t.getString("tag_id"))));
                }
                return o("Mytags", g);
            }
            case "get_related_tags.php": {
                JSONArray a = new JSONArray();
                for (JSONObject t : tags())
                    if (t.optString("tag_relation").equalsIgnoreCase("RELATED"))
                        a.put(new JSONObject(t.toString()).put("author_name", one("agents", "agent_id", t.optString("author_id")).optString("username"))
                                .put("isTagged", tagged(v("lead_id"), t.getString("tag_id"))));
                return o("tags", o("Mytags", a));
            }
            case "tag_lead.php":
            case "untag_lead.php": {
                boolean on = name.startsWith("tag"), had = tagged(v("lead_id"), v("tag_id"));
                if (on && !had) add("lead_tags", o("lead_id", v("lead_id"), "tag_id", v("tag_id")));
                if (!on) drop("lead_tags", "lead_id", v("lead_id"), "tag_id", v("tag_id"));
                return o("success", on != had, "message", on ? had ? "Already tagged" : "Tag added" : had ? "Tag removed" : "Not tagged");
            }
            case "leadAnalyse.php": {
                JSONObject l = one("leads", "in_id", v("lead_id"));
                List<JSONObject> r = new ArrayList<>();
                for (JSONObject pr : all("projects", null, null))
                    r.add(o("name", pr.getString("name"), "total", fmt(scores(l, pr).values().stream().mapToDouble(Number::doubleValue).sum()),
                            "lead_id", v("lead_id"), "listing_id", pr.getString("listing_id")));
                r.sort(Comparator.comparingDouble((JSONObject x) -> num(x.optString("total"))).reversed());
                return o("analysis", new JSONArray(r));
            }
            case "leadDetailsAnalytics.php": {
                JSONArray a = new JSONArray();
                Map<String, Number> s = scores(one("leads", "in_id", v("lead_id")), one("projects", "listing_id", v("listing_id")));
                for (Map.Entry<String, Number> e : s.entrySet()) a.put(o("score_type", e.getKey(), "current_score", fmt(e.getValue().doubleValue())));
                return o("analytics", o("analysis", a));
            }
            // follow-ups
            case "get_followUps.php":
                return followups(all("followups", "staff_id", v("agent_id")), 100);
            case "getnextFollowUps.php":
                return followups(all("followups", "staff_id", v("staff_id")), (int) num(v("limit")));
            case "getFollowUp.php":
                return followups(v("lead_id").isEmpty() ? all("followups", "staff_id", v("staff_id")) : all("followups", "lead_id", v("lead_id")),
                        Integer.MAX_VALUE);
            case "apitwo.php": {
                String r = v("reminder");
                add("followups", o("fp_id", id("followups", "fp_id"), "lead_id", v("lead_id"), "staff_id", v("staff_id"), "listing_id",
                        v("listing_id"), "fp_type", r.isEmpty() || r.equals("Empty") ? "FOLLOW UP" : "REMINDER", "fp_state", v("state"),
                        "fp_date", now(), "fp_message", v("message"), "file_name", save("lead_files/"), "attention", v("attention"), "reminder", r));
                if (!v("state").isEmpty()) one("leads", "in_id", v("lead_id")).put("in_state", v("state"));
                return followups(all("followups", "staff_id", v("staff_id")), 100).put("success", true);
            }
            case "new_comment.php":
                if (v("comment").isBlank()) {
                    status = 400;
                    return o("message", "Empty comment");
                }
                add("followups", o("fp_id", id("followups", "fp_id"), "lead_id", v("lead_id"), "staff_id", v("agent_id"), "fp_type", "COMMENT",
                        "fp_state", v("state"), "fp_date", now(), "fp_message", v("comment"), "file_name", "", "reply_to", v("fp_id")));
                return followups(all("followups", "staff_id", v("agent_id")), 100);
            // tasks
            case "get_Approvals.php": {
                JSONArray a = new JSONArray();
                for (JSONObject t : all("tasks", null, null)) {
                    JSONObject m = member(t, v("agent_id"));
                    if (m != null) a.put(pick(t, "task_id", "task_name", "task_budget", "task_apptype", "task_approval_state").put("role", m.optString("role")));
                }
                return o("approvals", o("agent_approvals", a));
            }
            case "check_approvals.php": {
                JSONObject t = one("tasks", "task_id", v("task_id"));
                JSONArray ms = new JSONArray(), mem = t.optJSONArray("members");
                for (int i = 0; mem != null && i < mem.length(); i++) {
                    JSONObject m = mem.getJSONObject(i);
                    ms.put(o("state", m.optString("state"), "user_fname", one("agents", "agent_id", m.optString("user_id")).optString("username"),
                            "responsibility", m.optString("responsibility")));
                }
                return o("task", o("task_name", t.optString("task_name"), "creator_name", one("agents", "agent_id", t.optString("creator_id")).optString("username"),
                        "task_type", t.optString("task_apptype"), "task_details", t.optString("task_details"), "task_members", ms, "logs", t.optJSONArray("logs")));
            }
            case "checkifapprovable.php": {
                JSONObject m = member(one("tasks", "task_id", v("task_id")), me);
                return o("approvable", m != null && m.optString("role").equals("approver") && !m.optString("state").equals("approved")
                        && !m.optString("state").equals("rejected"));
            }
            case "approve.php":
                respond("");
                return o("success", true);
            case "api.php":
                respond(save("imageTest/"));
                return "Response submitted";
            case "agent_locations.php":
                add("locations", fill(o("time", now()), "agent_id", "latitude", "longitude"));
                return o("success", true);
            default:
                return null;
        }
    }

    private Object login() throws JSONException {
        if (v("email").isEmpty() || v("password").isEmpty()) return "";
        if (newer(db.getJSONObject("app").getString("version_no"), v("app_version"))) return o("islatest", false, "success", false);
        JSONObject a = agent(v("email"), v("password"));
        if (a == null) return o("islatest", true, "success", false);
        String token = UUID.randomUUID().toString();
        tokens.put(token, a.getString("agent_id"));
        a.put("online", true);
        return o("islatest", true, "success", true, "token", token, "agent_id", a.getString("agent_id"),
                "user", o("email", a.getString("email"), "username", a.getString("username")));
    }

    private JSONObject agent(String email, String password) {
        for (JSONObject a : all("agents", null, null))
            if (a.optString("email").equalsIgnoreCase(email) && a.optString("password").equals(password)) return a;
        return null;
    }

    private JSONObject media() throws JSONException {
        JSONArray links = new JSONArray(), media = db.getJSONArray("media");
        for (int i = 0; i < media.length(); i++) links.put(o("media_link", base + media.getString(i)));
        return o("media_links", links);
    }

    private JSONObject campaigns(String agent) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject c : all("campaigns", null, null)) {
            int n = 0;
            for (JSONObject l : all("leads", "agent_id", agent)) if (l.optString("in_type").equals(c.getString("camp_id"))) n++;
            a.put(pick(c, "camp_id", "camp_name", "camp_state", "camp_type").put("leads_no", String.valueOf(n)));
        }
        return o("agent_campaigns", a);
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
            a.put(o("li_zonename", z.getKey(), "project_no", String.valueOf(z.getValue()[0]), "total_units", String.valueOf(z.getValue()[1])));
        return o("zones", a, "projects", o("project_name", projects));
    }

    /** The project's units on floor `block` ("a" = every floor), with every floor name. */
    private JSONObject sales() throws JSONException {
        List<JSONObject> us = all("units", "listing_id", v("project_id"));
        Set<String> floors = new LinkedHashSet<>();
        JSONArray units = new JSONArray();
        for (JSONObject u : us) {
            floors.add(u.optString("level"));
            if (v("block").equals("a") || v("block").isEmpty() || v("block").equals(u.optString("level")))
                units.put(pick(u, "hs_id", "hs_name", "hs_type", "hs_value", "hs_state", "level", "image_url").put("client_name", names(owners(u))));
        }
        return o("message", us.isEmpty() ? "Not mapped" : "Exists", "Floors", o("Units", units), "floor names", new JSONArray(floors));
    }

    /** Reserves an available unit (state 6) for the agent, who may hold 3 reservations at most. */
    private JSONObject bookable() throws JSONException {
        JSONObject u = one("units", "hs_id", v("unit_id"));
        int held = 0;
        for (JSONObject x : all("units", "reserved_by", v("user_id"))) if (x.optString("hs_state").equals("6")) held++;
        boolean ok = u.optString("hs_state").equals("1") && held < 3;
        if (ok) u.put("hs_state", "6").put("reserved_by", v("user_id"));
        return o("success", ok, "log", !ok && v("user_id").equals(u.optString("reserved_by")), "pending", !ok && held >= 3);
    }

    /** Books the unit (state 4) to the given clients. */
    private JSONObject sell(List<String> ids) throws JSONException {
        JSONObject u = one("units", "hs_id", v("unit_id"));
        u.put("clients", new JSONArray(ids)).put("hs_state", "4").put("reserved_by", "").put("discount", v("discount_amount"));
        return o("success", true, "client_id", String.join(",", ids), "client_name", names(owners(u)), "unit_id", v("unit_id"),
                "project_id", v("project_id"), "unit_value", u.optString("hs_value"));
    }

    /** Splits one payment-plan row into monthly pay dates, keeps it in the unit's draft and answers the whole draft's months. */
    private JSONObject verify() throws JSONException {
        int n = Integer.parseInt(months());
        double amount = num(v("amount"));
        LocalDate d = day();
        JSONArray dates = new JSONArray();
        for (int i = 0; i < n; i++) dates.put(o("pay_month", d.plusMonths(i).format(DAY), "pay_amount", fmt(amount / n)));
        JSONObject row = add("paydates", o("hs_id", v("unit_id"), "user_id", v("user_id"), "a_topay", fmt(amount), "pay_date", d.format(DAY),
                "total_months", String.valueOf(n), "paydates", dates));
        List<JSONObject> months = new ArrayList<>();
        for (JSONObject r : all("paydates", "hs_id", v("unit_id")))
            for (int i = 0; i < r.getJSONArray("paydates").length(); i++) months.add(r.getJSONArray("paydates").getJSONObject(i));
        months.sort(Comparator.comparing(m -> LocalDate.parse(m.optString("pay_month"), DAY)));
        return o("paydates", new JSONArray(months), "payplan", new JSONArray().put(pick(row, "a_topay", "pay_date", "total_months")));
    }

    /** The request's pay_date (dd-MM-yyyy), or today. */
    private LocalDate day() {
        try {
            return LocalDate.parse(v("pay_date"), DAY);
        } catch (RuntimeException e) {
            return LocalDate.now();
        }
    }

    private String months() {
        return String.valueOf(Math.max(1, (int) num(v("months"))));
    }

    private JSONObject addContact(String table, String key) throws JSONException {
        for (JSONObject c : all(table, key, v(key)))
            if (!v("email").isEmpty() && v("email").equalsIgnoreCase(c.optString("contact_email"))
                    || !v("mobile").isEmpty() && v("mobile").equals(c.optString("contact_phone")))
                return o("success", false, "values", c.optString("contact_name") + " (" + c.optString("contact_phone") + ")");
        add(table, o("contact_id", id(table, "contact_id"), key, v(key), "contact_name", v("name"), "contact_phone", v("mobile"),
                "contact_email", v("email"), "contact_title", v("title"), "contact_comm", v("receiveComm"), "contact_signatory", v("signDoc")));
        return o("success", true, "values", "");
    }

    private JSONObject leads(List<JSONObject> ls) throws JSONException {
        ls.sort(Comparator.comparing((JSONObject l) -> l.optString("in_date")).reversed());
        JSONArray a = new JSONArray();
        for (JSONObject l : ls)
            a.put(pick(l, LEAD).put("camp_name", one("campaigns", "camp_id", l.optString("in_type")).optString("camp_name")).put("quiet days", quiet(l)));
        return o("leads", o("agent_leads", a));
    }

    private List<JSONObject> inState(String state) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject l : all("leads", "agent_id", v("agent_id"))) if (l.optString("in_state").equalsIgnoreCase(state)) r.add(l);
        return r;
    }

    /** Tags the agent may see: public ones and its own private ones. */
    private List<JSONObject> tags() {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject t : all("tags", null, null))
            if (t.optString("tag_type").equalsIgnoreCase("PUBLIC") || t.optString("author_id").equals(v("agent_id"))) r.add(t);
        return r;
    }

    private List<JSONObject> withTag(String tag) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject l : all("leads", "agent_id", v("agent_id"))) if (tagged(l.optString("in_id"), tag)) r.add(l);
        return r;
    }

    private boolean tagged(String lead, String tag) {
        for (JSONObject x : all("lead_tags", "lead_id", lead)) if (x.optString("tag_id").equals(tag)) return true;
        return false;
    }

    private JSONObject newTag(String parent) throws JSONException {
        boolean rel = !parent.isEmpty();
        JSONObject t = add("tags", o("tag_id", id("tags", "tag_id"), "tag_name", v(rel ? "related_tagname" : "tag_name"), "tag_description",
                v(rel ? "relatedtagdescription" : "tag_description"), "tag_type", v("tag_type"), "tag_relation", v("tag_relation"),
                "tag_state", "active", "author_id", v("agent_id"), "post_date", now(), "related_to", parent));
        return o("success", true, "tag_id", t.getString("tag_id"), "message", "Tag saved");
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
        return o("followup", o("agent_followups", a));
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
        JSONObject t = one("tasks", "task_id", v("task_id")), m = member(t, v("agent_id"));
        String st = v("state");
        if (m != null && (st.equals("APPROVE") || st.equals("REJECT"))) m.put("state", st.equals("APPROVE") ? "approved" : "rejected");
        if (!t.has("logs")) t.put("logs", new JSONArray());
        t.getJSONArray("logs").put(o("fp_state", st, "author", one("agents", "agent_id", v("agent_id")).optString("username"), "fp_date", now(),
                "fp_message", v("comment"), "file_name", file));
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
            add("uploads", o("path", dir + u[1], "field", u[0], "size", u[2].length()));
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
        for (String k : keys) row.put(k, v(k));
        return row;
    }

    private static JSONObject pick(JSONObject row, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, row.opt(k) == null ? "" : row.opt(k));
        return o;
    }

    private static JSONObject o(Object... kv) throws JSONException {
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
