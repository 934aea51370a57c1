package pl.pritaria.random.taras.morskyi.fic_app;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Sends a GET or POST with form parameters and returns the body as text.
 */
public class HttpRequestHelper {

    /**
     * Static, so all instances share them. Both are cleared at the start of each request, so a
     * failed request or read returns an empty string, not the previous result.
     */
    static InputStream inputStream = null;
    static JSONObject json = null;
    static String response = "";

    /**
     * Any method other than "POST" or "GET" sends nothing and returns an empty string.
     */
    public String sendRequest(String URL, String httpRequest, List nameValuePairs) {
        inputStream = null;
        response = "";
        try {
            // Если POST запрос, то
            if ("POST".equals(httpRequest)) {
                // Создаем нового DefaultHttpClient
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // Делаем POST запрос по URL
                HttpPost httpPost = new HttpPost(URL);
                // С параметрами nameValuePairs
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                //Получаем Http ответ
                HttpResponse httpResponse = httpClient.execute(httpPost);
                //Получаем значение по объекту HttpEntity.
                HttpEntity httpEntity = httpResponse.getEntity();
                inputStream = httpEntity.getContent();

            } else if ("GET".equals(httpRequest)) {
                // Если GET запрос, то
                // Создаем нового DefaultHttpClient
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String paramString = URLEncodedUtils.format(nameValuePairs, "utf-8");
                // "?" is added even with no parameters. Pairs a=1 and b=2 give "?a=1&b=2".
                URL += "?" + paramString;
                // Делаем GET запрос по URL
                HttpGet httpGet = new HttpGet(URL);
                // Получаем Http ответ
                HttpResponse httpResponse = httpClient.execute(httpGet);
                // Получаем значение по объекту HttpEntity.
                HttpEntity httpEntity = httpResponse.getEntity();
                inputStream = httpEntity.getContent();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Переводим сервером данные в строку
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Every line, the last included, ends with "\n" whatever its original line ending.
                stringBuilder.append(line + "\n");
            }
            inputStream.close();
            response = stringBuilder.toString();

        } catch (Exception e) {
            Log.e("Buffer Error", "Error - " + e.toString());
        }
        return response;
    }
}
