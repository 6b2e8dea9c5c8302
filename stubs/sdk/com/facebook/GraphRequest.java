package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphRequest: answers its path on the main thread from the JSON
 * that the run handed in with answer(path, json); a path with no answer gets an error response,
 * as an offline request does. As the server does, the answer's "data" leaves out the request's
 * excluded_ids and holds at most its limit.
 */
public class GraphRequest {
    private static final Map<String, String> answers = new HashMap<>();
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private GraphRequest(String graphPath, Callback callback) {
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static void answer(String graphPath, String json) {
        answers.put(graphPath, json);
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath,
                                                   Callback callback) {
        return new GraphRequest(graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(respond()));
    }

    private GraphResponse respond() {
        String json = answers.get(graphPath);
        if (json == null) {
            return new GraphResponse(null, new FacebookException("No connection for " + graphPath));
        }
        try {
            JSONObject answer = new JSONObject(json);
            JSONArray data = answer.optJSONArray("data");
            if (data != null) {
                JSONArray excluded = new JSONArray(parameters.getString("excluded_ids", "[]"));
                List<String> excludedIds = new ArrayList<>();
                for (int i = 0; i < excluded.length(); i++) {
                    excludedIds.add(excluded.getString(i));
                }
                int limit = parameters.getInt("limit", Integer.MAX_VALUE);
                JSONArray page = new JSONArray();
                for (int i = 0; i < data.length() && page.length() < limit; i++) {
                    if (!excludedIds.contains(data.getJSONObject(i).getString("id"))) {
                        page.put(data.get(i));
                    }
                }
                answer.put("data", page);
            }
            return new GraphResponse(answer, null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookException(e.getMessage()));
        }
    }
}
