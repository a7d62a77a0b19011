/*
 * Stand-in for the app's API server (not the real one): its in-memory state, loaded from
 * standin/seed.json at every start. Tests read and change it through ApiStandIn.data().
 */
package com.welrozo.hss.standin;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInData {

    public static class User {
        public int id;
        public String mobile, password, nickname, avatar, email, school, number;
        public int gender, status;
        public long birthday, created_at, age_hours;
        /** Article ids, last collected first. */
        public List<String> collects = new ArrayList<>();
        /** Article id to 1 (liked) or 2 (disliked). */
        public Map<String, Integer> praise = new HashMap<>();
        /** Category to the time the user last loaded page 1 of its list. */
        public Map<Integer, Long> seen = new HashMap<>();
        /** The params of v1/user/update. */
        public Map<String, String> verify = new HashMap<>();
    }

    public static class Article {
        public String id, title, description, covers_url, link, url, mark, content;
        public int type, category, label, landingpage, is_guest_show, is_share, praise_num, trample_num;
        public long created_at, age_hours;
    }

    public static class Comment {
        public int id, type, user_id;
        public String relation_id, content;
        public long created_at, age_hours;
    }

    public static class Help {
        public String id, title, items, people_num, content, score_desc, comment;
        public int user_id, type, status;
        public double score;
        public long start_date, end_date, created_at, start_days, end_days, age_hours;
    }

    public static class Chat {
        public long id, created_at;
        public int user_id, category, type;
        public String content;
    }

    public static class Faq {
        public int id;
        public String title, answer;
    }

    public static class Notice {
        public int id;
        public String title, content;
        public long created_at, age_hours;
    }

    public static class Version {
        public String version, description;
        public int is_force;
    }

    public Version version;
    public List<String> hot_words = new ArrayList<>();
    public List<String> banner = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Article> articles = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Help> help = new ArrayList<>();
    public List<Faq> faq = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<Chat> chat = new ArrayList<>();
    public List<Map<String, String>> feedbacks = new ArrayList<>();
    public List<Map<String, String>> shares = new ArrayList<>();
    public List<Map<String, String>> emails = new ArrayList<>();
    /** Uploaded files by name; the seed images are here too. */
    public Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** Token to user id. */
    public Map<String, Integer> tokens = new HashMap<>();
    /** Mobile to the unused code, as {code, type}. */
    public Map<String, String[]> codes = new HashMap<>();
    public Map<String, String> lastCodes = new HashMap<>();
    public String base;

    /** Reads the seed with base filled in for "{base}" and times made relative to now (seconds). */
    static StandInData load(String base, long now) {
        String text = new String(resource("seed.json"), StandardCharsets.UTF_8).replace("{base}", base);
        StandInData d = new Gson().fromJson(text, StandInData.class);
        d.base = base;
        for (User u : d.users) {
            u.created_at = now - u.age_hours * 3600;
        }
        for (Article a : d.articles) {
            a.created_at = now - a.age_hours * 3600;
        }
        for (Comment c : d.comments) {
            c.id = d.comments.indexOf(c) + 1;
            c.created_at = now - c.age_hours * 3600;
        }
        for (Help h : d.help) {
            h.created_at = now - h.age_hours * 3600;
            h.start_date = now + h.start_days * 86400;
            h.end_date = now + h.end_days * 86400;
        }
        for (Notice n : d.notices) {
            n.created_at = now - n.age_hours * 3600;
        }
        d.uploads.put("cover.png", resource("cover.png"));
        d.uploads.put("avatar.png", resource("avatar.png"));
        return d;
    }

    static byte[] resource(String name) {
        try (InputStream in = StandInData.class.getResourceAsStream("/standin/" + name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("stand-in resource missing: " + name, e);
        }
    }

    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    public synchronized User user(String mobile) {
        for (User u : users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    synchronized User user(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    public synchronized Article article(String id) {
        for (Article a : articles) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    synchronized Help help(String id) {
        for (Help h : help) {
            if (h.id.equals(id)) {
                return h;
            }
        }
        return null;
    }

    public synchronized void setVersion(String v) {
        version.version = v;
    }

    public synchronized List<Help> helps(String mobile) {
        List<Help> list = new ArrayList<>();
        for (Help h : help) {
            if (h.user_id == user(mobile).id) {
                list.add(h);
            }
        }
        return list;
    }

    public synchronized List<Comment> comments(int type, String relationId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.type == type && c.relation_id.equals(relationId)) {
                list.add(c);
            }
        }
        return list;
    }

    /** A new guest-visible article of that type and category, created now. */
    public synchronized Article addArticle(int type, int category, String title) {
        Article a = new Article();
        int max = 0;
        for (Article x : articles) {
            max = Math.max(max, Integer.parseInt(x.id));
        }
        a.id = String.valueOf(max + 1);
        a.type = type;
        a.category = category;
        a.title = title;
        a.description = title;
        a.content = title;
        a.covers_url = base + "uploads/cover.png";
        a.link = a.url = base + "pages/article-" + a.id + ".html";
        a.mark = "";
        a.landingpage = 1;
        a.is_guest_show = 1;
        a.is_share = 1;
        a.created_at = System.currentTimeMillis() / 1000;
        articles.add(a);
        return a;
    }
}
