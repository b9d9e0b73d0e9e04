/*
 * Retrofit declarations for multipart POST calls to the base URL, with a query parameter that
 * names the server action. Each call takes ready-made MultipartBody parts from the caller and
 * returns a Call to run for a DefaultResponse.
 */
package com.renrelin.Interface;

import com.renrelin.Fragment.DefaultResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiInterface {
    /**
     * Sends the homework title, description and one file part, authorised by the token.
     */
    @Multipart
    @POST("?smgt-json-api=submit-homework")
    Call<DefaultResponse> addHomework(@Part MultipartBody.Part access_token,
                                      @Part MultipartBody.Part description,
                                      @Part MultipartBody.Part homework_title,
                                      @Part MultipartBody.Part image);

    /**
     * Sends a new profile image for the user id and role given.
     */
    @Multipart
    @POST("?smgt-json-api=profile_image_update")
    Call<DefaultResponse> addImage(@Part MultipartBody.Part access_token,
                                      @Part MultipartBody.Part id,
                                      @Part MultipartBody.Part role,
                                      @Part MultipartBody.Part image);
}
