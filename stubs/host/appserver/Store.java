/*
 * Stand-in for the app's server: the in-memory store of the app server replacement (AppServer), seeded from
 * seed.json beside this file. Nothing is written to disk. Tests read what the server stored from the public fields.
 */
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class Store {

    public static final class Session {
        public final String token;
        public final String user;

        Session(String token, String user) {
            this.token = token;
            this.user = user;
        }
    }

    public static final class Picture {
        public final byte[] bytes;
        public final String type;

        Picture(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    public final JSONObject seed;
    /** user name -> user (seeded, and those made by OAuth sign-in) */
    public final Map<String, JSONObject> users = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    /** articles, questions and reviews, as seeded */
    public final List<JSONObject> content = new ArrayList<>();
    /** device key (IMEI, or the device's fixed facts) -> GUID */
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    /** GUID -> session made at sign-in */
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** picture id (seeded) or MD5 hex (uploaded) -> picture */
    public final Map<String, Picture> pictures = new ConcurrentHashMap<>();
    /** feedback as received: content, contact, env, images (MD5s), guid, user, time */
    public final List<JSONObject> feedback = new CopyOnWriteArrayList<>();

    Store(String seedFile) throws IOException {
        seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        for (Object u : seed.getJSONArray("users")) {
            users.put(((JSONObject) u).getString("name"), (JSONObject) u);
        }
        for (Object c : seed.getJSONArray("content")) {
            content.add((JSONObject) c);
        }
        for (Map.Entry<String, Object> p : seed.getJSONObject("pictures").entrySet()) {
            JSONArray size = (JSONArray) p.getValue();
            pictures.put(p.getKey(), placeholder(size.getIntValue(0), size.getIntValue(1), size.getString(2)));
        }
    }

    /** One solid colour PNG. */
    static Picture placeholder(int width, int height, String colour) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(colour));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Picture(out.toByteArray(), "image/png");
    }

    int pageSize() {
        return seed.getIntValue("page_size");
    }

    String web(String page) {
        return seed.getString("web_host") + page;
    }

    /** URL of a seeded picture on the picture host */
    String pic(String id) {
        return id == null ? null : seed.getString("pic_host") + id + ".png";
    }

    /** URL of an uploaded picture on the picture host */
    String uploaded(String md5) {
        return seed.getString("pic_host") + md5 + ".jpg";
    }

    JSONObject findUser(String nameOrEmail) {
        synchronized (users) {
            for (JSONObject u : users.values()) {
                if (nameOrEmail.equalsIgnoreCase(u.getString("name")) || nameOrEmail.equalsIgnoreCase(u.getString("email"))) {
                    return u;
                }
            }
        }
        return null;
    }

    List<JSONObject> contentOf(int type) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : content) {
            if (type == 0 || c.getIntValue("type") == type) {
                list.add(c);
            }
        }
        return list;
    }
}
