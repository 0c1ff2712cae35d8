/*
 * Performs blocking GET and form POST requests and returns the response body as a string. Each
 * call builds a fresh DefaultHttpClient with fixed timeouts and this object's request and response
 * interceptors, reads the whole body, then shuts the connection manager down in finally. Network
 * failures become AppException with a status code and message resource; other failures propagate
 * unchanged.
 */
package com.fenvatro.common.utils;

import com.fenvatro.common.StatusCode;
import com.fenvatro.common.exception.AppException;
import com.fenvatro.gpstask.R;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpClient
{
    public final String get(String url)
    {
        String response = null;
        DefaultHttpClient client = createClient();

        try
        {
        	HttpGet request = new HttpGet(url);
            HttpResponse httpResponse = client.execute(request);
            // The whole body is read here, before the finally block shuts down the connection
            // manager that owns the connection.
            response = EntityUtils.toString(httpResponse.getEntity());
        }
        catch (Throwable th) {
        	handleError(th);
        } finally {
        	closeClient(client);
        }

        // Reached only on success, since handleError always throws.
        return response;
    }

    public final String post(String url, List data)
    {
        String response = null;
        DefaultHttpClient client = createClient();

        try
        {
        	HttpPost request = new HttpPost(url);
        	// Encodes the list as an application/x-www-form-urlencoded body in UTF-8.
        	request.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
            HttpResponse httpResponse = client.execute(request);
            response = EntityUtils.toString(httpResponse.getEntity());
        }
        catch (Throwable th) {
            handleError(th);
        } finally {
        	closeClient(client);
        }

        return response;
    }

    private DefaultHttpClient createClient()
    {
    	HttpParams params = new BasicHttpParams();
    	// Waits up to 30 s for a pooled connection and 30 s to connect, then allows 120 s between
    	// reads of the response.
    	ConnManagerParams.setTimeout(params, 30000);
    	HttpConnectionParams.setConnectionTimeout(params, 30000);
    	HttpConnectionParams.setSoTimeout(params, 120000);
    	
        DefaultHttpClient client = new DefaultHttpClient(params);
        client.addRequestInterceptor(new RequestInterceptor(this));
        client.addResponseInterceptor(new ResponseInterceptor(this));
        return client;
    }

    private static void closeClient(DefaultHttpClient client)
    {
        client.getConnectionManager().shutdown();
    }

    private static void handleError(Throwable th) {
    	try {
    		// Connect and read timeouts map to CODE_2023; unknown hosts, socket errors and missing
    		// responses map to CODE_2007. In both cases the original message is passed along.
    		if (th instanceof ConnectTimeoutException || th instanceof SocketTimeoutException) {
    			throw new AppException(StatusCode.CODE_2023, R.string.E_RESPONSE_TIMEOUT, th.getMessage());
    		}
    		if (th instanceof UnknownHostException || th instanceof SocketException || th instanceof NoHttpResponseException) {
    			throw new AppException(StatusCode.CODE_2007, R.string.E_NO_SERVER_RESPONSE, th.getMessage());
    		}
    		
    		// Anything else is rethrown as it is; the catch below also passes each new
    		// AppException through unchanged.
    		throw th;
    	} catch (Throwable rethrown) {
    		throw sneakyThrow(rethrown);
    	}
    }

    // Rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
    	throw (T) th;
    }
}
