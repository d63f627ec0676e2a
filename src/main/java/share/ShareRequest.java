/*
 * Groups the title, text, url and attachment URIs of one share together with its ShareHost.
 */
package share;

import java.util.ArrayList;

import app.bridge.ShareHost;

public final class ShareRequest {
    public final String title;
    public final String text;
    public final String url;
    public final ArrayList uris; // of Uri; empty shares the text and url
    public final ShareHost host;

    public ShareRequest(String title, String text, String url, ArrayList uris, ShareHost host) {
        this.title = title;
        this.text = text;
        this.url = url;
        this.uris = uris;
        this.host = host;
    }
}
