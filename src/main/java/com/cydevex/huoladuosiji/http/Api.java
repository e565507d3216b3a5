/*
 * Declares the server calls as Retrofit methods. RetrofitClient.api builds an implementation on
 * baseUrl, and presenters hand each returned Observable to BasePresenter.request, which subscribes
 * and splits the answers by code. Every method sends the login token as the X-Access-Token header,
 * so a caller needs a token first.
 */
package com.cydevex.huoladuosiji.http;

import com.cydevex.huoladuosiji.bean.Res;
import com.cydevex.huoladuosiji.bean.UploadImage;
import com.cydevex.huoladuosiji.model.CheLiangInfo;
import com.cydevex.huoladuosiji.model.CheXing;
import com.cydevex.huoladuosiji.model.JiaShiZheng;
import com.cydevex.huoladuosiji.model.LSSOwn;
import com.cydevex.huoladuosiji.model.XingShiZheng;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The platform's server (jeecg-boot). Every answer is {success, message, code, result}.
 */
public interface Api {
    /**
     * The caller builds the MultipartBody.Part with its form name, file name and content; this
     * method adds only the token header.
     */
    @Multipart
    @POST("sys/common/upload")
    Observable<UploadImage> upload(@Header("X-Access-Token") String token, @Part MultipartBody.Part file);

    @GET("sys/dictItem/list")
    Observable<CheXing> dictItems(@Header("X-Access-Token") String token, @Query("dictId") String dictId);

    /**
     * Only the image's URL goes out, as the imgUrl query parameter; driverLicenseOcr works the
     * same way.
     */
    @GET("ntocc/ocr/vehicleLicense")
    Observable<XingShiZheng> vehicleLicenseOcr(@Header("X-Access-Token") String token, @Query("imgUrl") String imgUrl);

    /**
     * The body is a flat JSON object whose values are all strings, so numbers and ids must be
     * turned into text first.
     */
    @POST("ntocc/tmsVehicle/add")
    Observable<Res> addVehicle(@Header("X-Access-Token") String token, @Body Map<String, String> vehicle);

    @GET("ntocc/tmsDriver/queryOwnInfo")
    Observable<LSSOwn> ownInfo(@Header("X-Access-Token") String token);

    @GET("ntocc/ocr/driverLicense")
    Observable<JiaShiZheng> driverLicenseOcr(@Header("X-Access-Token") String token, @Query("imgUrl") String imgUrl);

    @GET("ntocc/tmsVehicle/options")
    Observable<CheLiangInfo> vehicleOptions(@Header("X-Access-Token") String token);

    @POST("ntocc/tmsDriver/authentication")
    Observable<Res> authenticate(@Header("X-Access-Token") String token, @Body Map<String, Object> certification);

    @PUT("ntocc/tmsTransportNote/payDeposit")
    Observable<Res> payDeposit(@Header("X-Access-Token") String token, @Body Map<String, Object> payment);
}
