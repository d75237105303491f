// Stand-in for the unserved HTTP library the app calls (RxHttp): a form POST request.
package i.f.i;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

public class r extends p {
    private final FormBody.Builder form = new FormBody.Builder();

    r(String url) {
        super(url);
    }

    /** Adds a form field. */
    public r t(String key, Object value) {
        form.add(key, String.valueOf(value));
        return this;
    }

    @Override
    Request.Builder request() throws IOException {
        return super.request().post(form.build());
    }
}
