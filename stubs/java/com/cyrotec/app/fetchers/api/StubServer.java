/* Stand-in for the host's ad, mall and order servers: answers requests in-process from JSON files and logs what was sent. */
package com.cyrotec.app.fetchers.api;

import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a request whose {@code @Post(a = path)} is e.g. "/ir/v3/auction/click_ad_marketing"
 * is the file {@code <dir>/ir/v3/auction/click_ad_marketing.json} (a path that already ends in
 * ".json" is used as is), where dir is the system property {@value #DIR_PROPERTY}, read on every
 * request (default "stubs/server"). No file: no answer (the callers' failure path, 404).
 */
public final class StubServer {
    public static final String DIR_PROPERTY = "stub.server.dir";

    private static final Gson GSON = new Gson();
    private static final List<String[]> REQUESTS = new ArrayList<>();

    private StubServer() {
    }

    /** Every request got since the last clear, oldest first: {path as in @Post, request fields as JSON}. */
    public static List<String[]> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    public static void clearRequests() {
        synchronized (REQUESTS) {
            REQUESTS.clear();
        }
    }

    /** Logs the request and returns its decoded answer, or null when there is no answer file. */
    public static Object answer(IAPIRequest<?> req) {
        String path = pathOf(req);
        synchronized (REQUESTS) {
            REQUESTS.add(new String[]{path, GSON.toJson(req)});
        }
        String name = path.startsWith("/") ? path.substring(1) : path;
        if (!name.endsWith(".json")) {
            name += ".json";
        }
        File file = new File(System.getProperty(DIR_PROPERTY, "stubs/server"), name);
        if (!file.isFile()) {
            return null;
        }
        try {
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return GSON.fromJson(json, responseType(req.getClass()));
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("bad stub answer " + file + ": " + e, e);
        }
    }

    public static String pathOf(IAPIRequest<?> req) {
        for (Class<?> c = req.getClass(); c != null; c = c.getSuperclass()) {
            Post post = c.getAnnotation(Post.class);
            if (post != null) {
                return post.a();
            }
        }
        throw new IllegalArgumentException("no @Post on " + req.getClass().getName());
    }

    /** The T of the YmtRequest<T> (or IAPIRequest<T>) the request class extends. */
    private static Type responseType(Class<?> c) {
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            List<Type> supers = new ArrayList<>();
            supers.add(c.getGenericSuperclass());
            for (Type t : c.getGenericInterfaces()) {
                supers.add(t);
            }
            for (Type t : supers) {
                if (t instanceof ParameterizedType) {
                    ParameterizedType p = (ParameterizedType) t;
                    Type raw = p.getRawType();
                    Type arg = p.getActualTypeArguments()[0];
                    if ((raw == IAPIRequest.class || raw.getTypeName().equals("com.cyrotec.app.mass.pluginConnector.YmtRequest"))
                            && (arg instanceof Class || arg instanceof ParameterizedType)) {
                        return arg;
                    }
                }
            }
        }
        return YmtResponse.class;
    }
}
