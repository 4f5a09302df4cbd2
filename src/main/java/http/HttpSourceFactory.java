package http;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import mediautil.SourceFactory;

public final class HttpSourceFactory implements SourceFactory {
    private final DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();
    private final int kind;

    public HttpSourceFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public DataSource createSource() {
        return factory.createDataSource();
    }
}
