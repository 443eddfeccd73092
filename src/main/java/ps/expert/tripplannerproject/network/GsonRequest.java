package ps.expert.tripplannerproject.network;

import android.util.Log;

import com.a.a.a.e;
import com.a.a.j;
import com.a.a.l;
import com.a.a.m;
import com.a.a.o;
import com.google.a.f;
import com.google.a.t;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

public class GsonRequest<T> extends m<T> {


    private final f gson = new f();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final o.b<T> listener;
    private JSONObject jsonBody = null;

    /**
     * Make a request and return a parsed object from JSON.
     *
     * @param url URL of the request to make
     * @param clazz Relevant class object, for Gson's reflection
     * @param headers Map of request headers
     */
    public GsonRequest(int method, String url, Class<T> clazz, Type mType,Map<String, String> headers,
                       o.b<T> listener, o.a errorListener) {
        // errorListener goes to the superclass. listener is kept for successful results only.
        super(method, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
    }

    // Parses the response body into an instance of clazz
    @Override
    protected o<T> a(j response) {
        o result;
        try {
            String json = new String(
                    response.b,
                    e.a(response.c));
            // The whole response body is logged under the tag "RESPONSE".
            Log.i("RESPONSE", json);
            result = o.a(
                    gson.a(json, clazz),
                    e.a(response));
        } catch (UnsupportedEncodingException e) {
            // Both failure kinds are wrapped and returned as error results instead of being
            // thrown.
            result = o.a(new l(e));
        } catch (t je) {
            result = o.a(new l(je));
        }
        return result;
    }

    // Hands the parsed response to the listener
    @Override
    protected void a(T response) {
        listener.a(response);
    }

    // Request headers
    @Override
    public Map<String, String> g() {
        // headers may be null, and then the superclass value is used.
        return headers != null ? headers : super.g();
    }

    // Body content type
    @Override
    public String n() {
        // Every request from this class declares a JSON body.
        return "application/json";
    }

    // Request body
    @Override
    public byte[] o() {
        byte[] body = null;
        try {
            body = jsonBody.toString().getBytes(m());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return body;
    }
}
