// Stand-in for the image store's upload service, which can't be had: the served upload SDK's form
// upload (a multipart POST of token, key and file, plain HTTP, to the hosts of Zone.zone0, which
// make-keys.sh maps to the backend stand-in). It keeps the file, served back as GET /<key> by the
// backend stand-in, and answers as the service does: the key and the file's hash (its etag: SHA-1
// of each 4 MiB block), with the request id in X-Reqid; a token without a live policy gets 401.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qiniu.android.common.Zone;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ImageStore {

    private static final int BLOCK = 4 << 20;

    static boolean serves(String host) {
        return Zone.zone0.up.address.getHost().equals(host) || Zone.zone0.upBackup.address.getHost().equals(host);
    }

    static void upload(BackendStub stub, HttpExchange exchange, byte[] body) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> fields = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + type.replaceFirst(".*boundary=", "")))) {
            int start = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (start > 0 && name.find() && name.start() < start) {
                fields.put(name.group(1), part.substring(start + 4, part.length() - 2));
            }
        }
        Map<String, String> answer = new HashMap<>();
        int status = 200;
        if (!live(fields.get("token"))) {
            status = 401;
            answer.put("error", "bad token");
        } else if (!fields.containsKey("file")) {
            status = 400;
            answer.put("error", "file is empty");
        } else {
            byte[] file = fields.get("file").getBytes(StandardCharsets.ISO_8859_1);
            answer.put("hash", etag(file));
            answer.put("key", fields.getOrDefault("key", answer.get("hash")));
            stub.put("GET", "/" + answer.get("key"), file);
        }
        byte[] json = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        exchange.sendResponseHeaders(status, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    /** An upload token is access key, signature and the URL-safe Base64 of its policy, which names a scope and a deadline ahead. */
    private static boolean live(String token) {
        try {
            JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token.split(":")[2]), StandardCharsets.UTF_8)).getAsJsonObject();
            return policy.has("scope") && policy.get("deadline").getAsLong() > System.currentTimeMillis() / 1000;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String etag(byte[] data) {
        try {
            MessageDigest all = MessageDigest.getInstance("SHA-1");
            byte[] last = null;
            int blocks = 0;
            for (int off = 0; off < data.length || blocks == 0; off += BLOCK, blocks++) {
                MessageDigest one = MessageDigest.getInstance("SHA-1");
                one.update(data, off, Math.min(BLOCK, data.length - off));
                all.update(last = one.digest());
            }
            byte[] hash = ByteBuffer.allocate(21).put((byte) (blocks == 1 ? 0x16 : 0x96)).put(blocks == 1 ? last : all.digest()).array();
            return Base64.getUrlEncoder().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
