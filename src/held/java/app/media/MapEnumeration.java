/*
 * Enumerates four HashMaps counted by index: hasMoreElements holds while index is below 4, and
 * each nextElement builds a fresh map and then advances index. In variant 0 each map is keyed by
 * the entries of one TagTable.tagGroups row.
 */
package app.media;

import java.util.Enumeration;
import java.util.HashMap;

public final class MapEnumeration implements Enumeration {
    // 0 yields one tag map per group, any other value yields empty maps
    public final int variant;
    public int index;

    public MapEnumeration(int variant) {
        this.variant = variant;
    }

    @Override // java.util.Enumeration
    public final boolean hasMoreElements() {
        switch (this.variant) {
            case 0:
                int current = this.index;
                TagEntry[] tags = TagTable.tags;
                return current < 4;
            default:
                int next = this.index;
                TagEntry[] allTags = TagTable.tags;
                return next < 4;
        }
    }

    @Override // java.util.Enumeration
    public final Object nextElement() {
        switch (this.variant) {
            case 0:
                HashMap hashMap = new HashMap();
                // An entry sharing a key with an earlier one overwrites it, so the last TagEntry
                // with a given key wins.
                for (TagEntry entry : TagTable.tagGroups[this.index]) {
                    hashMap.put(entry.key, entry);
                }
                this.index++;
                return hashMap;
            default:
                this.index++;
                return new HashMap();
        }
    }
}
