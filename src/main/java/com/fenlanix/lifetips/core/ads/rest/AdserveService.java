/*
 * Declares the ad server HTTP calls for Retrofit. Both calls are asynchronous and hand their
 * results to a Callback.
 */
package com.fenlanix.lifetips.core.ads.rest;

import com.fenlanix.lifetips.core.ads.model.AdReport;
import com.fenlanix.lifetips.core.ads.model.AdUnit;

import java.util.Collection;
import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface AdserveService {

    /**
     * The zone hash fills the URL path, while cid and ak go in the query string. The caller
     * supplies the Cache-control header on each call.
     */
    @GET("/ads/get_by_zone/{zone_hash}")
    void getAds(@Query("cid") String cid, @Query("ak") String key,
            @Header("Cache-control") String requestCache,
            @Path("zone_hash") String zone, Callback<List<AdUnit>> callback);

    @PUT("/ads/report")
    void report(@Query("cid") String cid, @Query("ak") String key,
            @Body Collection<AdReport> statistics, Callback<Response> callback);
}
