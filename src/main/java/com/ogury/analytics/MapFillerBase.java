/*
 * Turns parameters that a subclass puts into an ordered map into a URL query string; toQuery
 * builds a fresh map, lets fillMap fill it, then joins the encoded pairs in insertion order.
 */
package com.ogury.analytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Fills request parameters into a map and writes them as a URL query. */
public abstract class MapFillerBase {

    public abstract void fillMap(LinkedHashMap<String, String> map);

    public String toQuery() throws UnsupportedEncodingException {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        fillMap(map);
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            // Keys and values are UTF-8 form-encoded, and a null value becomes empty, so a map of
            // a to "x y" and b to null gives a=x+y&b=.
            query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return query.toString();
    }
}
