/*
 * Builds RestService instances through RetrofitClient, one factory per base address, and holds the
 * base URL constants.
 */
package com.braronia.core.data.retrofit

object ApiUtils {

    const val PROTOCOL = "https://"
    const val API_URL_V2 = "https://api-v2.vendor-api.example/v2/mobile_app/"
    const val V1 = "moo-clover/v1/"
    const val V2 = "moo-clover/v2/"
    const val CLOVER_TOKEN_URL = "https://token.clover.com/v1/tokens"

    /**
     * Takes the base link from the caller; the V1 and V2 factories differ only in which
     * RetrofitClient builder they call.
     */
    fun getSiteV1Service(apiLink: String): RestService {
        return RetrofitClient.createSiteV1Service(RestService::class.java, apiLink)
    }

    fun getSiteV2Service(apiLink: String): RestService {
        return RetrofitClient.createSiteV2Service(RestService::class.java, apiLink)
    }

    fun getApiV2Service(): RestService {
        return RetrofitClient.createApiV2Service(RestService::class.java)
    }
}
