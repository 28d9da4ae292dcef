/*
 * Wraps Apache HttpClient for the app's server calls. GET requests go through getWithHeaders,
 * which reads the body as UTF-8 text with readEntity, and multipart POSTs go through
 * postMultipart. parseResponse turns a JSON reply with status, errMsg, code and data members into
 * a StatusInfo, and also copies the code and message into ShopApi's static lastCode and
 * lastErrMsg. GET failures are rethrown unchecked, while POST and parse failures are swallowed and
 * surface as null or an incompletely filled result.
 */
package com.syrara.app.api;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import android.text.TextUtils;
import android.util.Log;

import com.syrara.app.model.StatusInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ApiClient {

	/**
	 * Each call builds its own client with default parameters and sends an empty Seeid header.
	 */
	public static String get(String url) {
		return getWithHeaders(url,"", new DefaultHttpClient(new BasicHttpParams()));
	}
	
	protected static String getWithHeaders(String url,
			String sid, DefaultHttpClient httpClient) {

		Log.d("API", url);

		HttpGet httpGet = new HttpGet(url);
		String response = "";
		try {
			httpGet.setHeader("User-Agent", "Mozilla/4.5");
			httpGet.setHeader("Seeid", sid);
			HttpResponse httpResponse = httpClient.execute(httpGet);

			httpResponse.getStatusLine().getStatusCode();

			// The body is read whatever the status code, so an error page comes back as text just
			// like a normal reply.
			response = readEntity(httpResponse.getEntity());

		} catch (Exception e) {
			Log.e("API", e.getMessage());
			// Wraps the failure in a plain Exception and rethrows it without a throws clause; the
			// leading throw only satisfies the compiler, since sneakyThrow never returns.
			throw ApiClient.<RuntimeException>sneakyThrow(new Exception(e));
		} finally {
			// Runs after the body has been fully read, and releases the request's connection on
			// both the success path and the failure path.
			httpGet.abort();
		}

		return response;
	}
	
	/**
	 * Returns the body only on HTTP 200; any other status or any exception gives null. The file at
	 * filePath and the bytes are both added under the name partName, so either or both may
	 * be sent.
	 */
	public static String postMultipart(String url, List<BasicNameValuePair> params,String filePath,String partName,
			byte[] bytes){
		String responseData = null;
		HttpClient client = new DefaultHttpClient();
		try {
			client.getParams().setParameter(
					CoreProtocolPNames.PROTOCOL_VERSION,
					HttpVersion.HTTP_1_1);

			HttpPost post = new HttpPost(url);
			
			MultipartEntity multipartEntity = new MultipartEntity(); 
			if (params != null && params.size() > 0) {
				BasicNameValuePair parameter;
				for (Iterator<BasicNameValuePair> iterator = params
						.iterator(); iterator.hasNext();) {
					parameter = iterator.next();
					
					// Each name/value pair becomes a UTF-8 text part, in list order.
					multipartEntity.addPart(parameter.getName(), new StringBody(parameter.getValue(),
									Charset.forName(HTTP.UTF_8)));
				}
				
			}
			
			if(!TextUtils.isEmpty(filePath)){
				File file = new File(filePath);
				multipartEntity.addPart(partName, new FileBody(file));
			}
			if(bytes!=null){
				multipartEntity.addPart(partName, new ByteArrayBody(bytes,"temp.jpg"));
			}
			
			post.setEntity(multipartEntity);
			HttpResponse response = client.execute(post);
			
			int responseCode = response.getStatusLine().getStatusCode();
			if (responseCode == HttpStatus.SC_OK) {
				responseData = EntityUtils
						.toString(response.getEntity()
						);
			}
		} catch (Exception e) {
		} finally {
			// The client is created per call, so its connection manager is shut down here every
			// time.
			client.getConnectionManager().shutdown();
		}
		return responseData;
	}
	
	protected static String readEntity(HttpEntity entity) {
		InputStreamReader inputStreamReader = null;
		InputStream inputStream = null;
		// Falls back to 10000 chars when the entity reports no positive length, which covers 0 and
		// -1 for an unknown length.
		int streamSize = 10000;

		if (entity.getContentLength() > 0)
			streamSize = (int) entity.getContentLength();

		StringBuffer buff = new StringBuffer(streamSize);
		try {
			inputStream = entity.getContent();
			inputStreamReader = new InputStreamReader(inputStream, "UTF-8");

			char[] buffer = new char[streamSize];

			int read = 0;
			while (true) {
				// Reads at most streamSize - 1 chars per pass until the reader reports end of
				// stream; with a reported length of 2500, each pass takes at most 2499 chars, so
				// 2500 chars need two passes.
				read = inputStreamReader.read(buffer, 0, streamSize - 1);

				if (read <= 0) {
					break;
				}
				buff.append(buffer, 0, read);
			}
		} catch (UnsupportedEncodingException e) {
			Log.e("API", e.getMessage());
		} catch (IllegalStateException e) {
			Log.e("API", e.getMessage());
		} catch (IOException e) {
			Log.e("API", e.getMessage());
		}

		// After a read error, whatever text was collected before it is returned.
		return buff.toString();
	}

	public static StatusInfo parseResponse(String body) {
		StatusInfo statusInfo = new StatusInfo();
		try {

			JSONObject jsonBody = new JSONObject(body);
			// Members are read in this order, so a missing errMsg or code leaves the later fields
			// unset and the ShopApi values untouched.
			statusInfo.setEnabled(jsonBody.getBoolean("status"));
			statusInfo.setContent(jsonBody.getString("errMsg"));
			statusInfo.setTitle(jsonBody.getString("code"));
			
			ShopApi.lastCode=statusInfo.getTitle();
			ShopApi.lastErrMsg=statusInfo.getContent();
			
			// The data object is kept as a JSON string only when status is true.
			if(statusInfo.isEnabled()){
			statusInfo.setRemark(jsonBody.getJSONObject("data").toString());
			}

		} catch (Exception e) {
		}

		return statusInfo;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
