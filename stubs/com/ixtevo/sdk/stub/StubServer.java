/*
 * start reads the app table and binds the loopback port of the configured server URL; both paths
 * go to answer, differing only in the login flag. Login needs a non-empty userToken and echoes the
 * request's uid and username, while the info path returns the app's stored gameInfo. A JSON or
 * runtime failure after the form is read becomes a code-0 reply, and replies always go out with
 * status 200.
 */
package com.ixtevo.sdk.stub;

import com.ixtevo.common.security.CryptoUtils;
import com.miui.zeus.landingpage.sdk.SdkConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SDK server, which is not rebuilt here. It serves loopback only, on the port of the server
 * setting, and knows the apps of stubs/apps.json (app id, 32-character key, game info). A request is the form
 * appId=..&data=.., data encrypted with the key's first 16 characters; an answer is {"code":1,"data":..} with
 * data encrypted with the whole key, or {"code":0,"msg":..}.
 */
public class StubServer {
    public static final String APPS_FILE = "stubs/apps.json";
    private final HttpServer server;
    private final JSONObject apps;

    private StubServer(HttpServer server, JSONObject apps) {
        this.server = server;
        this.apps = apps;
    }

    public static StubServer start() throws IOException, JSONException {
        JSONObject apps = new JSONObject(new String(Files.readAllBytes(Paths.get(APPS_FILE)), StandardCharsets.UTF_8));
        int port = URI.create(SdkConfig.getInstance().getServer()).getPort();
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final StubServer stubServer = new StubServer(httpServer, apps);
        httpServer.createContext("/foreign/ApiGamenInfo/gameInfo", exchange -> stubServer.answer(exchange, false));
        httpServer.createContext("/foreign/ApiLogin/gamelogin", exchange -> stubServer.answer(exchange, true));
        httpServer.start();
        return stubServer;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean login) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject reply = new JSONObject();
        try {
            JSONObject app = apps.optJSONObject(String.valueOf(form.get("appId")));
            if (app == null) {
                reply.put("code", 0).put("msg", "unknown app");
            } else {
                String key = app.getString("key");
                JSONObject params = new JSONObject(CryptoUtils.decrypt(key.substring(0, 16), form.get("data")));
                if (login && params.optString("userToken").isEmpty()) {
                    reply.put("code", 0).put("msg", "empty userToken");
                } else {
                    JSONObject data = login
                            ? new JSONObject().put("uid", params.get("uid")).put("username", params.get("username"))
                            : app.getJSONObject("gameInfo");
                    reply.put("code", 1).put("data", CryptoUtils.encrypt(key, data.toString()));
                }
            }
        } catch (JSONException | RuntimeException e) {
            reply = new JSONObject(Map.of("code", 0, "msg", "bad request: " + e.getMessage()));
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream outputStream = exchange.getResponseBody()) {
            outputStream.write(body);
        }
    }

    /**
     * The form as QueryStringBuilder writes it: key=value pairs joined by '&', values URL-encoded.
     */
    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int split = pair.indexOf('=');
            if (split > 0) {
                form.put(pair.substring(0, split), URLDecoder.decode(pair.substring(split + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
