/*
 * Downloads the signals feed over HTTP and wraps the outcome in GetUrlDataObject: code and message
 * from the server, the body in data, and condition as the success flag. The address is read from
 * ConfigData on every call, so a changed system property takes effect on the next fetch.
 */
package com.jaldalia.forexsignals;

import com.jaldalia.forexsignals.objects.GetUrlDataObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the signals feed. Blocking: call it off the main thread.
 */
public class HttpManager {

    /**
     * In milliseconds, and applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 15000;

    public GetUrlDataObject getSignals() {
        return getUrlData(ConfigData.getSignalsUrl());
    }

    /**
     * condition is true only for an HTTP 200 answer, whose body is in data.
     */
    private GetUrlDataObject getUrlData(String url) {
        GetUrlDataObject result = new GetUrlDataObject();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Asking for the response code sends the request.
            result.code = connection.getResponseCode();
            result.message = connection.getResponseMessage();
            // Any other status, e.g. 404, leaves condition false and data unset, but keeps code
            // and message.
            if (result.code == HttpURLConnection.HTTP_OK) {
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    // Reads until read returns -1; the body is decoded as UTF-8.
                    while ((n = in.read(buffer)) > 0)
                        out.write(buffer, 0, n);
                    result.data = out.toString("UTF-8");
                }
                result.condition = true;
            }
        } catch (Exception e) {
            // On any exception the message becomes the exception's own, while code keeps whatever
            // was set before the failure.
            result.condition = false;
            result.message = e.getMessage();
        } finally {
            // Runs on success and on failure alike.
            if (connection != null)
                connection.disconnect();
        }
        return result;
    }
}
