/*
 * Key made of a name, an attribute set and extra channel info, compared field by field in equals
 * and hashed from the same fields in hashCode.
 */
package app.stream;

import java.util.Arrays;

import app.rpc.AttributeSet;
import app.rpc.ChannelInfo;

import app.util3.PermissionRequester;

public final class AuthKey {
    public String name;

    public AttributeSet attributes;

    public ChannelInfo extra;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AuthKey)) {
            return false;
        }
        AuthKey otherSubchannel = (AuthKey) o;
        // name and attributes are dereferenced directly, so both must be non-null on this key for
        // equals to return.
        return name.equals(otherSubchannel.name) &&
                attributes.equals(otherSubchannel.attributes) &&
                PermissionRequester.areEqual(null, null) &&
                PermissionRequester.areEqual(extra, otherSubchannel.extra);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode accepts null elements, so a null name or extra still hashes.
        return Arrays.hashCode(new Object[]{name, attributes, null, extra});
    }
}
