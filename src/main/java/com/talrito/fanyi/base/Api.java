/*
 * Retrofit interface for the app server. Each call returns an RxJava Observable of the
 * BaseResponse envelope, except fanYiMethod, whose reply is read directly as BDTransResult.
 * @FormUrlEncoded methods send their @Field values as a form body, and GET methods put @Query
 * values in the URL. Every path is relative, so it is joined to whatever base URL the Retrofit
 * instance was built on.
 */
package com.talrito.fanyi.base;

import com.talrito.fanyi.bean.BDTransResult;
import com.talrito.fanyi.bean.CreateApp;
import com.talrito.fanyi.bean.NewPayListModel;
import com.talrito.fanyi.bean.PayListModel;
import com.talrito.fanyi.bean.ShareModel;
import com.talrito.fanyi.bean.Switch;
import com.talrito.fanyi.bean.UpdateApp;
import com.talrito.fanyi.bean.UserInfo;
import com.talrito.fanyi.bean.WeChatOrder;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app server's calls, relative to BaseHttp.BASE_URL.
 */
public interface Api {

    @GET("createApp")
    Observable<BaseResponse<CreateApp>> createApp();

    /**
     * Registers the device by its identifiers and IP address, and is answered with the same
     * CreateApp that createApp returns.
     */
    @FormUrlEncoded
    @POST("createAppNew")
    Observable<BaseResponse<CreateApp>> createAppNew(@Field("imei") String imei, @Field("imsi") String imsi,
                                                     @Field("androidId") String androidId, @Field("serial") String serial,
                                                     @Field("ip") String ip);

    @GET("payListModel")
    Observable<BaseResponse<PayListModel>> payListModel(@Query("type") String type);

    /**
     * Creates an order for one plan's id with the chosen pay method; the reply holds the WeChat
     * pay request fields.
     */
    @FormUrlEncoded
    @POST("getOrder")
    Observable<BaseResponse<WeChatOrder>> getOrder(@Field("productId") String productId, @Field("payType") String payType);

    @FormUrlEncoded
    @POST("phoneLogin")
    Observable<BaseResponse<CreateApp>> phoneLogin(@Field("phone") String phone);

    @POST("logout")
    Observable<BaseResponse<CreateApp>> logout();

    @GET("getUserInfo")
    Observable<BaseResponse<UserInfo>> getUserInfo();

    /**
     * Requests a login code for the phone; phoneCodeLogin then sends the same phone together with
     * that code.
     */
    @FormUrlEncoded
    @POST("sendCode")
    Observable<BaseResponse<Switch>> sendCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("phoneCodeLogin")
    Observable<BaseResponse<CreateApp>> phoneCodeLogin(@Field("phone") String phone, @Field("code") String code);

    /**
     * Reads one named server switch, whose sw_state tells whether it is on.
     */
    @GET("getSwitch")
    Observable<BaseResponse<Switch>> getSwitch(@Query("key") String key);

    /**
     * Baidu general translate; tts and dict ask for no speech and no dictionary part.
     */
    @GET("api/trans/vip/translate")
    Observable<BDTransResult> fanYiMethod(@Query("q") String q, @Query("from") String from, @Query("to") String to,
                                          @Query("appid") String appid, @Query("salt") String salt, @Query("sign") String sign,
                                          @Query("tts") String tts, @Query("dict") String dict);

    @FormUrlEncoded
    @POST("weChatLogin")
    Observable<BaseResponse<CreateApp>> weChatLogin(@Field("code") String code);

    @GET("getUpdateApp")
    Observable<BaseResponse<UpdateApp>> getUpdateApp();

    @POST("getUninstallUser")
    Observable<BaseResponse<CreateApp>> getUninstallUser();

    @POST("vipShiYong")
    Observable<BaseResponse<NewPayListModel>> vipShiYong();

    @GET("getShareUrl")
    Observable<BaseResponse<ShareModel>> getShareUrl();

    @FormUrlEncoded
    @POST("feedback")
    Observable<BaseResponse<Switch>> feedback(@Field("content") String content);
}
