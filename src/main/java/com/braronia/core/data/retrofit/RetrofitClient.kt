package com.braronia.core.data.retrofit

import com.braronia.core.util.BadDoubleDeserializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit services: the site services on the current location's api link, the V2
 * API service on [ApiUtils.API_URL_V2].
 *
 * The system property [BACKEND_PROPERTY] (e.g. `http://127.0.0.1:8765/`) points the fixed
 * addresses at another scheme, host and port, keeping their paths. Unset, they stay as given.
 */
object RetrofitClient {

    const val BACKEND_PROPERTY = "braronia.backend"

    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Double::class.javaObjectType, BadDoubleDeserializer())
        .registerTypeAdapter(Double::class.javaPrimitiveType, BadDoubleDeserializer())
        .create()

    private val okHttpClient: OkHttpClient by lazy { OkHttpClient() }

    /**
     * The fixed address [url] with the scheme, host and port of the backend setting, if set.
     */
    fun backendUrl(url: String): String {
        val backend = System.getProperty(BACKEND_PROPERTY)?.toHttpUrlOrNull() ?: return url
        return url.toHttpUrl().newBuilder()
            .scheme(backend.scheme)
            .host(backend.host)
            .port(backend.port)
            .build()
            .toString()
    }

    fun <S> createSiteV1Service(serviceClass: Class<S>, apiLink: String): S =
        create(serviceClass, siteBase(apiLink) + ApiUtils.V1)

    fun <S> createSiteV2Service(serviceClass: Class<S>, apiLink: String): S =
        create(serviceClass, siteBase(apiLink) + ApiUtils.V2)

    fun <S> createApiV2Service(serviceClass: Class<S>): S =
        create(serviceClass, backendUrl(ApiUtils.API_URL_V2))

    /**
     * The api link with a scheme and a trailing slash. Before a location is chosen the link is
     * empty; the services then point at this machine, where their calls fail.
     */
    private fun siteBase(apiLink: String): String {
        var link = apiLink.trim()
        if (link.isEmpty()) link = "localhost"
        if (!link.contains("://")) link = ApiUtils.PROTOCOL + link
        if (!link.endsWith("/")) link += "/"
        return link
    }

    private fun <S> create(serviceClass: Class<S>, baseUrl: String): S =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addCallAdapterFactory(LiveDataCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(serviceClass)
}
