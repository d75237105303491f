// Stand-in for the unserved HTTP library the app calls (RxHttp): OkHttp does the requests and
// RxJava 2 carries each answer. Only the members the app calls are here.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A GET request; URLs without a scheme resolve against the base URL.
 */
public class RxHttp {
    private static final OkHttpClient client = new OkHttpClient();
    private static HttpUrl baseUrl;
    private final String url;

    RxHttp(String url) {
        this.url = url;
    }

    public static void setBaseUrl(String url) {
        baseUrl = HttpUrl.get(url);
    }

    /** A form POST. */
    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url);
    }

    /** A GET. */
    public static RxHttp get(String url) {
        return new RxHttp(url);
    }

    Request.Builder request() throws IOException {
        HttpUrl resolved = HttpUrl.parse(url);
        if (resolved == null && baseUrl != null) {
            resolved = baseUrl.resolve(url);
        }
        if (resolved == null) {
            throw new IOException("bad url " + url);
        }
        return new Request.Builder().url(resolved);
    }

    private Response execute() throws IOException {
        Response response = client.newCall(request().build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " for " + url);
        }
        return response;
    }

    /** Parses the JSON answer into the class. */
    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> {
            try (Response response = execute()) {
                return new Gson().fromJson(response.body().string(), type);
            }
        });
    }

    /** Downloads the answer to savePath, making its folders, and answers the saved path. */
    public Observable<String> asDownload(String savePath) {
        return Observable.fromCallable(() -> {
            File file = new File(savePath);
            file.getParentFile().mkdirs();
            try (Response response = execute(); InputStream in = response.body().byteStream();
                 FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } catch (IOException e) {
                file.delete();
                throw e;
            }
            return savePath;
        });
    }
}
