/*
 * Declares the HTTP endpoints the SDK calls as a Retrofit interface, so a Retrofit instance
 * supplies the implementation at runtime. Each method only builds a Call, and nothing is sent
 * until the caller runs execute or enqueue on it. Every endpoint is a POST whose path is resolved
 * against the instance's base URL, and every reply is typed as an XhResponseBase wrapper around a
 * per-endpoint payload. Most methods send form-encoded fields, while the few taking an
 * XhRequestBase-family object send it as a body serialized by the instance's converter.
 */
package xh.sdk.http;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import xh.sdk.base.bean.XhRequestBase;
import xh.sdk.base.bean.XhResponseBase;
import xh.sdk.bean.request.XhPayRequest;
import xh.sdk.bean.request.XhRewardRequest;
import xh.sdk.bean.request.XhSubmitRoleRequest;
import xh.sdk.bean.response.XhGameInfo;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.bean.response.XhOrderInfo;
import xh.sdk.bean.response.XhPayedInfo2;
import xh.sdk.bean.response.XhRewardInfo;

public interface XhService {
    @POST("api/user/login_guest")
    Call<XhResponseBase<XhLoginInfo>> loginGuest();

    @FormUrlEncoded
    @POST("api/user/login")
    Call<XhResponseBase<XhLoginInfo>> login(@Field("email")
                                                    String email, @Field("password")
                                                    String password);

    /**
     * Sends the same three fields as foundPassword below but expects an XhLoginInfo payload, so a
     * registration reply is read like a login.
     */
    @FormUrlEncoded
    @POST("api/user/reg")
    Call<XhResponseBase<XhLoginInfo>> emailReg(@Field("email")
                                                       String email, @Field("password")
                                                       String password, @Field("code")
                                                       String code);


    @FormUrlEncoded
    @POST("api/user/found")
    Call<XhResponseBase<XhGameInfo>> foundPassword(@Field("email")
                                                           String email, @Field("password")
                                                           String password, @Field("code")
                                                           String code);


    /**
     * Takes user_id as a String, while modPassword, userCenter and orderStatus take it as an int.
     * Form encoding turns an int into decimal text, so userId 42 goes out as user_id=42 either
     * way.
     */
    @FormUrlEncoded
    @POST("api/user/auto_login")
    Call<XhResponseBase<XhLoginInfo>> loginAuto(@Field("user_id")
                                                        String userId, @Field("token")
                                                        String token);

    @POST("api/user/kefu")
    Call<XhResponseBase<XhGameInfo>> keFu();

    /**
     * An int field can never be null, so user_id is always present in this request, unlike the
     * String fields.
     */
    @FormUrlEncoded
    @POST("api/user/mod_password")
    Call<XhResponseBase<XhGameInfo>> modPassword(@Field("user_id")
                                                         int userId, @Field("token")
                                                         String token, @Field("old_password")
                                                         String oldPassword, @Field("password")
                                                         String password);


    /**
     * Sends region_id ahead of the user credentials, and all three values must be supplied on each
     * call.
     */
    @FormUrlEncoded
    @POST("api/user/ucenter")
    Call<XhResponseBase<XhGameInfo>> userCenter(@Field("region_id")
                                                        int regionId, @Field("user_id")
                                                        int userId, @Field("token")
                                                        String token);

    /**
     * This overload and the no-argument one below share one path. Java tells them apart by
     * parameter list: this one serializes the request object as the body.
     */
    @POST("api/game/info")
    Call<XhResponseBase<XhGameInfo>> getGameInfo(@Body
                                                         XhRequestBase requestBase);

    /**
     * Sends no body at all, so the server gets none of the fields an XhRequestBase would carry.
     */
    @POST("api/game/info")
    Call<XhResponseBase<XhGameInfo>> getGameInfo();

    /**
     * The XhPayRequest is serialized as the body, and the trade number the other pay calls take
     * presumably comes back in the XhOrderInfo payload.
     */
    @POST("api/pay/create")
    Call<XhResponseBase<XhOrderInfo>> createPay(@Body
                                                        XhPayRequest payRequest);

    @FormUrlEncoded
    @POST("api/pay/order_status")
    Call<XhResponseBase<XhGameInfo>> orderStatus(@Field("user_id")
                                                         int userId, @Field("token")
                                                         String token, @Field("trade_no")
                                                         String tradeNo);


    /**
     * The two orderCallClient overloads go to different paths. A single String argument picks this
     * one, which posts to orders_call_client2 and yields XhPayedInfo2.
     */
    @FormUrlEncoded
    @POST("api/pay/orders_call_client2")
    Call<XhResponseBase<XhPayedInfo2>> orderCallClient(@Field("user_id")
                                                               String userId);

    /**
     * An int and a String argument pick this overload, which posts event and content to
     * api/log/error, not to the pay path above.
     */
    @FormUrlEncoded
    @POST("api/log/error")
    Call<XhResponseBase<XhGameInfo>> orderCallClient(@Field("event")
                                                             int event, @Field("content")
                                                             String content);


    /**
     * The three store callbacks share user_id, token, trade_no and an int code, then differ in the
     * purchase fields they send. Each leaves its payload as a raw JsonObject for the caller to
     * read.
     */
    @FormUrlEncoded
    @POST("api/pay/callback_samsung")
    Call<XhResponseBase<JsonObject>> callbackSamsung(@Field("user_id")
                                                             String userId, @Field("token")
                                                             String token, @Field("trade_no")
                                                             String tradeNo, @Field("code")
                                                             int code, @Field("purchase_id")
                                                             String purchaseId, @Field("purchase_json")
                                                             String purchaseJson);


    /**
     * Sends purchase_data and data_signature as separate fields, and the same two names are used
     * by callbackOneStore below.
     */
    @FormUrlEncoded
    @POST("api/pay/callback_google")
    Call<XhResponseBase<JsonObject>> callbackGoogle(@Field("user_id")
                                                            String userId, @Field("token")
                                                            String token, @Field("trade_no")
                                                            String tradeNo, @Field("code")
                                                            int code, @Field("purchase_data")
                                                            String purchaseData, @Field("data_signature")
                                                            String dataSignature);

    @FormUrlEncoded
    @POST("api/pay/callback_onestore")
    Call<XhResponseBase<JsonObject>> callbackOneStore(@Field("user_id")
                                                              String userId, @Field("token")
                                                              String token, @Field("trade_no")
                                                              String tradeNo, @Field("code")
                                                              int code, @Field("purchase_data")
                                                              String purchaseData, @Field("data_signature")
                                                              String dataSignature);

    /**
     * The two loginSns overloads share a path, and this one sends no type field at all.
     */
    @FormUrlEncoded
    @POST("api/user/sns_login")
    Call<XhResponseBase<XhLoginInfo>> loginSns(@Field("sns_type")
                                                       int sns_type, @Field("openid")
                                                       String openid, @Field("access_token")
                                                       String access_token, @Field("extend")
                                                       String extend);


    /**
     * Differs from the overload above only by the leading type field, which goes out first when a
     * non-null String is given.
     */
    @FormUrlEncoded
    @POST("api/user/sns_login")
    Call<XhResponseBase<XhLoginInfo>> loginSns(@Field("type")
                                                       String type, @Field("sns_type")
                                                       int sns_type, @Field("openid")
                                                       String openid, @Field("access_token")
                                                       String access_token, @Field("extend")
                                                       String extend);


    /**
     * Declared with Void as the payload type, so callers get only what the XhResponseBase wrapper
     * itself carries. The overload below adds a leading type field.
     */
    @FormUrlEncoded
    @POST("api/bind/sns")
    Call<XhResponseBase<Void>> bindSns(@Field("sns_type")
                                               int sns_type, @Field("user_id")
                                               String userId, @Field("token")
                                               String token, @Field("openid")
                                               String openid, @Field("access_token")
                                               String access_token, @Field("extend")
                                               String extend);

    @FormUrlEncoded
    @POST("api/bind/sns")
    Call<XhResponseBase<Void>> bindSns(@Field("type")
                                               String type, @Field("sns_type")
                                               int sns_type, @Field("user_id")
                                               String userId, @Field("token")
                                               String token, @Field("openid")
                                               String openid, @Field("access_token")
                                               String access_token, @Field("extend")
                                               String extend);

    /**
     * Needs only the sns_type plus the user credentials, with no openid or access token.
     */
    @FormUrlEncoded
    @POST("api/unbind/sns")
    Call<XhResponseBase<Void>> unBindSns(@Field("sns_type")
                                                 int sns_type, @Field("user_id")
                                                 String userId, @Field("token")
                                                 String token);

    /**
     * Sends no token, unlike the email code call below, and takes type as a String where code
     * takes an int.
     */
    @FormUrlEncoded
    @POST("api/phone/code")
    Call<XhResponseBase<Void>> phoneCode(@Field("user_id")
                                                 String userId, @Field("area_code")
                                                 String area_code, @Field("phone")
                                                 String phone, @Field("type")
                                                 String type, @Field("sns_type")
                                                 int sns_type);

    /**
     * The int type is always sent, while a null email would be dropped from the form.
     */
    @FormUrlEncoded
    @POST("api/email/code")
    Call<XhResponseBase<Void>> code(@Field("user_id")
                                            String userId, @Field("token")
                                            String token, @Field("email")
                                            String email, @Field("type")
                                            int type);

    /**
     * Binding sends a password together with the verification code, all as plain form fields.
     */
    @FormUrlEncoded
    @POST("api/bind/email")
    Call<XhResponseBase<Void>> bindEmail(@Field("user_id")
                                                  String userId, @Field("token")
                                                  String token, @Field("email")
                                                  String email, @Field("password")
                                                  String password, @Field("code")
                                                  String code);


    /**
     * Returns an untyped JsonObject, so the parameter names in the reply are not checked at
     * compile time.
     */
    @FormUrlEncoded
    @POST("api/user/sns_login_params")
    Call<XhResponseBase<JsonObject>> loginSnsParams(@Field("sns_type")
                                                            int sns_type);

    /**
     * This and the three calls after it post with no fields and return raw JsonObject content.
     */
    @POST("api/article/yhxy")
    Call<XhResponseBase<JsonObject>> getUserTermContent();

    @POST("api/article/yszc")
    Call<XhResponseBase<JsonObject>> getPrivacyTermContent();

    @POST("api/phone/area_code_list")
    Call<XhResponseBase<JsonObject>> initAreaCodeList();

    @POST("api/lang/android")
    Call<XhResponseBase<JsonObject>> initAndroidLang();

    /**
     * The XhRewardRequest is serialized as the body, and the reply is read as XhRewardInfo.
     */
    @POST("api/applovin/reward")
    Call<XhResponseBase<XhRewardInfo>> rewardApplovin(@Body
                                                              XhRewardRequest request);

    /**
     * Needs only user_id and token, both as Strings.
     */
    @FormUrlEncoded
    @POST("api/user/account_cancel")
    Call<XhResponseBase<Void>> cancelAccount(@Field("user_id")
                                                     String userId,
                                             @Field("token")
                                             String token);

    /**
     * createRole and upgradeRole take the same XhSubmitRoleRequest and differ only in path, so the
     * request class must carry what both endpoints need.
     */
    @POST("api/role/create")
    Call<XhResponseBase<Void>> createRole(@Body
                                                  XhSubmitRoleRequest roleRequest);

    @POST("api/role/upgrade")
    Call<XhResponseBase<Void>> upgradeRole(@Body
                                                   XhSubmitRoleRequest roleRequest);

    /**
     * Sends no fields or body, so it carries no user identity in the request itself.
     */
    @POST("api/user/first_up")
    Call<XhResponseBase<Void>> firstUp();
}
