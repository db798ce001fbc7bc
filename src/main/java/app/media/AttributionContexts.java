/*
 * Static wrappers over Context attribution: one returns a new Context carrying the given tag, the
 * other reads a context's current tag.
 */
package app.media;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class AttributionContexts {
    @NonNull
    public static Context attributionContext(@NonNull Context context, String attributionTag) {
        return context.createAttributionContext(attributionTag);
    }

    public static String attributionTag(@NonNull Context context) {
        return context.getAttributionTag();
    }
}
