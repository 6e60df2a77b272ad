/*
 * Keeps bitmaps by string key in a LinkedHashMap wrapped by Collections.synchronizedMap, so each
 * call locks the map. clear empties it.
 */
package com.example.main.stoneactivityproject;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {

    private Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>());

    public void clear() {
        cache.clear();
    }
}
