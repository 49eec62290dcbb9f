// A stand-in for the Umeng share SDK, written for this project from its callers (the SDK is not
// served by any registry). Sharing goes to other apps, and none is installed here: a share reports
// to its listener that the target app is missing, and nothing is sent anywhere.
package com.umeng.socialize.media;

/** A web link to share, with its title, description and thumbnail. Only held: nothing is sent. */
public class UMWeb {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
