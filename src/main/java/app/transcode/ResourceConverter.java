package app.transcode;

import app.options.DecodeOptions;
import app.resource.CachedResource;

/** Turns a decoded resource into another kind of resource, e.g. a bitmap into a drawable. */
public interface ResourceConverter {
    CachedResource wrapResources(CachedResource resource, DecodeOptions options);
}
