package com.miui.zeus.landingpage.sdk;

import java.util.Map;

public class QueryStringBuilder {
    public static String buildQueryString(Map<String, Object> params) {
        String paramsQuery = null;

        if (params != null && params.size() > 0) {
            StringBuilder paramsBuilder = new StringBuilder();

            int i = 0;
            for (String key : params.keySet()) {
                if (i > 0) {
                    paramsBuilder.append("&");
                }
                paramsBuilder.append(String.format("%s=%s", key, params.get(key)));
                i++;
            }

            paramsQuery = paramsBuilder.toString();
        }

        return paramsQuery;
    }
}
