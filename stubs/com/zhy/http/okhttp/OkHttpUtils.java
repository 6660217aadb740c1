// Stand-in for the okhttputils helper, under the names this project calls: only what it calls.
// f() posts a string, b() gets; okhttp3 does the work and the callback runs on the calling thread.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.c.b_2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static PostStringBuilder f() {
        return new PostStringBuilder();
    }

    public static GetBuilder b() {
        return new GetBuilder();
    }

    public static class PostStringBuilder {
        private String url;
        private String content;
        private MediaType mediaType;

        public PostStringBuilder a(String url) {
            this.url = url;
            return this;
        }

        public PostStringBuilder c(String content) {
            this.content = content;
            return this;
        }

        public PostStringBuilder d(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public RequestCall b() {
            return new RequestCall(new Request.Builder().url(url).post(RequestBody.create(content, mediaType)).build());
        }
    }

    public static class GetBuilder {
        private String url;

        public GetBuilder a(String url) {
            this.url = url;
            return this;
        }

        public RequestCall c() {
            return new RequestCall(new Request.Builder().url(url).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public void b(b_2 callback) {
            Call call = client.newCall(request);
            String body;
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                body = response.body().string();
            } catch (IOException e) {
                callback.c(call, e);
                return;
            }
            callback.d(body);
        }
    }
}
