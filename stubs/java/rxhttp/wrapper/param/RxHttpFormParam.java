// Stand-in for the unserved HTTP library the app calls (RxHttp): a form POST request.
package rxhttp.wrapper.param;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

public class RxHttpFormParam extends RxHttp {
    private final FormBody.Builder form = new FormBody.Builder();

    RxHttpFormParam(String url) {
        super(url);
    }

    /** Adds a form field. */
    public RxHttpFormParam add(String key, Object value) {
        form.add(key, String.valueOf(value));
        return this;
    }

    @Override
    Request.Builder request() throws IOException {
        return super.request().post(form.build());
    }
}
