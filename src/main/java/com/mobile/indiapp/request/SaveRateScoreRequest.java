/*
 * Posts a rating score for a package together with the device sid, always with clearCache(true),
 * and reads two numbers back from the reply. parseResponse stores them in the num and score fields
 * and returns whether a "data" object was present, so getNum and getScore carry the server's
 * values only after a parse that returned true.
 */
package com.mobile.indiapp.request;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.util.AndroidUtils;

import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the user's rating of an app. The server answers with the app's new rating count and
 * score, which the request keeps for its listener.
 */
public class SaveRateScoreRequest extends BaseAppRequest<Boolean> {

    /**
     * Rating count from the last reply; it stays 0 until a parse succeeds, or when the reply lacks
     * "num".
     */
    private int num;
    /**
     * Score from the last reply, 0 if absent; the createRequest argument of the same name is sent
     * to the server, not stored here.
     */
    private int score;

    public SaveRateScoreRequest(Builder builder) {
        super(builder);
    }

    public static SaveRateScoreRequest createRequest(Context context, String packageName, int score,
                                                     BaseRequestWrapper.ResponseListener<Boolean> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("packageName", packageName);
        params.put("score", String.valueOf(score));
        params.put("sid", AndroidUtils.getUid(context));
        return new Builder()
                .suffixUrl(ConnectionUrl.APP_RATING_URL)
                .params(params)
                .clearCache(true)
                .listener(listener)
                .build(SaveRateScoreRequest.class);
    }

    @Override
    protected Boolean parseResponse(Response response, String content) throws Exception {
        // getAsJsonObject("data") gives null when the member is absent, which is the only path
        // that returns false.
        JsonObject data = mJsonParser.parse(content).getAsJsonObject().getAsJsonObject("data");
        if (data == null) {
            return false;
        }
        JsonElement num = data.get("num");
        JsonElement score = data.get("score");
        // Missing members fall back to 0: a reply of {"data":{"num":12}} sets num to 12 and score
        // to 0, and returns true.
        this.num = num != null ? num.getAsInt() : 0;
        this.score = score != null ? score.getAsInt() : 0;
        return true;
    }

    public int getNum() {
        return num;
    }

    public int getScore() {
        return score;
    }
}
