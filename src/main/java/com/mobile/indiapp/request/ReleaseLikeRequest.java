/*
 * Sends a like for one release id, along with the device uid, to the like endpoint. parseResponse
 * reads the top-level totalCount and status fields of the reply into a LikeResult.
 */
package com.mobile.indiapp.request;

import android.content.Context;

import okhttp3.Response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.util.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

public class ReleaseLikeRequest extends BaseAppRequest<ReleaseLikeRequest.LikeResult> {


    public ReleaseLikeRequest(Builder builder) {
        super(builder);
    }

    @Override
    protected LikeResult parseResponse(Response response, String rawData) {
        // Only a null body gives null. Any other body is parsed as a JSON object.
        if (rawData == null) {
            return null;
        }
        JsonObject jsonObject = mJsonParser.parse(rawData).getAsJsonObject();
        JsonElement totalCount = jsonObject.get("totalCount");
        JsonElement status = jsonObject.get("status");
        LikeResult likeResult = new LikeResult();
        // A missing field becomes 0, so a reply without totalCount reads as zero likes and cannot
        // be told apart from a real zero.
        likeResult.totalCount = totalCount != null ? totalCount.getAsInt() : 0;
        likeResult.status = status != null ? status.getAsInt() : 0;
        return likeResult;
    }

    public static ReleaseLikeRequest createRequest(Context pContext, long releaseId, BaseRequestWrapper.ResponseListener<LikeResult> pResponseLister) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(releaseId));
        params.put("sid", AndroidUtils.getUid(pContext));

        return new Builder()
                .suffixUrl("/page/doLike")
                .params(params).listener(pResponseLister)
                .build(ReleaseLikeRequest.class);
    }

    /**
     * Plain holder for the two integers read from the like reply. Both are 0 when their field is
     * absent.
     */
    public static class LikeResult {
        public int totalCount;
        public int status;
    }
}
