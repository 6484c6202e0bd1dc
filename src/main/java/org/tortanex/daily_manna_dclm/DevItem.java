/*
 * Holds one devotion entry as seven immutable strings, set once in the constructor and read
 * through getters. ListActivity builds these from JSON, the adapter shows the title, texts and
 * date, and onItemClick copies every field into the detail intent.
 */
package org.tortanex.daily_manna_dclm;

public class DevItem {
    private final String title;
    private final String texts;
    private final String date_c;
    private final String body;
    private final String freading;
    private final String challenge;
    private final String vers;

    /**
     * Arguments are positional, with texts before date_c, so callers must keep this order.
     */
    public DevItem(String title, String texts, String date_c, String body, String freading, String challenge, String vers) {
        this.title = title;
        this.texts = texts;
        this.date_c = date_c;
        this.body = body;
        this.freading = freading;
        this.challenge = challenge;
        this.vers = vers;
    }

    public String getTitle() {
        return title;
    }

    public String getTexts() {
        return texts;
    }

    public String getDate_c(){return date_c;}

    public String getBody() {return body;}

    public String getFreading() {return freading;}

    public String getChallenge() {return challenge;}

    public String getVers() {return vers;}
}
