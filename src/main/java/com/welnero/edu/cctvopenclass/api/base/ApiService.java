package com.welnero.edu.cctvopenclass.api.base;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/**
 * The backend's calls, relative to ApiRetrofit's base URL. Every reply is a JSON object whose "code" is
 * "40000" on success; callers read the raw body. sign is MD5(MD5(uuid + token + yyyy-MM-dd date)).
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("Login/authLogin")
    Observable<ResponseBody> authLogin(@Field("auth_id") String authId);

    @FormUrlEncoded
    @POST("Login/login")
    Observable<ResponseBody> login(@Field("mobile") String mobile, @Field("code") String code,
                                   @Field("platform") String platform);

    @FormUrlEncoded
    @POST("Login/getCheckCode")
    Observable<ResponseBody> getCheckCode(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("Login/authLoginIn")
    Observable<ResponseBody> authLoginIn(@Field("mobile") String mobile, @Field("code") String code,
                                         @Field("platform") String platform, @Field("auth_id") String authId);

    /**
     * @param fields user_name, sex, qq, birthday and area
     */
    @FormUrlEncoded
    @POST("User/updateUserInfo")
    Observable<ResponseBody> updateUserInfo(@Field("uuid") String uuid, @Field("sign") String sign,
                                            @FieldMap Map<String, String> fields);

    /**
     * @param file the image part, form name header_img_url
     */
    @Multipart
    @POST("User/uploadHeadImg")
    Observable<ResponseBody> uploadHeadImg(@Part("uuid") RequestBody uuid, @Part("sign") RequestBody sign,
                                           @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("User/getPackage")
    Observable<ResponseBody> getPackage(@Field("uuid") String uuid, @Field("sign") String sign);

    @GET("Index/marketIndex")
    Observable<ResponseBody> getMarketIndex();

    /**
     * @param ids the stock ids, each with a leading comma (",600000,000001"), or "" for none
     */
    @FormUrlEncoded
    @POST("Index/optionalStock")
    Observable<ResponseBody> optionalStock(@Field("ids") String ids);

    @FormUrlEncoded
    @POST("User/getUserInfo")
    Observable<ResponseBody> getUserInfo(@Field("uuid") String uuid, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("User/addToOptional")
    Observable<ResponseBody> addToOptional(@Field("uuid") String uuid, @Field("sign") String sign,
                                           @Field("code") String code);
}
