/*
 * Sends a form-encoded POST over HttpURLConnection and reads the whole answer back as a UTF-8
 * string, allowing five seconds each to connect and to read. The body is built from the map before
 * the connection opens and is written first. The status is then checked before anything is read,
 * so an answer other than 200 ends as an IOException and its body is never read. The connection is
 * released in finally, whether the call returns or throws.
 */
package com.PRILEVO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class ApiClient {

    /**
     * POSTs the params form-encoded (UTF-8) and returns the response body. Every caller passes
     * null as the third argument. Throws when the server can't be reached or doesn't answer 200.
     */
    public static String http_post(String url, Map<String, Object> params, Object unused) throws IOException {
        StringBuilder form = new StringBuilder();
        // Pairs follow the map's iteration order, and a null value is sent as the text null; for
        // example, entries a=1 then b="x y" give a=1&b=x+y, and an empty map gives an empty body.
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
