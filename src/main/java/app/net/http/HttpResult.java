package app.net.http;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import app.util5.AppUtils;

/**
 * Minimal result wrapper about generic http result.
 * 
 * The status code contains response status code. An arbitrary object can be used
 * as a body; the body checks below treat it as a string.
 */
public final class HttpResult
{
    public int    statusCode;
    public Object body;
    
    /**
     * Default constructor initializes status code to -1.
     */
    public HttpResult()
    {
        // -1 means no status yet; it fails every status check below.
        statusCode = -1;
    }
    
    /**
     * Simple constructor with the given status code.
     */
    public HttpResult(int code)
    {
        statusCode = code;
    }

    /**
     * A network answer: the status code with the raw body bytes.
     */
    public HttpResult(int code, byte[] data, boolean notModified, long networkTimeMs, java.util.List<?> headers)
    {
        statusCode = code;
        body = data;
    }
    
    /**
     * Null safe static form of the {@link #matchesStatus(int)} member method.
     * 
     * @param  code The status code to test.
     * @param  obj The http result instance.
     * @return True if the object code and the given code matches.
     */
    static public boolean hasStatusCode(int code, HttpResult obj)
    {
        // A null result never matches and never throws.
        return obj != null ? obj.matchesStatus(code) : false;
    }
    
    /**
     * Null safe static form of the {@link #isOkStatus()} member method.
     * 
     * @param  obj The http result instance.
     * @return True if the object represent "OK" status.
     */
    static public boolean isOk(HttpResult obj)
    {
        return obj != null ? obj.isOkStatus() : false;
    }
    
    /**
     * Null safe static form of the {@link #isSuccessStatus()} member method.
     * 
     * @param  obj The http result instance.
     * @return True if the object represent "SUCCESS" status.
     */
    static public boolean isSuccessful(HttpResult obj)
    {
        return obj != null ? obj.isSuccessStatus() : false;
    }
    
    /**
     * Resolve if http response has a body string that is neither blank nor
     * an empty JSON object.
     * 
     * @param  obj The http result instance.
     * @return True if the object has at least some sort of result body.
     */
    static public boolean hasBody(HttpResult obj)
    {
        // body must be null, a String or a byte array (read as UTF-8), or the cast throws
        // ClassCastException. A body of "{}" in any case counts as no body.
        if (obj == null) return false;
        String text = obj.body instanceof byte[] ? new String((byte[]) obj.body, StandardCharsets.UTF_8) : (String) obj.body;
        return AppUtils.isBlank(text) == false && text.equalsIgnoreCase("{}") == false;
    }
    
    /**
     * Resolve if http response is successful and has a body string that is
     * neither blank nor an empty JSON object.
     * 
     * @param  obj The http result instance.
     * @return True if the object represent "SUCCESS" status, and has at least
     *         some sort of result body.
     */
    static public boolean isSuccessWithBody(HttpResult obj)
    {
        // The status is checked first, so the body is cast only for 2xx results.
        return obj != null ? (obj.isSuccessStatus() == true && AppUtils.isBlank((String) obj.body) == false && ((String) obj.body).equalsIgnoreCase("{}") == false) : false;
    }
    
    /**
     * Simple method that will test status code with the member status code.
     * Success stands for true other just false. You can use this also as a static
     * method by calling similar static method of the main class.
     * 
     * @param  code The status code that we want to test.
     * @return True if the code match, and false otherwise.
     * @see    #hasStatusCode
     */
    public boolean matchesStatus(int code)
    {
        return statusCode == code;
    }
    
    /**
     * Checks if this has a {@link HttpURLConnection#HTTP_OK} response code
     * status.
     *
     * @return True if the status code match. False otherwise.
     */
    public boolean isOkStatus()
    {
        // Only exactly 200 passes; use isSuccessStatus to accept 201 or 204.
        return statusCode == HttpURLConnection.HTTP_OK;
    }

    /**
     * Checks if this has a {@link HttpURLConnection#HTTP_NOT_AUTHORITATIVE}
     * response code status.
     *
     * @return True if the status code match. False otherwise.
     */
    public boolean isNonAuthoritative()
    {
        // Matches 203 only.
        return statusCode == HttpURLConnection.HTTP_NOT_AUTHORITATIVE;
    }

    /**
     * Checks if this has a {@link HttpURLConnection#HTTP_VERSION} response code
     * status.
     *
     * @return True if the status code match. False otherwise.
     */
    public boolean isVersionUnsupported()
    {
        // Matches 505 only.
        return statusCode == HttpURLConnection.HTTP_VERSION;
    }

    /** The name some callers use for isSuccessful. */
    static public boolean isSuccess(HttpResult obj)
    {
        return isSuccessful(obj);
    }

    /** The requests mark a failed connection with status 505 (see isVersionUnsupported). */
    public boolean isNetworkError()
    {
        return isVersionUnsupported();
    }

    /**
     * Checks if the status code is in the 2xx range.
     *
     * @return True if the status code match, and false otherwise.
     */
    public boolean isSuccessStatus()
    {
        // Covers 200 through 299 inclusive; 300 is excluded. For example, 204 passes and 304
        // fails.
        return statusCode >= HttpURLConnection.HTTP_OK && statusCode < HttpURLConnection.HTTP_MULT_CHOICE;
    }
    
    /**
     * A clone method that will be used to copy object to a new instance. Be
     * aware that the body is copied by reference only.
     * 
     * @return A new instance with copy of the data.
     */
    public HttpResult copy()
    {
        HttpResult obj = new HttpResult();
        obj.statusCode = statusCode;
        // A mutable body is shared, so changes made through either copy show in both.
        obj.body       = body;
        return obj;
    }
}
