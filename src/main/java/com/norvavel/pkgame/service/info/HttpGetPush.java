package com.norvavel.pkgame.service.info;

import com.norvavel.pkgame.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * @description :推送消息返回 
 */
public class HttpGetPush {
	/**
	 * Cleared at each call, so a call that fails or gets another status returns null.
	 */
	private InputStream m_Reply = null;

	public HttpGetPush() {
		super();
	}

	/**
	 * Posts the text as a UTF-8 body to the path. On 200 or 206 it returns the trimmed reply as a
	 * UTF-8 stream. Exceptions are printed, not thrown.
	 */
	public InputStream GetRequest(String path, String post) {
		DefaultHttpClient httpclient = null;
		m_Reply = null;
		try {
			URI uri = new URI(path);
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 10000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 10000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			httpclient = new DefaultHttpClient(httpParameters);
			StringEntity entity = new StringEntity(post, "utf-8");
			HttpPost httpPost = new HttpPost(uri);
			httpPost.setEntity(entity);
			LogUtil.Info("-----HttpGetPush is url:", path);
			LogUtil.Info("-----HttpGetPush is post:", post);

			HttpResponse httpResponse = httpclient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK
					|| httpResponse.getStatusLine().getStatusCode() == 206) { // Get response data
				HttpEntity resultEntity = httpResponse.getEntity();
				// Whitespace around the body is dropped before it is stored.
				String strResult = EntityUtils.toString(resultEntity, "utf-8").trim();
				LogUtil.Verbose("push result", strResult);	
				m_Reply = new ByteArrayInputStream(strResult.getBytes("utf-8"));
			} 
		} catch (Exception e) {
			e.printStackTrace();
		
		} finally {
			if (httpclient != null) {
				// The body is already copied into memory, so shutting the client down leaves the
				// returned stream readable.
				httpclient.getConnectionManager().shutdown();
			}
		}
		return m_Reply;
	}
}
