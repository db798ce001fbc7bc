package app.palette;

import collections.MapUtils;

import graphics.ColorValue;

import java.util.Map;

import kotlin.Pair;

/**
 * Named palette entries, each built once at class load from a ColorLongs constant. The numeric
 * suffix ranks shades within a family. Keys are looked up by exact string, so renaming one breaks
 * every caller that asks for the old name.
 */
public abstract class ColorPalette {
    /**
     * The map is raw-typed, so callers must cast lookups to ColorValue themselves. A missing key
     * gets no fallback here.
     */
    public static final Map colorsByName = MapUtils.ofPairs(
            new Pair<>("wine120", new ColorValue(ColorLongs.WINE_120)),
            new Pair<>("wine100", new ColorValue(ColorLongs.WINE_100)),
            new Pair<>("wine80", new ColorValue(ColorLongs.WINE_80)),
            new Pair<>("wine60", new ColorValue(ColorLongs.WINE_60)),
            new Pair<>("wine40", new ColorValue(ColorLongs.WINE_40)),
            new Pair<>("wine30", new ColorValue(ColorLongs.WINE_30)),
            new Pair<>("wine20", new ColorValue(ColorLongs.WINE_20)),
            new Pair<>("wine10", new ColorValue(ColorLongs.WINE_10)),
            new Pair<>("wine5", new ColorValue(ColorLongs.WINE_5)),
            new Pair<>("white100", new ColorValue(ColorLongs.WHITE_100)),
            new Pair<>("white80", new ColorValue(ColorLongs.WHITE_80)),
            new Pair<>("red120", new ColorValue(ColorLongs.RED_120)),
            new Pair<>("red100", new ColorValue(ColorLongs.RED_100)),
            new Pair<>("red80", new ColorValue(ColorLongs.RED_80)),
            new Pair<>("red60", new ColorValue(ColorLongs.RED_60)),
            new Pair<>("red40", new ColorValue(ColorLongs.RED_40)),
            new Pair<>("red30", new ColorValue(ColorLongs.RED_30)),
            new Pair<>("red20", new ColorValue(ColorLongs.RED_20)),
            new Pair<>("red10", new ColorValue(ColorLongs.RED_10)),
            new Pair<>("green120", new ColorValue(ColorLongs.GREEN_120)),
            new Pair<>("green100", new ColorValue(ColorLongs.GREEN_100)),
            new Pair<>("green80", new ColorValue(ColorLongs.GREEN_80)),
            new Pair<>("green60", new ColorValue(ColorLongs.GREEN_60)),
            new Pair<>("green40", new ColorValue(ColorLongs.GREEN_40)),
            new Pair<>("green30", new ColorValue(ColorLongs.GREEN_30)),
            new Pair<>("green20", new ColorValue(ColorLongs.GREEN_20)),
            new Pair<>("green10", new ColorValue(ColorLongs.GREEN_10)),
            new Pair<>("yellow120", new ColorValue(ColorLongs.YELLOW_120)),
            new Pair<>("yellow100", new ColorValue(ColorLongs.YELLOW_100)),
            new Pair<>("yellow80", new ColorValue(ColorLongs.YELLOW_80)),
            new Pair<>("yellow60", new ColorValue(ColorLongs.YELLOW_60)),
            new Pair<>("yellow40", new ColorValue(ColorLongs.YELLOW_40)),
            new Pair<>("yellow30", new ColorValue(ColorLongs.YELLOW_30)),
            new Pair<>("yellow20", new ColorValue(ColorLongs.YELLOW_20)),
            new Pair<>("yellow10", new ColorValue(ColorLongs.YELLOW_10)),
            new Pair<>("grays120", new ColorValue(ColorLongs.GRAYS_120)),
            new Pair<>("grays100", new ColorValue(ColorLongs.GRAYS_100)),
            new Pair<>("grays80", new ColorValue(ColorLongs.GRAYS_80)),
            new Pair<>("grays60", new ColorValue(ColorLongs.GRAYS_60)),
            new Pair<>("grays40", new ColorValue(ColorLongs.GRAYS_40)),
            new Pair<>("grays30", new ColorValue(ColorLongs.GRAYS_30)),
            new Pair<>("grays20", new ColorValue(ColorLongs.GRAYS_20)),
            new Pair<>("grays10", new ColorValue(ColorLongs.GRAYS_10)),
            new Pair<>("grays5", new ColorValue(ColorLongs.GRAYS_5)),
            new Pair<>("transparent0", new ColorValue(ColorLongs.TRANSPARENT_0)),
            new Pair<>("beige10", new ColorValue(ColorLongs.BEIGE_10)),
            new Pair<>("gold120", new ColorValue(ColorLongs.GOLD_120)),
            new Pair<>("gold100", new ColorValue(ColorLongs.GOLD_100)),
            new Pair<>("gold80", new ColorValue(ColorLongs.GOLD_80)),
            new Pair<>("gold60", new ColorValue(ColorLongs.GOLD_60)),
            new Pair<>("gold40", new ColorValue(ColorLongs.GOLD_40)),
            new Pair<>("gold30", new ColorValue(ColorLongs.GOLD_30)),
            new Pair<>("gold20", new ColorValue(ColorLongs.GOLD_20)),
            new Pair<>("gold10", new ColorValue(ColorLongs.GOLD_10)),
            new Pair<>("black100", new ColorValue(ColorLongs.BLACK_100)),
            new Pair<>("black80", new ColorValue(ColorLongs.BLACK_80)),
            new Pair<>("black20", new ColorValue(ColorLongs.BLACK_20)),
            new Pair<>("splash10", new ColorValue(ColorLongs.SPLASH_10))
    );
}
