/*
 * Builds and runs the app's HTTP calls on top of OkHttp. Each request starts from newBaseRequest,
 * which sets the User-Agent, then gets caller headers (addJsonParams or a HeaderVisitable), a URL
 * and, for some methods, a body before build(). Most calls run synchronously with execute() and
 * return an HttpResult holding the status and optionally a body or file path.
 * postFirebaseAuthToken instead enqueues the call and reports through the caller's Callback.
 * Failures become status codes: 505 when the device has no connection, 506 when it does, and 507
 * for errors outside the network call in sendRequest.
 */
package app.net.http

import android.content.Context
import android.os.Build
import android.os.NetworkOnMainThreadException
import app.messages2.ViewUtils
import app.style.HeaderWriter
import app.util3.AppUtils
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import org.json.JSONObject
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

/**
 * Central HTTP client utilities.
 */
object ApiClient {

    @JvmField
    val JSON_MEDIA_TYPE: MediaType = MediaType.parse("application/json")!!

    /**
     * Each key's value is read with optString, so numbers and booleans are added as text. A null
     * object adds nothing. Every entry goes through add, so entries of a request-body object
     * passed here end up on the writer rather than in a request body.
     */
    @JvmStatic
    fun addJsonParams(c: HeaderWriter, json: JSONObject?) {
        if (json == null) return
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = json.optString(key)
            c.add(key, value)
        }
    }

    /**
     * Each call returns a new writer, so headers never leak between requests. The User-Agent joins
     * the SDK level, device and model with semicolons.
     */
    @JvmStatic
    fun newBaseRequest(): HeaderWriter {
        val c: HeaderWriter = HeaderWriter(8)
        c.header("User-Agent", "alive_travel_app/2.0.2 (Android;" + Build.VERSION.SDK_INT + ";" + Build.DEVICE + ";" + Build.MODEL + ")")
        return c
    }

    /**
     * The call is enqueued, so network errors and responses arrive only through callback. The
     * catch sees only failures while building or enqueuing, and records them with the current
     * connectivity flag. The timeouts go on a builder derived from the shared client, so the
     * shared client's settings stay as they are.
     */
    @JvmStatic
    fun postFirebaseAuthToken(body: JSONObject?, callback: Callback, context: Context) {
        try {
            val c: HeaderWriter = newBaseRequest()
            addJsonParams(c, body)
            c.url("https://api1.travelapp.example/v1/travelers/firebase_auth_token")

            val request: Request = c.build()
            val builder = app.helpers.AppUtils.getHttpClient().newBuilder()
            builder.readTimeout(60000L, TimeUnit.MILLISECONDS)
            builder.connectTimeout(60000L, TimeUnit.MILLISECONDS)
            builder.build().newCall(request).enqueue(callback)
        } catch (e: Exception) {
            val hasInternet = AppUtils.hasInternetConnection(context)
            app.util5.AppUtils.recordCrash(e, hasInternet)
        }
    }


    /**
     * Downloads a file from the given URL and saves it to the specified path.
     * 
     * @param url The URL to download from
     * @param headers Optional HTTP headers
     * @param filePath The path where the file should be saved
     * @param context Application context
     * @return HttpResult with statusCode and file path
     */
    @JvmStatic
    fun downloadToFile(url: String, headers: JSONObject?, filePath: String, context: Context): HttpResult {
        // The status stays at HttpResult's default when no response is read, for example when the
        // main thread blocks the call.
        val result = HttpResult()
        try {
            val c: HeaderWriter = newBaseRequest()
            addJsonParams(c, headers)
            try {
                // Two-minute connect and read timeouts allow for large downloads.
                val client = app.helpers.AppUtils.createHttpClient(120000, 120000)
                c.url(url)

                val request = c.build()
                client.newCall(request).execute().use { response ->
                    result.statusCode = response.code()
                    // The file is written only for a success status. On any other status, body
                    // stays unset, so callers check body before using the path.
                    if (result.isSuccessStatus) {
                        app.util5.AppUtils.writeContentToFile(filePath, response)
                        result.body = filePath
                    }
                }
            } catch (_: NetworkOnMainThreadException) {
            } catch (e: Exception) {
                // 505 marks a failure while offline and 506 a failure while online.
                result.statusCode = if (!AppUtils.hasInternetConnection(context)) 505 else 506
            }
        } catch (e: Exception) {
            // Failures here happen before the network call, such as header or URL errors. They are
            // recorded without changing the status.
            app.util5.AppUtils.recordCrash(e, true)
        }
        return result
    }

    /**
     * Sends an HTTP request with string body.
     * 
     * Supported methods: GET, POST, PUT, POST_FORM, DELETE
     * 
     * @param method HTTP method (GET, POST, PUT, POST_FORM, DELETE)
     * @param url The URL to send the request to
     * @param headers Optional HTTP headers
     * @param body Request body (for POST, PUT, POST_FORM and DELETE)
     * @param needResponseOnFail Ignored
     * @param context Application context
     * @return HttpResult with statusCode and body
     */
    @JvmStatic
    fun sendRequest(method: String, url: String, headers: JSONObject?, body: String, needResponseOnFail: Boolean, context: Context?): HttpResult {
        val result = HttpResult()
        try {
            val c: HeaderWriter = newBaseRequest()
            addJsonParams(c, headers)

            // GET and any unlisted method set no method here.
            if ("POST_FORM".equals(method, ignoreCase = true)) {
                c.method("POST", ViewUtils.createRequestBody(body, MediaType.parse("application/x-www-form-urlencoded")))
            } else if ("POST".equals(method, ignoreCase = true)) {
                c.method("POST", ViewUtils.createRequestBody(body, JSON_MEDIA_TYPE))
            } else if ("PUT".equals(method, ignoreCase = true)) {
                c.method("PUT", ViewUtils.createRequestBody(body, JSON_MEDIA_TYPE))
            } else if ("DELETE".equals(method, ignoreCase = true)) {
                c.method("DELETE", ViewUtils.createRequestBody(body, JSON_MEDIA_TYPE))
            }
            c.url(url)
            val request = c.build()

            try {
                val builder = app.helpers.AppUtils.getHttpClient().newBuilder()
                builder.readTimeout(60000L, TimeUnit.MILLISECONDS)
                builder.connectTimeout(60000L, TimeUnit.MILLISECONDS)
                val client = builder.build()
                // The body is read for every status, including errors, whenever one is present.
                // `use` closes the response after reading.
                client.newCall(request).execute().use { response ->
                    result.statusCode = response.code()
                    val responseBody = response.body()
                    if (responseBody != null) {
                        result.body = responseBody.string()
                    }
                }
            } catch (_: NetworkOnMainThreadException) {
            } catch (e: Exception) {
                if (AppUtils.hasInternetConnection(context)) {
                    result.statusCode = 506
                } else {
                    result.statusCode = 505
                }
            }
        } catch (e: Exception) {
            // 507 separates failures while building the request from network failures (505/506).
            result.statusCode = 507
            app.util5.AppUtils.recordCrash(e, true)
        }
        return result
    }

    /**
     * Sends an HTTP request with JSONObject body.
     * 
     * @param method HTTP method
     * @param url The URL
     * @param headers Optional HTTP headers
     * @param body JSONObject body (converted to string)
     * @param needResponseOnFail Passed on to sendRequest
     * @param context Application context
     * @return HttpResult
     */
    @JvmStatic
    fun sendRequestWithBody(method: String, url: String, headers: JSONObject?, body: JSONObject?, needResponseOnFail: Boolean, context: Context?): HttpResult {
        // A null body becomes an empty string, so POST, PUT and DELETE still send an empty body.
        return sendRequest(method, url, headers, body?.toString() ?: "", needResponseOnFail, context)
    }

    @JvmStatic
    fun getWithDictionary(context: Context, url: String, dictionary: String?): HttpResult {
        // Checks connectivity before any work, so an offline device gets 505 without a network
        // attempt.
        if (!AppUtils.hasInternetConnection(context)) {
            val result = HttpResult()
            result.statusCode = 505
            return result
        }
        val c: HeaderWriter = newBaseRequest()
        c.url(url)
        c.get()
        // The dictionary header is added only for a non-empty value. A null or empty dictionary
        // sends a plain GET.
        if (!app.util5.AppUtils.isNullOrEmpty(dictionary)) {
            c.add("X-mTrip-Dict", dictionary)
        }
        try {
            val client = app.helpers.AppUtils.createHttpClient(60000, 60000)
            val request = c.build()
            client.newCall(request).execute().use { response ->
                val result = HttpResult(response.code())
                val responseBody = response.body()
                // Closing the body through `use` releases the connection even when the body is not
                // read, for example after a 404.
                responseBody.use {
                    // Locked (423) responses also carry a body
                    if ((response.isSuccessful || result.statusCode == 423) && responseBody != null) {
                        result.body = responseBody.string()
                    }
                }
                return result
            }
        } catch (_: Exception) {
            // Connectivity is checked again because it may have dropped during the call. When
            // online, the returned HttpResult keeps its default status, unlike the 506 in
            // sendRequest.
            if (!AppUtils.hasInternetConnection(context)) {
                val result = HttpResult()
                result.statusCode = 505
                return result
            }
            return HttpResult()
        }
    }

    @JvmStatic
    fun isOnline(context: Context): Boolean {
        return try {
            // The `||` short-circuits, so the second URL is tried only when the first one does not
            // respond with success.
            if (AppUtils.hasInternetConnection(context)) {
                // Check Google and the production server
                isUrlReachable("https://www.google.com") ||
                isUrlReachable("https://prod.travelapp.example/")
            } else {
                false
            }
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Only a successful response counts as reachable. Redirect-free errors such as a 500, timeouts
     * and any exception all give false.
     */
    @JvmStatic
    fun isUrlReachable(url: String): Boolean {
        return try {
            // Use short timeout for connectivity checks
            val timeout = 4000
            val client = app.helpers.AppUtils.createHttpClient(timeout.toLong(), timeout.toLong())
            val c: HeaderWriter = newBaseRequest()
            c.url(url)
            c.add("User-Agent", "Android app")
            // Asks the server to close the connection, so these probes do not hold pooled
            // connections.
            c.add("Connection", "close")
            val request = c.build()
            client.newCall(request).execute().use { response ->
                response.isSuccessful
            }
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Unlike sendRequest, the body is kept only when needResponseOnFail is true and the status is
     * a success. Otherwise only statusCode is filled in.
     */
    @JvmStatic
    fun postRequest(url: String, headers: HeaderVisitable, params: TreeNode?, needResponseOnFail: Boolean, context: Context): HttpResult {
        if (!AppUtils.hasInternetConnection(context)) {
            val result = HttpResult()
            result.statusCode = 505
            return result
        }
        val result = HttpResult()
        try {
            val c: HeaderWriter = newBaseRequest()
            val rb: Request
            // With params, the request is a multipart form. params.showFn writes its parts into
            // paramsBuffer, which is built after the type is set to FORM. Without params, an empty
            // JSON body keeps the request a POST.
            if (params != null) {
                val paramsBuffer = io.grpc.okhttp.internal.f_2(7)
                paramsBuffer.setType(MultipartBody.FORM)
                params.showFn(paramsBuffer)
                val body = paramsBuffer.build()
                // Caller headers are applied after the base User-Agent, so callers can add to the
                // base headers.
                headers.accept(c)
                c.method("POST", body)
                c.url(url)
                rb = c.build()
            } else {
                val body = ViewUtils.createRequestBody("", JSON_MEDIA_TYPE)
                headers.accept(c)
                c.url(url)
                c.method("POST", body)
                rb = c.build()
            }
            try {
                val client = app.helpers.AppUtils.createHttpClient(60000, 60000)
                client.newCall(rb).execute().use { response ->
                    result.statusCode = response.code()
                    if (needResponseOnFail && result.isSuccessStatus) {
                        val responseBody = response.body()
                        if (responseBody != null) {
                            result.body = responseBody.string()
                        }
                    }
                }
            } catch (e: Exception) {
                // Offline failures return 505 at once. Online failures keep the default status.
                if (!AppUtils.hasInternetConnection(context)) {
                    result.statusCode = 505
                    return result
                }
                // Timeouts are expected on slow networks and are not recorded. Other online
                // failures are sent to the crash log.
                if (e !is SocketTimeoutException) {
                    app.util5.AppUtils.recordCrash(e, true)
                }
            }
        } catch (e: Exception) {
            // Failures before the call runs, such as building the multipart body, are recorded
            // with the current connectivity. The status is left at its default.
            val hasInternet = AppUtils.hasInternetConnection(context)
            app.util5.AppUtils.recordCrash(e, hasInternet)
        }
        return result
    }

}
