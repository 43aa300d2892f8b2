// Stand-in for B4A's OkHttp library wrapper: hands on to OkHttp (okhttp3) and raises its events on the main thread.
package anywheresoftware.b4h.okhttp;

import java.io.IOException;
import java.io.OutputStream;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpClientWrapper {
    private OkHttpClient client;
    private String eventName;

    public static class OkHttpRequest {
        Request.Builder builder;

        public void InitializeGet(String url) {
            builder = new Request.Builder().url(url);
        }
    }

    public static class OkHttpResponse extends AbsObjectWrapper<Response> {
        public void GetAsynchronously(final BA ba, String eventName, final OutputStream output,
                final boolean closeWhenDone, final int taskId) {
            final String event = eventName.toLowerCase(BA.cul) + "_streamfinish";
            new Thread() {
                public void run() {
                    boolean success = false;
                    try (Response response = getObject()) {
                        response.body().byteStream().transferTo(output);
                        success = true;
                    } catch (IOException e) {
                        BA.LogInfo("Stream failed: " + e);
                    }
                    try {
                        if (closeWhenDone) {
                            output.close();
                        }
                    } catch (IOException ignored) {
                    }
                    ba.raiseEventFromDifferentThread(OkHttpResponse.this, null, taskId, event, false,
                            new Object[]{success, taskId});
                }
            }.start();
        }
    }

    public void Initialize(String eventName) {
        // Sets no timeouts, so OkHttp's 10-second defaults apply rather than a per-request Timeout
        // as in the B4A library.
        client = new OkHttpClient();
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    public void Execute(final BA ba, OkHttpRequest request, final int taskId) {
        client.newCall(request.builder.build()).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                ba.raiseEventFromDifferentThread(null, null, taskId, eventName + "_responseerror", false,
                        new Object[]{new OkHttpResponse(), e.toString(), -1, taskId});
            }

            public void onResponse(Call call, Response response) throws IOException {
                OkHttpResponse r = new OkHttpResponse();
                r.setObject(response);
                if (response.isSuccessful()) {
                    ba.raiseEventFromDifferentThread(r, null, taskId, eventName + "_responsesuccess", false,
                            new Object[]{r, taskId});
                } else {
                    String reason = response.body().string();
                    ba.raiseEventFromDifferentThread(r, null, taskId, eventName + "_responseerror", false,
                            new Object[]{r, reason, response.code(), taskId});
                }
            }
        });
    }
}
