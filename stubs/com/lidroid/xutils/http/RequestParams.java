// Stand-in for xUtils 2 (com.lidroid.xutils): form fields of a request.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String[]> mBody = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        mBody.add(new String[]{name, value});
    }

    /** The fields as application/x-www-form-urlencoded text. */
    String encode(String charset) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String[] p : mBody) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p[0], charset)).append('=').append(URLEncoder.encode(p[1] == null ? "" : p[1], charset));
        }
        return sb.toString();
    }
}
