/*
 * Turns a response body into the requested type after checking the server's error code. The body
 * is read once into a string and parsed with org.json to inspect errCode. On success, the Gson
 * adapter parses that same string again. The body is closed in every path.
 */
package app.converter;

import com.evmevan.lib_wrapper.bean.api.ApiData;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;
import retrofit2.Converter;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final TypeAdapter<T> adapter;


    public JsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the body, so both parses below work from this copy.
        String response = value.string();
        JsonReader jsonReader = gson.newJsonReader(new StringReader(response));

        try {
            // The body must be a JSON object: an array or bare value makes this constructor throw,
            // which fails the call as an IOException.
            JSONObject jsonObject = new JSONObject(response);
            // optInt yields 0 when errCode is absent or not numeric, so such bodies go on to the
            // typed parse.
            int errorCode = jsonObject.optInt("errCode");
            // A non-zero errCode is returned as an ApiData holding the error instead of the typed body
            if (errorCode != 0) {
                ApiData apiData = new ApiData();
                apiData.setErrCode(errorCode);
                // getString throws when "msg" is missing, which ends in the catch below and fails
                // the call.
                apiData.setMsg(jsonObject.getString("msg"));
                int retCode = jsonObject.optInt("retCode");
                apiData.setRetCode(retCode);
                // The cast is unchecked, so a caller expecting another type gets the
                // ClassCastException where it uses the result.
                return (T) apiData;
            }
            T result = adapter.read(jsonReader);
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                // JsonIOException is unchecked and not caught below, so it reaches the caller as
                // is.
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IOException(e);
        } finally {
            value.close();
        }
    }
}
