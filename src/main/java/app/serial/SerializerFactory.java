package app.serial;

import typeinfo.TypeKey;

/**
 * Builds the serializer for one type, given the download info.
 */
public interface SerializerFactory {
    ValueSerializer create(DownloadInfo info, TypeKey type);
}
