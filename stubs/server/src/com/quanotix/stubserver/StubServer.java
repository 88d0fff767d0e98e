package com.quanotix.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the platform's server (not available): JDK HTTP server answering /app/services (OPT codes, see Ops),
 * /app/upload, /images (placeholder PNGs and uploads), /public/files/ (images of the HTML pages), /reg (the invite
 * link's registration form), /update/ (the update file) and /payment (the payment platform's page, see OpsFunds).
 */
public class StubServer {

    private final HttpServer http;
    private final Ops ops = new Ops();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/app/services", ex -> send(ex, 200, "application/json; charset=utf-8",
                ops.call(params(ex, body(ex)), "http://" + ex.getRequestHeaders().getFirst("Host")).toJSONString().getBytes(StandardCharsets.UTF_8)));
        http.createContext("/app/upload", this::upload);
        http.createContext("/payment", ex -> send(ex, 200, "text/html; charset=utf-8",
                ops.funds.page(params(ex, body(ex))).getBytes(StandardCharsets.UTF_8)));
        http.createContext("/images", ex -> {
            String uuid = params(ex, new byte[0]).getOrDefault("uuid", "");
            byte[] b = ops.uploaded(uuid);
            if (b != null) send(ex, 200, URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(b)), b);
            else send(ex, 200, "image/png", png(uuid));
        });
        http.createContext("/public/files/", ex -> send(ex, 200, "image/png", png(ex.getRequestURI().getPath())));
        http.createContext("/reg", ex -> send(ex, 200, "text/html; charset=utf-8", ("<html><body><form method=\"post\" action=\"/app/services\">"
                + "<input type=\"hidden\" name=\"OPT\" value=\"201\"/><input type=\"hidden\" name=\"recommendName\" value=\""
                + params(ex, new byte[0]).getOrDefault("recommendName", "").replaceAll("[<>\"&]", "") + "\"/>用户名<input name=\"username\"/>"
                + "密码<input type=\"password\" name=\"password\"/><input type=\"submit\" value=\"注册\"/></form></body></html>").getBytes(StandardCharsets.UTF_8)));
        http.createContext("/update/", ex -> send(ex, 200, "application/vnd.android.package-archive",
                "quanotix update placeholder".getBytes(StandardCharsets.UTF_8)));
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** For tests: starts one server per JVM (the check is on the System property, shared by all class loaders). */
    public static synchronized String ensureStarted() {
        if (System.getProperty("quanotix.server") == null)
            System.setProperty("quanotix.server", "http://localhost:" + start(0).port());
        return System.getProperty("quanotix.server");
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on http://localhost:" + s.port());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            s.stop();
        }
    }

    static byte[] body(HttpExchange ex) throws IOException {
        return ex.getRequestBody().readAllBytes();
    }

    /** Query string plus, for a form-encoded POST, the body. */
    static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> p = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded"))
            q = (q == null ? "" : q + "&") + new String(body, StandardCharsets.UTF_8);
        for (String kv : q == null ? new String[0] : q.split("&")) {
            int i = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    /** multipart/form-data: text fields into a map, the part named "file" as bytes. */
    void upload(HttpExchange ex) throws IOException {
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        int b = ct == null ? -1 : ct.indexOf("boundary=");
        if (b >= 0) {
            String all = new String(body(ex), StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + ct.substring(b + 9).replace("\"", ""))) {
                int h = part.indexOf("\r\n\r\n"), n = part.indexOf("name=\"");
                if (h < 0 || n < 0 || n > h) continue;
                String name = part.substring(n + 6, part.indexOf('"', n + 6));
                String value = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                if (name.equals("file")) file = value.getBytes(StandardCharsets.ISO_8859_1);
                else fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        send(ex, 200, "application/json; charset=utf-8", ops.upload(fields, file).toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** A plain square in a colour taken from the name. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(data);
        }
    }
}
