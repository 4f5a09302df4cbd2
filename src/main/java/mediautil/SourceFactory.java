package mediautil;

import androidx.media3.datasource.DataSource;

public interface SourceFactory {
    DataSource createSource();
}
