package com.dravofen.streetvoice.modules.api.interceptors

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.dravofen.streetvoice.common.exceptions.EmptyException
import com.dravofen.streetvoice.common.exceptions.ResponseException
import com.dravofen.streetvoice.common.exceptions.ValidationException
import com.dravofen.streetvoice.modules.api.ApiHelper
import com.dravofen.streetvoice.modules.api.models.response.ValidationError
import okhttp3.Interceptor
import okhttp3.Response
import javax.inject.Inject

/**
 * Turns the server's error envelope into ValidationException (when it lists field errors) or
 * ResponseException, and an empty list into EmptyException, which presenters show as an empty state.
 */
class ResponseInterceptor : Interceptor {

    /**
     * Filled only through AppComponent.inject; the mapping below does not need it.
     */
    @Inject lateinit var apiHelper: ApiHelper

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.isSuccessful) {
            if (response.peekBody(16).string().filterNot { it.isWhitespace() } == "[]") {
                throw EmptyException(response.code(), response.message())
            }
            return response
        }
        val error = try {
            Gson().fromJson(response.body()?.string(), ErrorBody::class.java)
        } catch (e: Exception) {
            null
        }
        val code = error?.code ?: response.code()
        val message = error?.message ?: response.message()
        if (!error?.errors.isNullOrEmpty()) throw ValidationException(code, message, error!!.errors!!)
        throw ResponseException(code, message)
    }

    private class ErrorBody(
            @SerializedName("code") var code: Int? = null,
            @SerializedName("message") var message: String? = null,
            @SerializedName("errors") var errors: List<ValidationError>? = null
    )
}
