package com.pelravo.disciple;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's API server, which can't be had here; JDK only. It knows the videos of the
 * bundled course data and answers GET /videos/{id} with that video's stream URL. A request without
 * a token gets 401, an unknown id 404. Run from the project root:
 * java stubs/com/pelravo/disciple/ApiServer.java 8080
 */
public class ApiServer {

    public static HttpServer start(int port) throws IOException {
        String course = new String(Files.readAllBytes(Paths.get("src/main/res/raw/course.json")), UTF_8);
        Set<String> videos = new HashSet<>();
        Matcher matcher = Pattern.compile("\"video\"\\s*:\\s*\"([^\"]+)\"").matcher(course);
        while (matcher.find()) {
            videos.add(matcher.group(1));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/videos/", exchange -> {
            String id = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/videos/".length()), UTF_8);
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            int status = 200;
            String body;
            if (token == null || !token.matches("Token \\S+")) {
                status = 401;
                body = "{\"error\": \"A token is needed.\"}";
            } else if (!videos.contains(id)) {
                status = 404;
                body = "{\"error\": \"No video " + id + ".\"}";
            } else {
                String host = exchange.getRequestHeaders().getFirst("Host");
                body = "{\"url\": \"http://" + host + "/streams/" + id + ".mp4\"}";
            }
            byte[] bytes = body.getBytes(UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("API stand-in on http://localhost:" + args[0]);
    }
}
