package app.image;

import java.io.File;
import java.util.Objects;

/**
 * A static map picture: the file it is cached in, the URL it is fetched from and the cache
 * folder the file lives in.
 */
public final class StaticMapImage {
    public final String filePath;
    public final String url;
    public final File cacheDir;

    public StaticMapImage(String filePath, String url, File cacheDir) {
        this.filePath = filePath;
        this.url = url;
        this.cacheDir = cacheDir;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StaticMapImage)) return false;
        StaticMapImage that = (StaticMapImage) o;
        return Objects.equals(filePath, that.filePath) && Objects.equals(url, that.url)
                && Objects.equals(cacheDir, that.cacheDir);
    }

    @Override
    public int hashCode() {
        return Objects.hash(filePath, url, cacheDir);
    }
}
