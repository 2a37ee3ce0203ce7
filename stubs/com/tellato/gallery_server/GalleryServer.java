package com.tellato.gallery_server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Stand-in for the public gallery's back end, which was a Firebase database and a file bucket:
 * a small HTTP server on loopback keeping its records in dataFolder/gallery.json and its files
 * under dataFolder/files. Start: java ... com.tellato.gallery_server.GalleryServer PORT DATA_FOLDER
 *
 * GET    path?order=new|top|month|author|liked[&uid=U][&limit=N]  paintings of a folder, sorted
 * GET    path?key=K                                               the painting K, as a one-item list
 * POST   path                                                     adds a painting (key, date, counts set here)
 * POST   path/K/like   {"value":U}                                U likes K, or takes the like back
 * POST   path/K/view                                              counts a view of K
 * GET    path                                                     {"value": the value stored at path, or null}
 * PUT    path          {"value":V}                                stores V unless path holds a value; answers the stored one
 * PUT    files/BUCKET/NAME  (bytes)                               stores a file; answers {"value": its URL}
 * GET    files/BUCKET/NAME                                        the file
 */
public class GalleryServer
{
    private static final long MONTH_MS = TimeUnit.DAYS.toMillis(30);

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final File dataFolder;
    private final HttpServer server;
    private JsonObject values = new JsonObject();
    private JsonObject records = new JsonObject();

    public GalleryServer(int port, File dataFolder) throws IOException
    {
        this.dataFolder = dataFolder;
        File dataFile = new File(dataFolder, "gallery.json");
        if (dataFile.exists())
        {
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            values = data.has("values") ? data.getAsJsonObject("values") : values;
            records = data.has("records") ? data.getAsJsonObject("records") : records;
        }
        // Binds only to the loopback address and speaks plain HTTP, so only programs on the same
        // machine can reach it. The Firebase database and file bucket it stands in for are remote
        // services reached over HTTPS.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException
    {
        GalleryServer galleryServer = new GalleryServer(Integer.parseInt(args[0]), new File(args[1]));
        galleryServer.start();
        System.out.println("Gallery server on http://127.0.0.1:" + galleryServer.getPort() + "/ with data in " + args[1]);
    }

    public void start()
    {
        server.start();
    }

    public void stop()
    {
        server.stop(0);
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            List<String> segments = new ArrayList<>();
            for (String segment : exchange.getRequestURI().getRawPath().split("/"))
            {
                if (!segment.isEmpty())
                {
                    segments.add(URLDecoder.decode(segment, "UTF-8"));
                }
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String method = exchange.getRequestMethod();
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = String.join("/", segments);
            int n = segments.size();

            if (n >= 3 && segments.get(0).equals("files"))
            {
                File file = new File(dataFolder, "files/" + segments.get(1) + "/" + segments.get(2));
                if (method.equals("PUT"))
                {
                    file.getParentFile().mkdirs();
                    Files.write(file.toPath(), body);
                    // The file URL is plain http, built from the request's Host header, and
                    // carries no token. Firebase Storage download URLs are HTTPS and carry an
                    // access token.
                    String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/"
                            + encode(segments.get(1)) + "/" + encode(segments.get(2));
                    reply(exchange, 200, value(url));
                } else if (file.isFile())
                {
                    send(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
                } else
                {
                    reply(exchange, 404, value(null));
                }
            } else if (method.equals("GET") && (query.containsKey("order") || query.containsKey("key")))
            {
                reply(exchange, 200, findPaintings(path, query));
            } else if (method.equals("GET"))
            {
                reply(exchange, 200, value(stored(path)));
            } else if (method.equals("PUT"))
            {
                if (stored(path) == null)
                {
                    values.add(path, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("value"));
                    save();
                }
                reply(exchange, 200, value(stored(path)));
            } else if (method.equals("POST") && n >= 3 && (segments.get(n - 1).equals("like") || segments.get(n - 1).equals("view")))
            {
                JsonObject painting = findPainting(String.join("/", segments.subList(0, n - 2)), segments.get(n - 2));
                if (painting == null)
                {
                    reply(exchange, 404, value(null));
                    return;
                }
                if (segments.get(n - 1).equals("view"))
                {
                    painting.addProperty("downloadsCount", painting.get("downloadsCount").getAsInt() + 1);
                } else
                {
                    JsonElement user = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("value");
                    JsonArray likes = painting.getAsJsonArray("likes");
                    if (!likes.remove(user))
                    {
                        likes.add(user);
                    }
                    painting.addProperty("likesCount", likes.size());
                }
                save();
                reply(exchange, 200, painting);
            } else if (method.equals("POST"))
            {
                JsonObject painting = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                painting.addProperty("dataKey", UUID.randomUUID().toString().substring(0, 8));
                painting.addProperty("date", System.currentTimeMillis());
                painting.add("likes", new JsonArray());
                painting.addProperty("likesCount", 0);
                painting.addProperty("downloadsCount", 0);
                if (!records.has(path))
                {
                    records.add(path, new JsonArray());
                }
                records.getAsJsonArray(path).add(painting);
                save();
                reply(exchange, 200, painting);
            } else
            {
                reply(exchange, 405, value(null));
            }
        } catch (RuntimeException e)
        {
            reply(exchange, 400, value(e.toString()));
        }
    }

    private JsonArray findPaintings(String folder, Map<String, String> query)
    {
        List<JsonObject> paintings = new ArrayList<>();
        if (records.has(folder))
        {
            for (JsonElement element : records.getAsJsonArray(folder))
            {
                paintings.add(element.getAsJsonObject());
            }
        }
        String order = query.getOrDefault("order", "new");
        String uid = query.get("uid");
        long monthStart = System.currentTimeMillis() - MONTH_MS;
        Comparator<JsonObject> byDate = Comparator.comparingLong(p -> -p.get("date").getAsLong());
        Comparator<JsonObject> byLikes = Comparator.<JsonObject>comparingInt(p -> -p.get("likesCount").getAsInt()).thenComparing(byDate);
        List<JsonObject> found = paintings.stream()
                .filter(p -> !query.containsKey("key") || query.get("key").equals(p.get("dataKey").getAsString()))
                .filter(p -> !order.equals("month") || p.get("date").getAsLong() >= monthStart)
                .filter(p -> !order.equals("author") || (p.has("projectAuthorUID") && p.get("projectAuthorUID").getAsString().equals(uid)))
                .filter(p -> !order.equals("liked") || p.getAsJsonArray("likes").contains(gson.toJsonTree(uid)))
                .sorted(order.equals("top") || order.equals("month") ? byLikes : byDate)
                .limit(Long.parseLong(query.getOrDefault("limit", "200")))
                .collect(Collectors.toList());
        JsonArray answer = new JsonArray();
        found.forEach(answer::add);
        return answer;
    }

    private JsonObject findPainting(String folder, String key)
    {
        Map<String, String> query = new HashMap<>();
        query.put("key", key);
        JsonArray found = findPaintings(folder, query);
        return found.size() > 0 ? found.get(0).getAsJsonObject() : null;
    }

    private String stored(String path)
    {
        return values.has(path) && !values.get(path).isJsonNull() ? values.get(path).getAsString() : null;
    }

    private void save() throws IOException
    {
        JsonObject data = new JsonObject();
        data.add("values", values);
        data.add("records", records);
        dataFolder.mkdirs();
        Files.write(new File(dataFolder, "gallery.json").toPath(), gson.toJson(data).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject value(String value)
    {
        JsonObject answer = new JsonObject();
        answer.addProperty("value", value);
        return answer;
    }

    private void reply(HttpExchange exchange, int code, JsonElement answer) throws IOException
    {
        send(exchange, code, gson.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes, String type) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException
    {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null)
        {
            for (String pair : rawQuery.split("&"))
            {
                int equals = pair.indexOf('=');
                if (equals > 0)
                {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static String encode(String segment) throws IOException
    {
        return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
    }
}
