/*
 * The createProtocol overloads all end in the Protocol constructor, which only stores the request
 * description; nothing is sent until doRequst runs. Each doRequst call builds its own HttpClient
 * with 10 s connect and read timeouts and UTF-8 content, builds the GET url or the POST body, and
 * maps every failure to AppException. The connection is released on every path, so a Protocol can
 * be sent again.
 */
package com.mivetia.gpclient.http;

import com.alibaba.fastjson.JSON;
import com.mivetia.gpclient.model.NameValue;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Blocking HTTP requests (call doRequst off the main thread). Parameters go into the query of a
 * GET and into the form body of a POST, or, with json set, into a JSON object sent as the POST
 * body. The reply is returned as text for String.class, else parsed from JSON into resultType.
 * Without a method a request is a POST.
 */
public class RequestManager {
	/**
	 * Milliseconds, applied separately to opening the connection and to each socket read.
	 */
	private static final int TIMEOUT = 10000;
	private static final String UTF_8 = "UTF-8";

	public enum METHOD {
		GET, POST
	}

	public static <T> Protocol<T> createProtocol(String url, Class<T> resultType, NameValue... params) {
		return createProtocol(url, METHOD.POST, false, resultType, params);
	}

	public static <T> Protocol<T> createProtocol(String url, METHOD method, Class<T> resultType, NameValue... params) {
		return createProtocol(url, method, false, resultType, params);
	}

	public static <T> Protocol<T> createProtocol(String url, METHOD method, boolean json, Class<T> resultType,
			NameValue... params) {
		// A null array becomes a null list, which the Protocol constructor turns into an empty
		// one, so the request then carries no parameters.
		return createProtocol(url, method, json, resultType, params == null ? null : Arrays.asList(params));
	}

	public static <T> Protocol<T> createProtocol(String url, METHOD method, boolean json, Class<T> resultType,
			List<NameValue> params) {
		return new Protocol<T>(url, method, json, resultType, params);
	}

	/** The parameters as one JSON object, {"name": value, ...}. */
	public static String buildJsonData(List<NameValue> params) {
		JSONObject object = new JSONObject();
		// The try wraps the whole loop, so one failing put stops it and the object built so far is
		// still sent; an empty list gives "{}".
		try {
			for (NameValue param : params) {
				object.put(param.name, param.value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	public static class Protocol<T> {
		private final String url;
		private final METHOD method;
		private final boolean json;
		private final Class<T> resultType;
		private final List<NameValue> params;

		Protocol(String url, METHOD method, boolean json, Class<T> resultType, List<NameValue> params) {
			this.url = url;
			this.method = method;
			this.json = json;
			this.resultType = resultType;
			// Replacing null with an empty list lets withQuery and post iterate without null
			// checks.
			this.params = params == null ? new ArrayList<NameValue>() : params;
		}

		/** Sends the request and returns the reply; AppException on a failure or a status other than 200. */
		@SuppressWarnings("unchecked")
		public T doRequst() throws AppException {
			HttpClient client = new HttpClient();
			client.getHttpConnectionManager().getParams().setConnectionTimeout(TIMEOUT);
			client.getHttpConnectionManager().getParams().setSoTimeout(TIMEOUT);
			client.getParams().setContentCharset(UTF_8);
			HttpMethod request = null;
			try {
				// The request is built inside the try, so an IOException from URL encoding or from
				// building the entity is reported as a network error and the finally still runs.
				request = method == METHOD.GET ? new GetMethod(withQuery()) : post();
				int statusCode = client.executeMethod(request);
				// Only 200 is success; a 404, for example, throws "HTTP status 404", and so do 201
				// or 204.
				if (statusCode != HttpStatus.SC_OK) {
					throw AppException.http(statusCode);
				}
				String body = request.getResponseBodyAsString();
				if (resultType == String.class) {
					return (T) body;
				}
				return JSON.parseObject(body, resultType);
			} catch (HttpException e) {
				throw AppException.http(e);
			} catch (IOException e) {
				throw AppException.network(e);
			} catch (RuntimeException e) {
				throw AppException.network(e);
			} finally {
				// request is still null when building it failed, so there is nothing to release.
				if (request != null) {
					request.releaseConnection();
				}
			}
		}

		private String withQuery() throws IOException {
			if (params.isEmpty()) {
				return url;
			}
			StringBuilder sb = new StringBuilder(url).append(url.indexOf('?') < 0 ? '?' : '&');
			for (int i = 0; i < params.size(); i++) {
				NameValue param = params.get(i);
				if (i > 0) sb.append('&');
				// String.valueOf sends a null value as the text "null".
				sb.append(URLEncoder.encode(param.name, UTF_8)).append('=')
						.append(URLEncoder.encode(String.valueOf(param.value), UTF_8));
			}
			return sb.toString();
		}

		private PostMethod post() throws IOException {
			PostMethod post = new PostMethod(url);
			if (json) {
				// The JSON object is sent UTF-8 encoded as an application/json body instead of
				// form fields.
				post.setRequestEntity(new StringRequestEntity(buildJsonData(params), "application/json", UTF_8));
			} else {
				for (NameValue param : params) {
					// Form fields are encoded with the UTF-8 content charset set on the client.
					post.addParameter(param.name, String.valueOf(param.value));
				}
			}
			return post;
		}
	}
}
