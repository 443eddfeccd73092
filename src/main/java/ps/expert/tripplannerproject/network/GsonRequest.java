package ps.expert.tripplannerproject.network;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

public class GsonRequest<T> extends Request<T> {


    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;
    private JSONObject jsonBody = null;

    /**
     * Make a request and return a parsed object from JSON.
     *
     * @param url URL of the request to make
     * @param clazz Relevant class object, for Gson's reflection
     * @param headers Map of request headers
     */
    public GsonRequest(int method, String url, Class<T> clazz, Type mType,Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // errorListener goes to the superclass. listener is kept for successful results only.
        super(method, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
    }

    // Parses the response body into an instance of clazz
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // The whole response body is logged under the tag "RESPONSE".
            Log.i("RESPONSE", json);
            result = Response.success(
                    gson.fromJson(json, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both failure kinds are wrapped and returned as error results instead of being
            // thrown.
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    // Hands the parsed response to the listener
    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    // Request headers
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // headers may be null, and then the superclass value is used.
        return headers != null ? headers : super.getHeaders();
    }

    // Body content type
    @Override
    public String getBodyContentType() {
        // Every request from this class declares a JSON body.
        return "application/json";
    }

    // Request body; none when no JSON body was set
    @Override
    public byte[] getBody() {
        byte[] body = null;
        try {
            if (jsonBody != null)
                body = jsonBody.toString().getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return body;
    }
}
