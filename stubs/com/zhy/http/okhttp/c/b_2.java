// Stand-in for the okhttputils helper, under the names this project calls: only what it calls.
// The callback of a request: c on failure or a non-2xx answer, d with the body.
package com.zhy.http.okhttp.c;

import okhttp3.Call;

public abstract class b_2 {
    public abstract void c(Call call, Exception e);

    public abstract void d(String response);
}
