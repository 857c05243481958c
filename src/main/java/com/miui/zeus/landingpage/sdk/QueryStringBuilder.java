/*
 * Joins a map into a form body of key=value pairs separated by "&", in the map's iteration order.
 */
package com.miui.zeus.landingpage.sdk;

import android.net.Uri;

import java.util.Map;

public class QueryStringBuilder {
    public static String buildQueryString(Map<String, Object> params) {
        String paramsQuery = "";

        // A null or empty map gives an empty string.
        if (params != null && params.size() > 0) {
            StringBuilder paramsBuilder = new StringBuilder();

            int i = 0;
            for (String key : params.keySet()) {
                if (i > 0) {
                    paramsBuilder.append("&");
                }
                // Only values are percent-encoded; keys are written as given, and a null value
                // becomes the text "null". Example: {a: "x y"} gives a=x%20y.
                paramsBuilder.append(String.format("%s=%s", key, Uri.encode(String.valueOf(params.get(key)))));
                i++;
            }

            paramsQuery = paramsBuilder.toString();
        }

        return paramsQuery;
    }
}
