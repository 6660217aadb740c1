// Stand-in for the okhttputils helper: only what this project calls.
// The callback of a request: onError on failure or a non-2xx answer, onResponse with the body.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
