/*
 * Key over four strings and a flag. equals needs the exact class and compares all five fields
 * null-safely, and hashCode hashes the same five, so equal keys share a hash. Changing a field
 * after the key is put in a hash map changes its hash.
 */
package app.model.key;

import java.util.Objects;

public final class CacheKey {
	public String type;
	public String name;
	public String code;
	public String label;
	public boolean selected;

	@Override
	public final boolean equals(Object o) {
		if (o == null) return false;
		Class cls = o.getClass();
		if (CacheKey.class != cls) {
			return false;
		} else {
			int type = selected ? 1 : 0;
			CacheKey k = (CacheKey) o;
			return type == (k.selected ? 1 : 0) &&
					Objects.equals(this.type, k.type) &&
					Objects.equals(name, k.name) &&
					Objects.equals(code, k.code) &&
					Objects.equals(label, k.label);
		}
	}

	@Override
	public final int hashCode() {
		return Objects.hash(type, name, code, label, selected);
	}

}
