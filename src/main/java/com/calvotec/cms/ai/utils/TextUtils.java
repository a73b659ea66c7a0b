/*
 * Two string helpers. containsEmoji scans code points against fixed emoji ranges.
 * parseUrlParamsToMap collects every query segment of a link into one map, including a segment
 * inside a fragment.
 */
package com.calvotec.cms.ai.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Text checks the input dialogs use, and query parsing for links.
 */
public class TextUtils {

    /**
     * True when the text holds an emoji or other pictograph (characters outside the basic plane,
     * and the symbol blocks U+2600..U+27BF, U+2B00..U+2BFF, U+1F000 and up).
     */
    public static boolean containsEmoji(CharSequence text) {
        if (text == null) {
            return false;
        }
        String s = text.toString();
        // Steps by code point, so a surrogate pair is tested as one character.
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            // Also matches U+FE0F, the zero-width joiner U+200D and the tag characters
            // U+E0000..U+E007F, which occur inside emoji sequences.
            if (cp >= 0x1F000 || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x2B00 && cp <= 0x2BFF)
                    || cp == 0xFE0F || cp == 0x200D || (cp >= 0xE0000 && cp <= 0xE007F)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /**
     * The query parameters of a link (also those after a "#/path?" fragment) as a map; an empty
     * map when it has none.
     */
    public static Map<String, String> parseUrlParamsToMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null) {
            return map;
        }
        // Example: for "a?x=1#/p?y=2&z" the loop reads "x=1" up to the '#', then finds the '?'
        // after it and reads "y=2&z". The result is x=1, y=2 and z="".
        int q = url.indexOf('?');
        while (q >= 0) {
            int end = url.indexOf('#', q + 1);
            String query = end < 0 ? url.substring(q + 1) : url.substring(q + 1, end);
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = Uri.decode(eq < 0 ? pair : pair.substring(0, eq));
                // A key without '=' maps to an empty value, and a repeated key keeps its last
                // value.
                map.put(key, eq < 0 ? "" : Uri.decode(pair.substring(eq + 1)));
            }
            q = end < 0 ? -1 : url.indexOf('?', end);
        }
        return map;
    }
}
