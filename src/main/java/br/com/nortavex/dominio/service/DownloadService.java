/*
 * Wraps one static HTTP client, configured once in the static initializer, for simple GET and PUT
 * calls. getContent returns the body text of a 200 reply and null for any other status. putContent
 * discards the body and turns any non-200 status into an IOException. In both methods, network and
 * protocol failures from execute propagate to the caller.
 */
package br.com.nortavex.dominio.service;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class DownloadService {

	/**
	 * Seconds; it is multiplied by 1000 below because the parameter takes milliseconds, giving
	 * 5000.
	 */
	private static final int DOWNLOAD_TIMEOUT = 5;

	private static HttpClient client;

	static {
		HttpParams parametros = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(parametros,
				DOWNLOAD_TIMEOUT * 1000);

		// Sets the default charset for request content; getContent decodes the reply with UTF-8
		// separately.
		HttpProtocolParams.setContentCharset(parametros, "UTF-8");

		client = new DefaultHttpClient(parametros);
	}

	public static String getContent(String url) throws ClientProtocolException,
			IOException {
		Log.d("NortaVex", "getContent na URL " + url);

		HttpGet get = new HttpGet(url);
		HttpResponse response = client.execute(get);

		// Only exactly 200 counts as success; 201 or 204, for example, fall through and yield
		// null.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		}
		// The unread body would keep the shared client's only connection allocated, and every later
		// request would fail.
		if (response.getEntity() != null) {
			response.getEntity().consumeContent();
		}
		return null;
	}
	
	
	public static void putContent(String url) throws ClientProtocolException, IOException {
		Log.d("NortaVex", "putContent na URL " + url);
		
		HttpPut put = new HttpPut(url);
		HttpResponse response = client.execute(put);
		
		StatusLine sLine = response.getStatusLine();
		// The body is not used; consuming it frees the shared client's connection.
		if (response.getEntity() != null) {
			response.getEntity().consumeContent();
		}
		if (sLine.getStatusCode() != HttpStatus.SC_OK) {
			throw new IOException("Erro " + sLine.getStatusCode() + " - " + sLine.getReasonPhrase());
		}
		
	}
	
}
