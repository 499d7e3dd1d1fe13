/*
 * Sends one HTTP request with form-encoded parameters and returns the decrypted response parsed as
 * JSON. The parameters become a query string that goes in the URL for GET and in the request body
 * for any other method. The body is read whole, decrypted with the key string resource, then
 * parsed. Each successful parse is also stored in the static lastResponse, shared by every
 * instance and thread. Any failure is logged and answered with that stored object, or with null if
 * none has been stored yet.
 */
package app.dialogs;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import security.CryptoUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.priredor.grrapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFetcher {

    public static JSONObject lastResponse = null;

    public JSONObject fetchJson(String url, String method, Map<String, String> params, Context context) {
        String postParams = "";
        JSONObject parsedJsonObject = null;
        HttpURLConnection connection = null;
        try {
            Uri.Builder builder = new Uri.Builder();
            // With null or empty params the builder has no query, so postParams stays empty and a
            // GET URL ends in a bare '?'.
            if (params != null)  {
                for (Map.Entry<String, String> entry : params.entrySet()
                ) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            // getEncodedQuery returns null when nothing was appended; pairs follow the map's
            // iteration order, e.g. {id=7, page=2} gives "id=7&page=2".
            postParams = builder.build().getEncodedQuery() != null ? builder.build().getEncodedQuery() : postParams;
            if ("GET".equals(method)) {
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url + "?" + postParams).openConnection());
                connection.setRequestMethod(method);
            }
            else {
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
                connection.setRequestMethod(method);
                connection.setDoOutput(true);
                // Writing the body opens the connection, so the timeout is set before it.
                connection.setConnectTimeout(10000);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The encoded query is ASCII, so its byte count equals its length, e.g. 11 for
                // "id=7&page=2".
                connection.setRequestProperty("Content-Length", String.valueOf(postParams.getBytes().length));
                connection.getOutputStream().write(postParams.getBytes());
            }
            // For GET this timeout applies, since that connection only opens at connect() below;
            // for other methods getOutputStream has already connected and connect() is then
            // ignored.
            connection.setConnectTimeout(10000);
            connection.connect();
            // HttpURLConnection throws an IOException here for HTTP error statuses such as 404, so
            // those take the IOException branch.
            InputStream is = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String jsonStr = "";
            StringBuilder builderResp = new StringBuilder();
            String line;
            // readLine strips line terminators, so the lines are joined with no separator before
            // decryption.
            while ((line = reader.readLine()) != null) {
                builderResp.append(line);
            }
            is.close();
            jsonStr = builderResp.toString();
            // The response body is encrypted with the app's key
            jsonStr = CryptoUtils.decrypt(context.getString(R.string.key), jsonStr);
            parsedJsonObject = new JSONObject(jsonStr);
            // Only a fully decrypted and parsed object reaches this line and replaces the shared
            // static.
            lastResponse = parsedJsonObject;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            Log.e("JSON Parser", "Erreur de récuperation des données " + e.toString());
        } catch (Exception e) {
            Log.e("Exception", "Erreur de récuperation des données " + e.toString());
        } finally {
            // Also closes the streams left open by a failure.
            if (connection != null) connection.disconnect();
        }
        // This request's own object; lastResponse may meanwhile hold another thread's.
        return parsedJsonObject != null ? parsedJsonObject : lastResponse;
    }
}
