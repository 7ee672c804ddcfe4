package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app store that the SDK asks for an app's download address
 * (com.zalrarex.query.ShareModuleLogic; set the setting zalrarex.store to {@link #url()}).
 * GET /appstore/downurl?productIndex=APPID&amp;... answers {"result":0,"desc":...,"downURL":...}
 * with the address of APPID.apk on its own {@link FileServer}, which serves the folder given;
 * when the folder holds no such file it answers result 1 and why.
 */
public class AppStoreServer {
    public final FileServer files;
    private final File folder;

    public AppStoreServer(File folder) throws IOException {
        this.folder = folder;
        files = new FileServer(folder);
        files.http.createContext("/appstore/downurl", this::downUrl);
    }

    public String url() {
        return files.url("");
    }

    public void stop() {
        files.stop();
    }

    private void downUrl(HttpExchange exchange) throws IOException {
        String app = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith("productIndex=")) {
                app = URLDecoder.decode(pair.substring("productIndex=".length()), StandardCharsets.UTF_8);
            }
        }
        String answer;
        if (app.matches("[\\w.-]+") && new File(folder, app + ".apk").isFile()) {
            answer = "{\"result\":0,\"desc\":\"ok\",\"downURL\":\"" + files.url("/files/" + app + ".apk") + "\"}";
        } else {
            answer = "{\"result\":1,\"desc\":\"应用不存在\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
