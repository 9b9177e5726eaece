/*
 * Sends requests through one shared OkHttpClient and reports the outcome on the main thread. Both
 * post and get resolve the URL through HttpRequest.serverUrl, build a form, multipart or query
 * request from AjaxParams, then pass it to enqueue. enqueue reads the body as text and wraps it,
 * with the caller's which tag, in an HttpResult. Bad URLs, network errors, non-2xx codes and body
 * read errors all end in onFailure with the same tag, so the callback gets one of its two calls.
 */
package com.belredor.deliveryuser.http;

import android.os.Handler;
import android.os.Looper;

import com.bellatro.frameworkxutil.http.HttpRequest;
import com.belredor.deliveryuser.http.entryhandler.HttpResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * okhttp 异步请求：POST 表单（有文件流时 multipart）或 GET 参数拼在地址后；
 * 返回的原始文字包成 HttpResult 在主线程交给回调。地址经 HttpRequest.serverUrl 指向 delivery.server。
 */
public class FinalHttp {
	/**
	 * One instance shared by the app, so every call reuses the same client and its connection
	 * pool.
	 */
	public static final FinalHttp fp = new FinalHttp();
	/**
	 * Every file part is sent with this generic binary type, whatever its file name.
	 */
	private static final MediaType MEDIA_TYPE_FILE = MediaType.parse("application/octet-stream");
	private final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS)
			.writeTimeout(30, TimeUnit.SECONDS)
			.build();
	/**
	 * okhttp runs its callbacks on worker threads; posting through this main-looper handler lets
	 * AjaxCallBack code touch views.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void post(String url, AjaxParams params, AjaxCallBack<HttpResult> callBack, int which) {
		HttpUrl httpUrl = parse(url, callBack, which);
		if (httpUrl == null) {
			return;
		}
		RequestBody body;
		// Without file streams a url-encoded form is sent; a null params still sends an empty form
		// POST.
		if (params == null || params.fileParams.isEmpty()) {
			FormBody.Builder form = new FormBody.Builder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
					form.add(entry.getKey(), entry.getValue());
				}
			}
			body = form.build();
		} else {
			// Any file switches the whole body to multipart form data, with text fields first and
			// then files, each group in insertion order.
			MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
			for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
				multipart.addFormDataPart(entry.getKey(), entry.getValue());
			}
			for (Map.Entry<String, InputStream> entry : params.fileParams.entrySet()) {
				String name = params.fileNames.get(entry.getKey());
				// The part's file name falls back to the key when put was given a null name.
				multipart.addFormDataPart(entry.getKey(), name == null ? entry.getKey() : name, streamBody(entry.getValue()));
			}
			body = multipart.build();
		}
		enqueue(new Request.Builder().url(httpUrl).post(body).build(), callBack, which);
	}

	public void get(String url, AjaxParams params, AjaxCallBack<HttpResult> callBack, int which) {
		HttpUrl httpUrl = parse(url, callBack, which);
		if (httpUrl == null) {
			return;
		}
		// Query parameters are added after any the resolved URL already carries; file streams are
		// ignored for GET.
		HttpUrl.Builder builder = httpUrl.newBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
				builder.addQueryParameter(entry.getKey(), entry.getValue());
			}
		}
		enqueue(new Request.Builder().url(builder.build()).get().build(), callBack, which);
	}

	private HttpUrl parse(String url, AjaxCallBack<HttpResult> callBack, int which) {
		try {
			// An unparseable URL is reported through onFailure on the main thread, and the null
			// return tells the caller to stop.
			return HttpRequest.serverUrl(url);
		} catch (IllegalArgumentException e) {
			fail(callBack, which, e);
			return null;
		}
	}

	/**
	 * Wraps a stream as a body of unknown length; writeTo drains the stream and closes it, so the
	 * body can be written only once.
	 */
	private static RequestBody streamBody(final InputStream stream) {
		return new RequestBody() {
			@Override
			public MediaType contentType() {
				return MEDIA_TYPE_FILE;
			}

			@Override
			public void writeTo(BufferedSink sink) throws IOException {
				Source source = Okio.source(stream);
				try {
					sink.writeAll(source);
				} finally {
					source.close();
				}
			}
		};
	}

	private void enqueue(Request request, final AjaxCallBack<HttpResult> callBack, final int which) {
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				fail(callBack, which, e);
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					// Any status outside 200–299 becomes a failure whose message carries the code,
					// e.g. "HTTP 500".
					if (!response.isSuccessful()) {
						fail(callBack, which, new IOException("HTTP " + response.code()));
						return;
					}
					// string() blocks, so the body is read here on the worker thread; only the
					// finished text crosses to the main thread.
					final String body = response.body().string();
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new HttpResult(which, body));
						}
					});
				} catch (IOException e) {
					fail(callBack, which, e);
				} finally {
					// Closing in finally releases the connection on every path, including the
					// early failure return.
					response.close();
				}
			}
		});
	}

	private void fail(final AjaxCallBack<HttpResult> callBack, final int which, final Throwable t) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(which, t);
			}
		});
	}
}
