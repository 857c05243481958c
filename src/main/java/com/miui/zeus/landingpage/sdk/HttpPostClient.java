/*
 * Performs a blocking form-encoded POST and turns the outcome into ResponseCallback calls.
 * postForm encodes the map with QueryStringBuilder and passes the bytes to postBytes, which writes
 * the body and reads the whole reply. Any exception or non-200 status goes to onError, and a
 * successful read goes to onResponse. Both hand their work to the inherited dispatch method.
 * onResponse unwraps the server envelope: code 1 yields the data field, anything else a failure
 * carrying msg.
 */
package com.miui.zeus.landingpage.sdk;

import android.accounts.NetworkErrorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpPostClient extends BaseHttpClient {
    /**
     * Reads in 1 KB chunks until end of stream and closes the input; the bytes are decoded with
     * the platform default charset.
     */
    private String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;

        while ((len = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, len);
        }

        inputStream.close();
        String result = byteArrayOutputStream.toString();
        byteArrayOutputStream.close();

        return result;
    }

    public void onError(final String url, final Throwable error, final ResponseCallback callback) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                Logger.error("request end : \n" + error.getMessage());
                callback.onFailure(url, error);
            }
        });
    }

    public void postBytes(String url, byte[] bytes, String contentType, ResponseCallback callback) {
        HttpURLConnection client = null;
        try {
            URL serverUrl = new URL(url);
            client = (HttpURLConnection) serverUrl.openConnection();
            client.setConnectTimeout(HttpTimeouts.CONNECT_TIMEOUT);
            client.setRequestMethod("POST");
            client.setReadTimeout(HttpTimeouts.READ_TIMEOUT);
            client.setDoInput(true);
            client.setDoOutput(true);
            client.setRequestProperty("Content-Type", contentType);
            client.setRequestProperty("Char-Set", "UTF-8");
            // Content-Length is the byte count of the encoded body.
            client.setRequestProperty("Content-Length", String.valueOf(bytes.length));
            OutputStream outputStream = client.getOutputStream();
            outputStream.write(bytes);
            outputStream.flush();
            outputStream.close();
            int status = client.getResponseCode();
            // Any status other than 200, including other 2xx codes, becomes an exception so it
            // reaches onError like a connection failure.
            if (status != 200) {
                throw new NetworkErrorException(client.getURL().toString() + " response status is " + status);
            }
            String response = readStream(client.getInputStream()); // 获取服务器的返回结果
            onResponse(url, response, callback);
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, from a malformed URL to a timeout or bad status, reaches the callback
            // with the original exception.
            onError(url, e, callback);
        } finally {
            // Disconnects in every case, including after errors.
            if (client != null) {
                client.disconnect();
            }
        }
    }

    public void postForm(String url, Map<String, Object> params, ResponseCallback callback) {
        String bodyString = QueryStringBuilder.buildQueryString(params);
        Logger.debug("request begin \n" + bodyString);
        // getBytes uses the platform default charset.
        postBytes(url, bodyString.getBytes(), "application/x-www-form-urlencoded", callback);
    }

    public void onResponse(final String url, final Object response, final ResponseCallback callback) {
        dispatch(new Runnable() {
            @Override
            public void run() {
                Logger.debug("request end \n" + url + "\n" + response.toString());
                try {
                    // Expects a JSON object with an integer code. Example: {"code":1,"data":"abc"}
                    // calls onSuccess with "abc", while {"code":0,"msg":"x"} calls onFailure with
                    // an exception whose message is "x".
                    JSONObject result = new JSONObject(response.toString());
                    if (result.getInt("code") == 1) {
                        callback.onSuccess(url, result.getString("data"));
                    } else {
                        callback.onFailure(url, new NetworkErrorException(result.getString("msg")));
                    }
                } catch (JSONException e) {
                    // A reply that is not such JSON, or lacks a needed field, is rethrown
                    // unchecked inside the dispatched task rather than passed to the callback.
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
