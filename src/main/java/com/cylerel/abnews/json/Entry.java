package com.cylerel.abnews.json;

import java.util.ArrayList;

/**
 * An entry of a stream page, with the parts the list shows.
 */
public class Entry {
    private String id;
    private String title;
    private Origin origin;
    private ArrayList<Link> alternate;
    private Content summary;
    private Content content;
    private long crawled;
    private boolean unread;
    private ArrayList<Tag> tags;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Origin getOrigin() {
        return origin;
    }

    public ArrayList<Link> getAlternate() {
        return alternate;
    }

    public Content getSummary() {
        return summary;
    }

    public Content getContent() {
        return content;
    }

    public long getCrawled() {
        return crawled;
    }

    public boolean isUnread() {
        return unread;
    }

    public ArrayList<Tag> getTags() {
        return tags;
    }

    public static class Origin {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    public static class Link {
        private String href;

        public String getHref() {
            return href;
        }
    }

    public static class Content {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
