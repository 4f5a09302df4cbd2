package referrer;

/** One install referrer as a store or provider reported it. */
public final class InstallReferrerDetails {
    public final String appStore;
    public final String installReferrer;
    public final long referrerClickTimestamp;
    public final boolean isClickThrough;
    public final long installBeginTimestamp;

    public InstallReferrerDetails(String appStore, String installReferrer, long referrerClickTimestamp,
            boolean isClickThrough, long installBeginTimestamp) {
        this.appStore = appStore;
        this.installReferrer = installReferrer;
        this.referrerClickTimestamp = referrerClickTimestamp;
        this.isClickThrough = isClickThrough;
        this.installBeginTimestamp = installBeginTimestamp;
    }
}
