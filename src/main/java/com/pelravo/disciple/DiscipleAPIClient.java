package com.pelravo.disciple;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * The app's API. Its base URL is the system property "disciple.api", by default this machine.
 */
public class DiscipleAPIClient {

    public static String getBaseURL() {
        return System.getProperty("disciple.api", "http://localhost:8080");
    }

    /**
     * Asks the API for the stream URL of a video, with the user's token.
     */
    public String getVideoURL(String token, String videoId) throws Exception {
        URL url = new URL(getBaseURL() + "/videos/" + URLEncoder.encode(videoId, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestProperty("Authorization", "Token " + token);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("The video could not be loaded (HTTP " + status + ").");
            }
            String body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            return new JSONObject(body).getString("url");
        } finally {
            connection.disconnect();
        }
    }
}
