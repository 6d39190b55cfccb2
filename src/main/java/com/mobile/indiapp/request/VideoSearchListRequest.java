/*
 * Extends VideoListRequest only to change the parameters: a search word takes the place of the
 * special id, and the inherited parseResponse reads the reply into a VideoListInfo.
 */
package com.mobile.indiapp.request;

import com.mobile.indiapp.bean.VideoListInfo;
import com.mobile.indiapp.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One page of the short videos found for a word.
 */
public class VideoSearchListRequest extends VideoListRequest {

    public VideoSearchListRequest(String url, ResponseListener<VideoListInfo> listener) {
        super(url, listener);
    }

    /**
     * Passing an int id instead of a word resolves to the inherited
     * VideoListRequest.createRequest, which returns a plain VideoListRequest.
     */
    public static VideoSearchListRequest createRequest(String url, String word, int offset, int limit,
                                                       ResponseListener<VideoListInfo> listener) {
        Map<String, String> params = new HashMap<String, String>();
        // The word goes into the map unchanged, and a null word becomes a null value there.
        params.put("word", word);
        params.put("offset", String.valueOf(offset));
        params.put("limit", String.valueOf(limit));
        return new VideoSearchListRequest(UrlUtil.buildUrl(url, params), listener);
    }
}
