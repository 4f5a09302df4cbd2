package app.transcode;

import com.bumptech.glide.load.Options;
import app.resource.CachedResource;

/** Turns a decoded resource into another kind of resource, e.g. a bitmap into a drawable. */
public interface ResourceConverter {
    CachedResource wrapResources(CachedResource resource, Options options);
}
