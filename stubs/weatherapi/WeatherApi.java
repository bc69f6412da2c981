// Stand-in for the OpenWeatherMap current-weather API, which no machine here reaches. It serves
// GET /data/2.5/weather on 127.0.0.1 port 80 and computes each answer from the request and the
// cities in stubs/weatherapi/cities.csv; stubs/hosts points api.openweathermap.org at it.
package weatherapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherApi {

    static class City {
        String name, description;
        double latitude, longitude, celsius, metresPerSecond;
        int humidity, id;
    }

    public static HttpServer start() throws IOException {
        final List<City> cities = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/weatherapi/cities.csv"))) {
            if (line.startsWith("#")) continue;
            String[] f = line.split(",");
            City city = new City();
            city.name = f[0];
            city.latitude = Double.parseDouble(f[1]);
            city.longitude = Double.parseDouble(f[2]);
            city.celsius = Double.parseDouble(f[3]);
            city.humidity = Integer.parseInt(f[4]);
            city.metresPerSecond = Double.parseDouble(f[5]);
            city.id = Integer.parseInt(f[6]);
            city.description = f[7];
            cities.add(city);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/data/2.5/weather", exchange -> answer(exchange, cities));
        server.start();
        return server;
    }

    /**
     * Unlike OpenWeatherMap, which answers 401 without a valid appid, this stub ignores appid, and
     * it also ignores lang.
     */
    static void answer(HttpExchange exchange, List<City> cities) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        City found = null;
        if (query.containsKey("q")) {
            for (City city : cities) {
                // Only an exact name, ignoring case, matches here. The real q parameter also
                // accepts forms such as "London,uk", which get a 404 from this stub.
                if (city.name.equalsIgnoreCase(query.get("q").trim())) found = city;
            }
        } else {
            double latitude, longitude;
            try {
                latitude = Double.parseDouble(query.get("lat"));
                longitude = Double.parseDouble(query.get("lon"));
            } catch (NullPointerException | NumberFormatException e) {
                send(exchange, 400, "{\"cod\":\"400\",\"message\":\"Nothing to geocode\"}");
                return;
            }
            double best = Double.MAX_VALUE;
            // The real service reports the weather at the given point; this stub returns the fixed
            // values of the nearest listed city.
            for (City city : cities) {
                double north = city.latitude - latitude;
                double east = (city.longitude - longitude) * Math.cos(Math.toRadians(latitude));
                double distance = north * north + east * east;
                if (distance < best) {
                    best = distance;
                    found = city;
                }
            }
        }
        if (found == null) {
            send(exchange, 404, "{\"cod\":\"404\",\"message\":\"city not found\"}");
            return;
        }
        String units = query.getOrDefault("units", "standard");
        double temperature = found.celsius + 273.15;
        double wind = found.metresPerSecond;
        if (units.equals("metric")) {
            temperature = found.celsius;
        } else if (units.equals("imperial")) {
            temperature = found.celsius * 9 / 5 + 32;
            wind = found.metresPerSecond * 2.23694;
        }
        send(exchange, 200, String.format(Locale.ROOT,
                "{\"name\":\"%s\",\"main\":{\"temp\":%s,\"humidity\":%d},\"wind\":{\"speed\":%s},"
                        + "\"weather\":[{\"id\":%d,\"description\":\"%s\"}],\"cod\":200}",
                found.name, round(temperature), found.humidity, round(wind), found.id, found.description));
    }

    private static String round(double value) {
        return String.valueOf(Math.round(value * 100) / 100.0);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
