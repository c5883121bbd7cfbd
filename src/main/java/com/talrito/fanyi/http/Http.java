/*
 * Singleton wrapper around the backend API from BaseHttp that turns each request into a callback
 * on an HttpResult. Every method takes the same path: it gets the API from BaseHttp, runs the call
 * on the RxJava IO scheduler, switches back to the Android main thread, and forwards the outcome
 * through an observer. The observer calls success with a value when the reply has a body, success
 * with no value when it has none, and over once the call is finished, as that observer class
 * decides. None of the methods returns anything, and the caller only hears about the result
 * through these callbacks. Two methods do extra work before sending: getBDTransResult builds a
 * signed translation request, and reportIMEI checks its device identifiers before handing them to
 * createAppNew.
 */
package com.talrito.fanyi.http;

import android.util.Log;

import com.talrito.fanyi.base.BaseHttp;
import com.talrito.fanyi.base.HttpObserver;
import com.talrito.fanyi.base.HttpResult;
import com.talrito.fanyi.base.NewHttpObserver;
import com.talrito.fanyi.bean.BDTransResult;
import com.talrito.fanyi.bean.CreateApp;
import com.talrito.fanyi.bean.NewPayListModel;
import com.talrito.fanyi.bean.PayListModel;
import com.talrito.fanyi.bean.ShareModel;
import com.talrito.fanyi.bean.Switch;
import com.talrito.fanyi.bean.UpdateApp;
import com.talrito.fanyi.bean.UserInfo;
import com.talrito.fanyi.bean.WeChatOrder;
import com.talrito.fanyi.utils.SPUtil;
import com.talrito.fanyi.utils.Super;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class Http {

    private  static  Http http ;
    /**
     * Lazily creates the single shared instance; the synchronized keyword makes two threads
     * calling this at the same moment get the same object. The class holds no state of its own, so
     * the singleton only saves creating new objects.
     */
    public static synchronized Http getInstance() {
        if (http == null) {
            http = new Http();
        }
        return http;
    }



    /**
     * 返回App和用户信息
     * */
    public  void  createApp(final HttpResult<CreateApp> httpResult){
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // makes all three callbacks below run on the UI thread, so callers may update views from
        // them directly. The same chain is used by every request method in this class.
        BaseHttp.getInstance().getApi()
                .createApp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<CreateApp>() {
                    // Used when the reply carries a body; the decoded CreateApp is passed straight
                    // to the caller.
                    @Override
                    protected void onResult(CreateApp value) {
                        httpResult.success(value);
                    }

                    // The no-argument form is used when HttpObserver finds no body to deliver, so
                    // callers must handle success() as well as success(value).
                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    // Called when the request is finished, so callers can hide progress UI here
                    // whether or not a success callback came before it.
                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * 返回App和用户信息New
     * */
    public  void  createAppNew(String imei,String imsi , String AndroidId, String serial,String ip,final HttpResult<CreateApp> httpResult){
        // Sends the four device identifiers and the IP address as they are given; reportIMEI is
        // one caller, and it supplies the IP from saved preferences.
        BaseHttp.getInstance().getApi()
                .createAppNew(imei,imsi,AndroidId,serial,ip)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<CreateApp>() {
                    @Override
                    protected void onResult(CreateApp value) {
                        // A null callback is allowed here: the request still runs and its outcome
                        // is dropped. This is what lets reportIMEI pass its result argument
                        // through unchanged.
                        if (httpResult==null){
                            return;
                        }
                        httpResult.success(value);
                    }

                    @Override
                    protected void onResult() {
                        if (httpResult==null){
                            return;
                        }
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        if (httpResult==null){
                            return;
                        }
                        httpResult.over();
                    }
                });
    }


    /**
     * Requests the pay list with the argument "2"; payListInit is the same call with "1", and
     * those two arguments are the only difference between the two methods.
     */
    public  void payList(final HttpResult<PayListModel> httpResult){
        BaseHttp.getInstance().getApi()
                .payListModel("2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<PayListModel>() {
                    @Override
                    protected void onResult(PayListModel value) {
                        httpResult.success(value);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Same as payList except it sends "1" to payListModel, so both feed the same PayListModel
     * callback type.
     */
    public  void payListInit(final HttpResult<PayListModel> httpResult){
        BaseHttp.getInstance().getApi()
                .payListModel("1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<PayListModel>() {
                    @Override
                    protected void onResult(PayListModel value) {
                        httpResult.success(value);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }


    /**
     * Passes productId and payType through unchanged and delivers the server's WeChatOrder to the
     * caller.
     */
    public  void getOrder(String productId,String payType,final HttpResult<WeChatOrder> httpResult){
        BaseHttp.getInstance().getApi()
                .getOrder(productId,payType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<WeChatOrder>() {
                    @Override
                    protected void onResult(WeChatOrder value) {
                        httpResult.success(value);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Logs in with the phone number alone and returns the account data as a CreateApp, the same
     * type that createApp, logout and the other login calls return.
     */
    public void phoneLogin( String phone ,final HttpResult<CreateApp> httpResult){
        BaseHttp.getInstance().getApi()
                .phoneLogin(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<CreateApp>() {
                    @Override
                    protected void onResult(CreateApp value) {
                        httpResult.success(value);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }


    /**
     * Takes no arguments, so which account is logged out depends on what the API layer sends with
     * the request.
     */
    public void logout( final HttpResult<CreateApp> httpResult){
        BaseHttp.getInstance().getApi()
                .logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<CreateApp>() {
                    @Override
                    protected void onResult(CreateApp value) {
                        httpResult.success(value);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }



    /**
     * Fetches the current user's data as a UserInfo, unlike the login calls, which return
     * CreateApp.
     */
    public void getUserInfo( final HttpResult<UserInfo> httpResult){
        BaseHttp.getInstance().getApi()
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<UserInfo>() {
                    @Override
                    protected void onResult(UserInfo value) {
                        httpResult.success(value);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }




    /**
     * Sends only the phone number; the reply is read as a Switch object.
     */
    public void sendCode( String phone ,final HttpResult<Switch> httpResult){
        BaseHttp.getInstance().getApi()
                .sendCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<Switch>() {
                    @Override
                    protected void onResult(Switch value) {
                        httpResult.success(value);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }


    /**
     * Sends the phone number together with the code the user typed and returns the account data as
     * a CreateApp.
     */
    public void phoneCodeLogin( String phone ,String code , final HttpResult<CreateApp> httpResult){
        BaseHttp.getInstance().getApi()
                .phoneCodeLogin(phone,code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<CreateApp>() {
                    @Override
                    protected void onResult(CreateApp value) {
                        httpResult.success(value);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }



    /**
     * Looks up one switch value by key and delivers the Switch object from the reply.
     */
    public void getSwitch( String key ,final HttpResult<Switch> httpResult){
        BaseHttp.getInstance().getApi()
                .getSwitch(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<Switch>() {
                    @Override
                    protected void onResult(Switch value) {
                        httpResult.success(value);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }


    public void getBDTransResult( String queryInfo,String from,String to ,final HttpResult<BDTransResult> httpResult){

        // The same appid and salt are also sent as request parameters below, so the value used for
        // signing and the value sent must stay the same.
        String appid = "YOUR_BAIDU_APP_ID";
        String salt = "111111";
        String security = "YOUR_BAIDU_SECRET_KEY";
        // The signature covers appid + query text + salt + secret key, in that order. For a query
        // "hello", the string hashed is the appid, then "hello", then "111111", then the key.
        // Changing the order, or passing a query below that differs from the one hashed, makes the
        // sign stop matching.
        String urlStr = appid+queryInfo+salt+security;
        String sign = Super.stringToMD5(urlStr);

        Log.i("stringToMD5", "onCreate: ======="+sign);

        // Unlike the other methods, this one subscribes with NewHttpObserver, so the rules for
        // reading the reply and choosing between the two success callbacks come from that class
        // rather than HttpObserver.
        BaseHttp.getInstance().getApi()
                .fanYiMethod(queryInfo,from,to,appid,salt,sign,"0","0" )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new NewHttpObserver<BDTransResult>() {
                    @Override
                    protected void onResult(BDTransResult value) {
                        httpResult.success(value);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }



    /**
     * Exchanges the WeChat code for the account data, delivered as a CreateApp like the other
     * login calls.
     */
    public void weChatLogin( String code ,final HttpResult<CreateApp> httpResult){
        BaseHttp.getInstance().getApi()
                .weChatLogin(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<CreateApp>() {
                    @Override
                    protected void onResult(CreateApp value) {
                        httpResult.success(value);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

   public void reportIMEI(String imeiStr,String imsiStr,String androidIdStr,String serialStr,final HttpResult<CreateApp> result){

       // If all four identifiers are empty, the method returns without sending a request and never
       // calls result, neither success nor over. For example, imei "" with androidId "abc" still
       // sends. Each argument must be non-null, because equals is called on each one.
       if (imeiStr.equals("")&&imsiStr.equals("")&&androidIdStr.equals("")&&serialStr.equals("")){
           return;
       }
       // The IP comes from the "ip" preference and defaults to an empty string, so the call still
       // goes out when no IP has been stored.
       createAppNew(imeiStr,imsiStr,androidIdStr,serialStr, SPUtil.getString("ip",""),result);
   }



    /**
     * Fetches the app update information as an UpdateApp with the same IO and main-thread chain as
     * the other methods.
     */
    public void getUpdateApp( final HttpResult<UpdateApp> httpResult){
        BaseHttp.getInstance().getApi()
                .getUpdateApp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<UpdateApp>() {
                    @Override
                    protected void onResult(UpdateApp value) {
                        httpResult.success(value);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }



    /**
     * Sends no arguments and delivers the reply as a CreateApp.
     */
    public void getUninstallUser( final HttpResult<CreateApp> httpResult){
        BaseHttp.getInstance().getApi()
                .getUninstallUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<CreateApp>() {
                    @Override
                    protected void onResult(CreateApp value) {
                        httpResult.success(value);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }


    /**
     * The reply is read as a NewPayListModel, not the PayListModel returned by payList and
     * payListInit.
     */
    public void vipShiYong(final HttpResult<NewPayListModel> httpResult) {
        BaseHttp.getInstance().getApi()
                .vipShiYong()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<NewPayListModel>() {
                    @Override
                    protected void onResult(NewPayListModel value) {
                        httpResult.success(value);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }


    /**
     * Delivers the ShareModel from the reply to the caller on the main thread.
     */
    public void getShareUrl(final HttpResult<ShareModel> httpResult) {
        BaseHttp.getInstance().getApi()
                .getShareUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<ShareModel>() {
                    @Override
                    protected void onResult(ShareModel value) {
                        httpResult.success(value);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    /**
     * Sends the user's feedback text; the reply carries no data.
     */
    public void feedback(String content, final HttpResult<Switch> httpResult) {
        // Passes the content text through unchanged; the callback type is Switch, like sendCode
        // and getSwitch.
        BaseHttp.getInstance().getApi()
                .feedback(content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<Switch>() {
                    @Override
                    protected void onResult(Switch value) {
                        httpResult.success(value);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }








}
