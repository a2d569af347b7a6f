package unnamed;

/** Identifies one download: its URL (the key is the URL's hash), the name shown, and whether the caller handles the file itself. */
public class CacheKey {
    private String url;
    private String displayName;
    private boolean intercept;

    public String getKey() {
        return HashUtils.hashHex(url == null ? "" : url);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isIntercept() {
        return intercept;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }
}
