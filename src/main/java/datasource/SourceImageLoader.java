package datasource;

/** An image loader that reads through a data source. */
public interface SourceImageLoader extends ImageLoader {
}
