/*
 * Retrofit endpoints that POST to a full address given on each call and return the body as a
 * String. They send a raw form-typed body, encoded form fields or multipart parts.
 */
package kr.co.solnelix.members.util.net

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Url

interface IRetrofit {
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST
    fun conn(@Url url: String, @Body obj: String): Call<String>

    /**
     * Takes the kind of map produced by ApiInfo.getFieldMap.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=UTF-8")
    @POST
    fun conn(@Url url: String, @FieldMap obj: Map<String, String>): Call<String>


    @Multipart
    @POST
    fun connMulti(@Url url: String, @PartMap obj: Map<String, RequestBody>): Call<String>
}
