/*
 * Looks up app details by package name, mapping data.app of the JSON reply to AppDetails.
 */
package com.mobile.indiapp.request;

import okhttp3.Response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;

public class GetAppDetailsByPackageIdRequest extends
        BaseAppRequest<AppDetails> {

    public static GetAppDetailsByPackageIdRequest createRequest(String packageName,BaseRequestWrapper.ResponseListener<AppDetails> listener){
        // The package name is embedded in the path, so com.example.game gives
        // /appdownload/com.example.game.json; no parameters or cache flag are set.
        String suffixUrl = "/appdownload/"+packageName+ ".json";
        return (GetAppDetailsByPackageIdRequest) new Builder().suffixUrl(suffixUrl)
                .listener(listener)
                .build(GetAppDetailsByPackageIdRequest.class);
    }
    public GetAppDetailsByPackageIdRequest(Builder builder) {
        super(builder);
    }

    @Override
    protected AppDetails parseResponse(Response response, String content)
            throws Exception {
        JsonElement je = mJsonParser.parse(content);
        JsonObject jo = je.getAsJsonObject();
        JsonObject jsonObject = jo.getAsJsonObject("data");
        // A reply without data returns null; one with data but no app also yields null, since Gson
        // maps a null element to null.
        if(jsonObject == null){
            return null;
        }
        jsonObject = jsonObject.getAsJsonObject("app");
        AppDetails appDetails = mGson.fromJson(jsonObject, AppDetails.class);
        return appDetails;
    }
}
