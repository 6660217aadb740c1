// Stand-in for the WeChat SDK (not shipped here), under the names this project calls: only what it calls.
// The API object. WeChat starts the app's WXEntryActivity with a sign-in result as the intent's
// extras (EXTRA_ERR_CODE and EXTRA_CODE); any other intent is a request.
package b.f.b.a.g;

import android.content.Intent;

import b.f.b.a.c.a_2;

public class c_2 {
    public static final String EXTRA_ERR_CODE = "wx_err_code";
    public static final String EXTRA_CODE = "wx_auth_code";

    public void c(Intent intent, d handler) {
        if (intent != null && intent.hasExtra(EXTRA_ERR_CODE)) {
            b.f.b.a.e.d resp = new b.f.b.a.e.d();
            resp.a = intent.getIntExtra(EXTRA_ERR_CODE, 0);
            resp.e = intent.getStringExtra(EXTRA_CODE);
            handler.b(resp);
        } else {
            handler.a(new a_2());
        }
    }
}
