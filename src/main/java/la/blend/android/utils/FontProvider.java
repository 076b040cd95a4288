/*
 * Maps each HeadlineFonts name to a font file under the fonts asset folder and loads Typefaces on
 * demand, caching them per instance. The constructor also refills the static fontList that fixes
 * the cycling order, so getNextFontName depends on a FontProvider having been constructed; before
 * that the list is empty.
 */
package la.blend.android.utils;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontProvider {

    private final Resources resources;
    private final Map<String, Typeface> typefaces;
    private final Map<String, String> fontNameToTypefaceFile;
    private final List<String> fontNames;

    public enum HeadlineFonts {
        MODERN,
        TRAIL,
        SKINNY,
        CURSIVE,
        TRENDS,
        KITTEN,
        PLAY,
    }

    private static List<String> fontList = new ArrayList<>();

    private static final String DEFAULT_FONT_NAME = HeadlineFonts.MODERN.toString();

    public FontProvider(final Resources resources) {
        this.resources = resources;
        typefaces = new HashMap<>();
        fontNameToTypefaceFile = new HashMap<>();
        fontNameToTypefaceFile.put(HeadlineFonts.MODERN.toString(), "FuturaMediumCondensed.otf");
        fontNameToTypefaceFile.put(HeadlineFonts.TRAIL.toString(), "trailmade.otf");
        fontNameToTypefaceFile.put(HeadlineFonts.SKINNY.toString(), "aracne.ttf");
        fontNameToTypefaceFile.put(HeadlineFonts.CURSIVE.toString(), "camperscript.otf");
        fontNameToTypefaceFile.put(HeadlineFonts.TRENDS.toString(), "signpainter.ttf");
        fontNameToTypefaceFile.put(HeadlineFonts.KITTEN.toString(), "kitten.ttf");
        fontNameToTypefaceFile.put(HeadlineFonts.PLAY.toString(), "alfie.otf");

        // Order follows the HashMap, not the enum; fontList keeps the enum order for cycling.
        fontNames = new ArrayList<>(fontNameToTypefaceFile.keySet());
        fontList = new ArrayList<>();
        fontList.add(HeadlineFonts.MODERN.toString());
        fontList.add(HeadlineFonts.TRAIL.toString());
        fontList.add(HeadlineFonts.SKINNY.toString());
        fontList.add(HeadlineFonts.CURSIVE.toString());
        fontList.add(HeadlineFonts.TRENDS.toString());
        fontList.add(HeadlineFonts.KITTEN.toString());
        fontList.add(HeadlineFonts.PLAY.toString());
    }

    /**
     * Steps to the next name in enum order and wraps around. Example: TRAIL at index 1 gives
     * SKINNY; PLAY at index 6, the last, gives MODERN; an unknown name has index -1 and also gives
     * MODERN; null or empty gives the default.
     */
    public static String getNextFontName(String currentFontName)
    {
        if (TextUtils.isEmpty(currentFontName)) {
            return DEFAULT_FONT_NAME;
        }
        int currentFontNameIndex = fontList.indexOf(currentFontName);
        int nextFontNameIndex = 0;

        if (currentFontNameIndex < fontList.size() - 1)
        {
            nextFontNameIndex = currentFontNameIndex + 1;
        }

        return fontList.get(nextFontNameIndex);
    }

    /**
     * Null or empty names fall back to the platform default typeface, not to the default headline
     * font.
     */
    public Typeface getTypeface(@Nullable String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return Typeface.DEFAULT;
        }
        // The first request for a name loads the asset; later requests return the same cached
        // Typeface.
        if (typefaces.get(fontName) == null) {
            typefaces.put(fontName, Typeface.createFromAsset(resources.getAssets(), "fonts/" + fontNameToTypefaceFile.get(fontName)));
        }

        return typefaces.get(fontName);
    }



    public List<String> getFontNames() {
        return fontNames;
    }

    public String getDefaultFontName() {
        return DEFAULT_FONT_NAME;
    }
}
