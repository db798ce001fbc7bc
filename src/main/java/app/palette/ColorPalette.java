/*
 * Builds, once at class load, a lookup from lowercase color names to colors, each value made by
 * ColorLongs.colorOf from a named long constant. A key is a family name followed directly by a
 * number with no separator, such as red80 or grays5. Lookup uses the exact string, so case and
 * spelling must match a key. The families do not share one set of numbers: white has only 100 and
 * 80, black only 100, 80 and 20, and beige, splash and transparent one entry each. So a name like
 * white60 finds nothing.
 */
package app.palette;

import kotlin.collections.MapsKt;

import java.util.Map;

import kotlin.Pair;

/**
 * Kotlin's mapOf keeps the order of the pairs when iterating, so iteration visits the wine family
 * first and splash10 last. If two pairs shared a key, mapOf would keep the later value, so a
 * repeated name added lower down would replace the earlier color without notice. No key repeats
 * now. The wine and grays families reach down to 5, while red, green, yellow and gold stop at 10.
 * The values are computed during class initialization, so they hold what colorOf returned at that
 * time.
 */
public abstract class ColorPalette {
    /**
     * The map is raw-typed, so callers must cast lookups to Color themselves. A missing key
     * gets no fallback here.
     */
    public static final Map colorsByName = MapsKt.mapOf(
            new Pair<>("wine120", ColorLongs.colorOf(ColorLongs.WINE_120)),
            new Pair<>("wine100", ColorLongs.colorOf(ColorLongs.WINE_100)),
            new Pair<>("wine80", ColorLongs.colorOf(ColorLongs.WINE_80)),
            new Pair<>("wine60", ColorLongs.colorOf(ColorLongs.WINE_60)),
            new Pair<>("wine40", ColorLongs.colorOf(ColorLongs.WINE_40)),
            new Pair<>("wine30", ColorLongs.colorOf(ColorLongs.WINE_30)),
            new Pair<>("wine20", ColorLongs.colorOf(ColorLongs.WINE_20)),
            new Pair<>("wine10", ColorLongs.colorOf(ColorLongs.WINE_10)),
            new Pair<>("wine5", ColorLongs.colorOf(ColorLongs.WINE_5)),
            new Pair<>("white100", ColorLongs.colorOf(ColorLongs.WHITE_100)),
            new Pair<>("white80", ColorLongs.colorOf(ColorLongs.WHITE_80)),
            new Pair<>("red120", ColorLongs.colorOf(ColorLongs.RED_120)),
            new Pair<>("red100", ColorLongs.colorOf(ColorLongs.RED_100)),
            new Pair<>("red80", ColorLongs.colorOf(ColorLongs.RED_80)),
            new Pair<>("red60", ColorLongs.colorOf(ColorLongs.RED_60)),
            new Pair<>("red40", ColorLongs.colorOf(ColorLongs.RED_40)),
            new Pair<>("red30", ColorLongs.colorOf(ColorLongs.RED_30)),
            new Pair<>("red20", ColorLongs.colorOf(ColorLongs.RED_20)),
            new Pair<>("red10", ColorLongs.colorOf(ColorLongs.RED_10)),
            new Pair<>("green120", ColorLongs.colorOf(ColorLongs.GREEN_120)),
            new Pair<>("green100", ColorLongs.colorOf(ColorLongs.GREEN_100)),
            new Pair<>("green80", ColorLongs.colorOf(ColorLongs.GREEN_80)),
            new Pair<>("green60", ColorLongs.colorOf(ColorLongs.GREEN_60)),
            new Pair<>("green40", ColorLongs.colorOf(ColorLongs.GREEN_40)),
            new Pair<>("green30", ColorLongs.colorOf(ColorLongs.GREEN_30)),
            new Pair<>("green20", ColorLongs.colorOf(ColorLongs.GREEN_20)),
            new Pair<>("green10", ColorLongs.colorOf(ColorLongs.GREEN_10)),
            new Pair<>("yellow120", ColorLongs.colorOf(ColorLongs.YELLOW_120)),
            new Pair<>("yellow100", ColorLongs.colorOf(ColorLongs.YELLOW_100)),
            new Pair<>("yellow80", ColorLongs.colorOf(ColorLongs.YELLOW_80)),
            new Pair<>("yellow60", ColorLongs.colorOf(ColorLongs.YELLOW_60)),
            new Pair<>("yellow40", ColorLongs.colorOf(ColorLongs.YELLOW_40)),
            new Pair<>("yellow30", ColorLongs.colorOf(ColorLongs.YELLOW_30)),
            new Pair<>("yellow20", ColorLongs.colorOf(ColorLongs.YELLOW_20)),
            new Pair<>("yellow10", ColorLongs.colorOf(ColorLongs.YELLOW_10)),
            new Pair<>("grays120", ColorLongs.colorOf(ColorLongs.GRAYS_120)),
            new Pair<>("grays100", ColorLongs.colorOf(ColorLongs.GRAYS_100)),
            new Pair<>("grays80", ColorLongs.colorOf(ColorLongs.GRAYS_80)),
            new Pair<>("grays60", ColorLongs.colorOf(ColorLongs.GRAYS_60)),
            new Pair<>("grays40", ColorLongs.colorOf(ColorLongs.GRAYS_40)),
            new Pair<>("grays30", ColorLongs.colorOf(ColorLongs.GRAYS_30)),
            new Pair<>("grays20", ColorLongs.colorOf(ColorLongs.GRAYS_20)),
            new Pair<>("grays10", ColorLongs.colorOf(ColorLongs.GRAYS_10)),
            new Pair<>("grays5", ColorLongs.colorOf(ColorLongs.GRAYS_5)),
            new Pair<>("transparent0", ColorLongs.colorOf(ColorLongs.TRANSPARENT_0)),
            new Pair<>("beige10", ColorLongs.colorOf(ColorLongs.BEIGE_10)),
            new Pair<>("gold120", ColorLongs.colorOf(ColorLongs.GOLD_120)),
            new Pair<>("gold100", ColorLongs.colorOf(ColorLongs.GOLD_100)),
            new Pair<>("gold80", ColorLongs.colorOf(ColorLongs.GOLD_80)),
            new Pair<>("gold60", ColorLongs.colorOf(ColorLongs.GOLD_60)),
            new Pair<>("gold40", ColorLongs.colorOf(ColorLongs.GOLD_40)),
            new Pair<>("gold30", ColorLongs.colorOf(ColorLongs.GOLD_30)),
            new Pair<>("gold20", ColorLongs.colorOf(ColorLongs.GOLD_20)),
            new Pair<>("gold10", ColorLongs.colorOf(ColorLongs.GOLD_10)),
            new Pair<>("black100", ColorLongs.colorOf(ColorLongs.BLACK_100)),
            new Pair<>("black80", ColorLongs.colorOf(ColorLongs.BLACK_80)),
            new Pair<>("black20", ColorLongs.colorOf(ColorLongs.BLACK_20)),
            new Pair<>("splash10", ColorLongs.colorOf(ColorLongs.SPLASH_10))
    );
}
