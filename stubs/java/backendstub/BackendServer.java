/*
 * Stand-in for the van-sales backend server, which cannot be had here. It serves every endpoint
 * the app's Retrofit services declare, from the seed data in stubs/seed.json and from what the app
 * posts (kept in memory while it runs). Login issues a Bearer token; every other endpoint but
 * register checks it.
 */
package backendstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    public static final int DEFAULT_PORT = 8085;

    private final HttpServer server;
    private final JsonObject seed;
    private final JsonArray users;
    private final JsonArray customers;
    private final JsonArray stock;
    /** Sales documents as the invoice list serves them, each with its "type" (0 to 3). */
    private final JsonArray documents = new JsonArray();
    private final JsonArray physicalStock = new JsonArray();
    /** Each invoice's "mytable" entry as the app posted it. */
    private final JsonArray postedInvoices = new JsonArray();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private int sequence = 1000;

    /** A reply: an HTTP status and its JSON body. */
    static class Reply extends Exception {
        final int code;
        final JsonElement body;

        Reply(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }
    }

    public BackendServer(int port, String seedFile) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        users = seed.getAsJsonArray("users");
        customers = seed.getAsJsonArray("customers");
        stock = seed.getAsJsonArray("stock_transfers");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::exchange);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer server = new BackendServer(port, args.length > 1 ? args[1] : "stubs/seed.json");
        server.start();
        System.out.println("Backend stand-in listening on " + server.url());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** The documents received of one type, as the invoice list serves them. */
    public synchronized JsonArray documents(int type) {
        JsonArray found = new JsonArray();
        for (JsonElement document : documents) {
            if (document.getAsJsonObject().get("type").getAsInt() == type) {
                found.add(document);
            }
        }
        return found;
    }

    public synchronized JsonArray physicalStock() {
        return physicalStock;
    }

    public synchronized JsonArray postedInvoices() {
        return postedInvoices;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String body = read(exchange.getRequestBody());
            synchronized (this) {
                reply = new Reply(200, route(exchange.getRequestMethod(), path, query, body,
                        exchange.getRequestHeaders().getFirst("Authorization")));
            }
        } catch (Reply refused) {
            reply = refused;
        } catch (RuntimeException malformed) {
            reply = error(400, "Malformed request: " + malformed.getMessage());
        }
        byte[] bytes = new Gson().toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(String method, String path, Map<String, String> query, String body, String auth) throws Reply {
        if (method.equals("POST") && path.equals("login")) {
            return login(JsonParser.parseString(body).getAsJsonObject());
        }
        if (method.equals("POST") && path.equals("register")) {
            return register(form(body));
        }
        JsonObject user = tokens.get(auth == null ? "" : auth.replaceFirst("^Bearer ", ""));
        if (user == null) {
            throw error(401, "Unauthorized");
        }
        if (method.equals("GET")) {
            if (path.startsWith("sub-category/")) {
                return subCategory(path.substring("sub-category/".length()));
            }
            switch (path) {
                case "restaurant-menu":
                    return menu(query.get("customer_id"));
                case "customers":
                    return customerPage();
                case "invoices":
                case "consignments":
                    return userDocuments(user, Integer.parseInt(query.get("type")));
                case "stock_accepted_history":
                    return stock(query, "1");
                case "stock_accepted_pending":
                    return stock(query, query.get("status"));
            }
        } else if (method.equals("POST")) {
            switch (path) {
                case "customer_add":
                    return addCustomer(JsonParser.parseString(body).getAsJsonArray());
                case "invoice_entry":
                    return invoiceEntry(user, table(body, "invoicehead", "invoicedetails"));
                case "consignment_entry":
                    return consignmentEntry(user, table(body, "itemcollection_head", "itemcollected_detl"));
                case "sales_return":
                    return salesReturn(user, table(body, "returnhead", "returndetails"));
                case "consignment_return":
                    return consignmentReturn(user, table(body, "returnhead", "returndetails"));
                case "sales_stock_request":
                    return stockRequest(user, table(body, "requesthead", "requestdetails"));
                case "physical_stock":
                    return physicalStock(JsonParser.parseString(body).getAsJsonObject());
            }
        }
        throw error(404, "No endpoint " + method + " " + path);
    }

    private JsonObject login(JsonObject credentials) throws Reply {
        String id = text(credentials, "user_id");
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if ((id.equals(text(user, "user_id")) || id.equals(text(user, "email")))
                    && text(user, "password").equals(text(credentials, "password"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, user);
                JsonObject profile = seed.getAsJsonObject("company").deepCopy();
                for (String key : new String[]{"user_id", "user_name", "sales_person_name", "location_code", "device_code"}) {
                    profile.addProperty(key, text(user, key));
                }
                JsonObject reply = status("success");
                reply.addProperty("token", token);
                reply.add("user", profile);
                return reply;
            }
        }
        throw error(401, "Invalid user id or password");
    }

    private JsonObject register(Map<String, String> fields) throws Reply {
        String email = fields.getOrDefault("email", "");
        if (fields.getOrDefault("name", "").isEmpty() || email.isEmpty() || fields.getOrDefault("password", "").isEmpty()) {
            throw error(422, "Name, email and password are required");
        }
        if (!fields.get("password").equals(fields.get("c_password"))) {
            throw error(422, "The passwords do not match");
        }
        for (JsonElement user : users) {
            if (email.equalsIgnoreCase(text(user.getAsJsonObject(), "email"))) {
                throw error(422, "The email is already registered");
            }
        }
        JsonObject user = seed.getAsJsonObject("new_user_defaults").deepCopy();
        user.addProperty("user_id", email);
        user.addProperty("email", email);
        user.addProperty("password", fields.get("password"));
        user.addProperty("user_name", fields.get("name"));
        user.addProperty("sales_person_name", fields.get("name"));
        users.add(user);
        JsonObject reply = status("success");
        reply.addProperty("message", "Registered");
        return reply;
    }

    private JsonArray subCategory(String rawName) throws Reply {
        String name = decode(rawName);
        for (JsonElement category : seed.getAsJsonArray("menu")) {
            if (text(category.getAsJsonObject(), "Rest_Menu").equals(name)) {
                JsonArray products = new JsonArray();
                for (JsonElement element : category.getAsJsonObject().getAsJsonArray("subproduct")) {
                    JsonObject product = element.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.addProperty("item_code", text(product, "Item_code"));
                    for (String key : new String[]{"item_Description", "Arabic_name", "ITPR_RETL_PRICE"}) {
                        item.addProperty(key, text(product, key));
                    }
                    item.add("Rest_Image", product.get("Rest_Image"));
                    products.add(item);
                }
                return products;
            }
        }
        throw error(404, "No category " + name);
    }

    private JsonArray menu(String customerId) throws Reply {
        if (customerId != null && customer(customerId) == null) {
            throw error(404, "No customer " + customerId);
        }
        return seed.getAsJsonArray("menu");
    }

    private JsonObject customerPage() {
        JsonObject page = new JsonObject();
        page.addProperty("current_page", 1);
        page.addProperty("last_page", 1);
        page.addProperty("total", customers.size());
        page.add("data", customers);
        return page;
    }

    private JsonObject addCustomer(JsonArray posted) throws Reply {
        if (posted.size() == 0) {
            throw error(422, "No customer");
        }
        JsonObject form = posted.get(0).getAsJsonObject();
        if (text(form, "txtname").trim().isEmpty()) {
            throw error(422, "The customer name is required");
        }
        String id = String.valueOf(200 + customers.size());
        JsonObject customer = new JsonObject();
        customer.addProperty("Cust_id", id);
        customer.addProperty("Cust_code", "C" + id);
        customer.addProperty("Cust_name", text(form, "txtname"));
        customer.addProperty("Cust_add1", text(form, "txtaddress"));
        customer.addProperty("Cust_mob", text(form, "txtmob"));
        customer.addProperty("group_name", text(form, "txtname"));
        customer.addProperty("group_trn", text(form, "txtvatno"));
        customers.add(customer);
        JsonObject reply = status("success");
        reply.addProperty("Cust_id", id);
        return reply;
    }

    private JsonObject invoiceEntry(JsonObject user, JsonObject table) {
        postedInvoices.add(table.deepCopy());
        JsonObject head = table.getAsJsonArray("invoicehead").get(0).getAsJsonObject();
        JsonObject listed = new JsonObject();
        double taxable = 0;
        JsonArray lines = new JsonArray();
        for (JsonElement element : table.getAsJsonArray("invoicedetails")) {
            JsonObject detail = element.getAsJsonObject();
            if (number(detail, "invoice_item_vat_PER") != 0) {
                taxable += number(detail, "Invoice_Item_gross");
            }
            JsonObject line = product(text(detail, "Invoice_Item_code"));
            for (String key : new String[]{"Invoice_Item_discription", "Invoice_item_qty", "invoice_item_vat",
                    "unitpriceExvat", "Invoice_Item_disount", "invoice_item_vat_PER"}) {
                line.addProperty(key, text(detail, key));
            }
            line.addProperty("Invoice_Item_nett", number(detail, "Invoice_Item_nett"));
            lines.add(line);
        }
        customerHead(listed, text(head, "Invoice_Cust_id"));
        listed.addProperty("cust_name", text(head, "cust_name"));
        listed.addProperty("cust_mob", text(head, "cust_mob"));
        copy(head, listed, "Invoice_gross", "Invoice_discount", "invoice_vat", "Invoice_nett");
        listed.addProperty("taxable", String.format(Locale.US, "%.2f", taxable));
        listed.addProperty("payment", text(table.getAsJsonArray("invoicepayment").get(0).getAsJsonObject(), "Pay_type"));
        String number = store(user, 0, "INV", "Invoice_no", listed, lines, text(head, "Invoice_Cust_id"));
        JsonObject reply = status("success");
        reply.addProperty("message", "Invoice saved");
        reply.addProperty("tran_no", number);
        return reply;
    }

    private JsonObject consignmentEntry(JsonObject user, JsonObject table) {
        JsonObject head = table.getAsJsonArray("itemcollection_head").get(0).getAsJsonObject();
        JsonObject listed = new JsonObject();
        customerHead(listed, text(head, "cust_id"));
        copy(head, listed, "Invoice_gross", "Invoice_discount", "invoice_vat", "Invoice_nett");
        listed.addProperty("grv_ref_no", "");
        String number = store(user, 1, "Q", "Q_no", listed,
                consignmentLines(table.getAsJsonArray("itemcollected_detl"), "Quantity", "item_vat_per"), text(head, "cust_id"));
        JsonObject reply = status("success");
        reply.addProperty("successcount", "1");
        reply.addProperty("message", "Consignment saved");
        reply.addProperty("qno", number);
        return reply;
    }

    private JsonObject salesReturn(JsonObject user, JsonObject table) {
        JsonObject head = table.getAsJsonArray("returnhead").get(0).getAsJsonObject();
        JsonObject listed = new JsonObject();
        double taxable = 0;
        JsonArray lines = new JsonArray();
        for (JsonElement element : table.getAsJsonArray("returndetails")) {
            JsonObject detail = element.getAsJsonObject();
            // The return posts the VAT rate as ret_item_vat and the VAT amount as ret_item_vat_PER.
            double exVat = number(detail, "unitpriceExvat") * number(detail, "Qty");
            if (number(detail, "ret_item_vat") != 0) {
                taxable += exVat;
            }
            JsonObject line = product(text(detail, "Item_code"));
            line.addProperty("Invoice_Item_discription", text(detail, "item_description"));
            line.addProperty("Invoice_item_qty", text(detail, "Qty"));
            line.addProperty("invoice_item_vat", text(detail, "ret_item_vat_PER"));
            line.addProperty("unitpriceExvat", text(detail, "unitpriceExvat"));
            line.addProperty("Invoice_Item_disount", "0");
            line.addProperty("invoice_item_vat_PER", text(detail, "ret_item_vat"));
            line.addProperty("Invoice_Item_nett", exVat + number(detail, "ret_item_vat_PER"));
            lines.add(line);
        }
        customerHead(listed, text(head, "cust_id"));
        copy(head, listed, "Invoice_gross", "Invoice_discount");
        listed.addProperty("invoice_vat", text(head, "ret_invoice_vat"));
        listed.addProperty("Invoice_nett", text(head, "Return_vale"));
        listed.addProperty("taxable", String.format(Locale.US, "%.2f", taxable));
        listed.addProperty("grv_ref_no", text(head, "grv_ref_no"));
        String number = store(user, 2, "SR", "Invoice_no", listed, lines, text(head, "cust_id"));
        JsonObject reply = status("success");
        reply.addProperty("return_no", number);
        reply.addProperty("grv_ref_no", text(head, "grv_ref_no"));
        return reply;
    }

    private JsonObject consignmentReturn(JsonObject user, JsonObject table) {
        JsonObject head = table.getAsJsonArray("returnhead").get(0).getAsJsonObject();
        JsonObject listed = new JsonObject();
        customerHead(listed, text(head, "cust_id"));
        copy(head, listed, "Invoice_gross", "Invoice_discount", "invoice_vat", "Invoice_nett", "grv_ref_no");
        String number = store(user, 3, "CR", "Q_no", listed,
                consignmentLines(table.getAsJsonArray("returndetails"), "Invoice_item_qty", "vat_per"), text(head, "cust_id"));
        JsonObject reply = status("success");
        reply.addProperty("tran_no", number);
        reply.addProperty("grv_ref_no", text(head, "grv_ref_no"));
        return reply;
    }

    /** Consignment lines as listed; a line's discount is its gross less its total. */
    private JsonArray consignmentLines(JsonArray details, String quantityKey, String vatRateKey) {
        JsonArray lines = new JsonArray();
        for (JsonElement element : details) {
            JsonObject detail = element.getAsJsonObject();
            JsonObject line = product(text(detail, "ItemCode"));
            line.addProperty("ItemDescription", text(detail, "ItemDescription"));
            line.addProperty("Quantity", text(detail, quantityKey));
            line.addProperty("item_vat", text(detail, "item_vat"));
            line.addProperty("unitpriceExvat", text(detail, "unitpriceExvat"));
            line.addProperty("discount", String.format(Locale.US, "%.2f",
                    number(detail, "item_gross") - number(detail, "TotalPrice")));
            line.addProperty("TotalPrice", number(detail, "TotalPrice"));
            line.addProperty("vat_per", text(detail, vatRateKey));
            lines.add(line);
        }
        return lines;
    }

    private JsonObject stockRequest(JsonObject user, JsonObject table) {
        JsonObject head = table.getAsJsonArray("requesthead").get(0).getAsJsonObject();
        JsonObject customer = customer(text(head, "customer_id"));
        JsonObject request = new JsonObject();
        request.addProperty("tran_no", "RQ" + (++sequence));
        request.addProperty("tran_date", text(head, "tr_date"));
        request.addProperty("supplier", customer == null ? text(head, "customer_id") : text(customer, "Cust_name"));
        request.addProperty("location", text(user, "location_code"));
        request.addProperty("total_qty", text(head, "total_qty"));
        request.addProperty("status", "0");
        request.add("lines", table.getAsJsonArray("requestdetails"));
        stock.add(request);
        return status("success");
    }

    private JsonObject physicalStock(JsonObject posted) throws Reply {
        if (posted.getAsJsonArray("data").size() == 0) {
            throw error(422, "No lines");
        }
        physicalStock.add(posted);
        return status("success");
    }

    /** Transfers and requests at the location with the status, narrowed as the query asks. */
    private JsonArray stock(Map<String, String> query, String status) {
        String supplier = query.getOrDefault("supplier", "").toLowerCase(Locale.US);
        String from = query.getOrDefault("from_date", "");
        String to = query.getOrDefault("to_date", "");
        JsonArray found = new JsonArray();
        for (JsonElement element : stock) {
            JsonObject entry = element.getAsJsonObject();
            String date = text(entry, "tran_date");
            if (text(entry, "location").equals(query.get("location")) && text(entry, "status").equals(status)
                    && text(entry, "supplier").toLowerCase(Locale.US).contains(supplier)
                    && (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0)) {
                found.add(entry);
            }
        }
        return found;
    }

    private JsonArray userDocuments(JsonObject user, int type) {
        JsonArray found = new JsonArray();
        for (JsonElement document : documents(type)) {
            JsonObject listed = document.getAsJsonObject();
            if (text(listed, "user_id").equals(text(user, "user_id"))
                    && text(listed, "location").equals(text(user, "location_code"))) {
                found.add(listed);
            }
        }
        return found;
    }

    private String store(JsonObject user, int type, String prefix, String numberKey, JsonObject head,
                         JsonArray lines, String customerId) {
        String number = prefix + (++sequence);
        head.addProperty(numberKey, number);
        JsonObject customer = customer(customerId);
        JsonObject document = new JsonObject();
        document.addProperty("type", type);
        document.addProperty("user_id", text(user, "user_id"));
        document.addProperty("location", text(user, "location_code"));
        document.addProperty("group_name", customer == null ? "Cash Customer" : text(customer, "group_name"));
        document.add("head", head);
        document.add("details", lines);
        documents.add(document);
        return number;
    }

    private void customerHead(JsonObject head, String customerId) {
        JsonObject customer = customer(customerId);
        head.addProperty("customer_name", customer == null ? "" : text(customer, "Cust_name"));
        head.addProperty("cust_add1", customer == null ? "" : text(customer, "Cust_add1"));
        head.addProperty("trn_number", customer == null ? "" : text(customer, "group_trn"));
    }

    /** A new listed line holding the product's PLU and barcode from the catalogue. */
    private JsonObject product(String itemCode) {
        JsonObject line = new JsonObject();
        for (JsonElement category : seed.getAsJsonArray("menu")) {
            for (JsonElement element : category.getAsJsonObject().getAsJsonArray("subproduct")) {
                JsonObject product = element.getAsJsonObject();
                if (text(product, "Item_code").equals(itemCode)) {
                    line.addProperty("plu", text(product, "plu"));
                    line.addProperty("barcode", text(product, "Item_barcode"));
                }
            }
        }
        return line;
    }

    private JsonObject customer(String customerId) {
        for (JsonElement customer : customers) {
            if (text(customer.getAsJsonObject(), "Cust_id").equals(customerId)) {
                return customer.getAsJsonObject();
            }
        }
        return null;
    }

    /** The first entry of the posted "mytable", which must hold a head and at least one line. */
    private static JsonObject table(String body, String headKey, String linesKey) throws Reply {
        JsonObject table = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("mytable").get(0).getAsJsonObject();
        if (table.getAsJsonArray(headKey).size() == 0 || table.getAsJsonArray(linesKey).size() == 0) {
            throw error(422, "No lines");
        }
        return table;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            to.addProperty(key, text(from, key));
        }
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static double number(JsonObject object, String key) {
        String value = text(object, key).trim();
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    private static JsonObject status(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply;
    }

    private static Reply error(int code, String message) {
        JsonObject body = status("error");
        body.addProperty("message", message);
        return new Reply(code, body);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                fields.put(decode(equals < 0 ? pair : pair.substring(0, equals)), equals < 0 ? "" : decode(pair.substring(equals + 1)));
            }
        }
        return fields;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
