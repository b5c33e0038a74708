/*
 * Sends HTTP requests and reads their text responses, and also checks connectivity. sendGet turns
 * its parameters into a query string and passes the full URL to sendPost with no parameters, which
 * makes the request a GET. sendPost uses the HttpURLConnection path from KitKat up and the Apache
 * HttpClient path below it. The KitKat path splits on the URL scheme into two variants that encode
 * forms and read responses the same way. A parameter is a key and value, optionally followed by an
 * extra key and value sent as a second pair. No state is kept between calls, and each request
 * opens and closes its own connection.
 */
package tormeVo.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class NetSource {
	
  /**
   * Returns true only when the active network is Wi-Fi or mobile and is connected. Any other
   * network type, no active network or a missing ConnectivityManager gives false.
   */
  public static boolean isConected(Context contexto)
  {
	  ConnectivityManager connMgr = (ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE);
      if(connMgr != null)
      {
    	  NetworkInfo info = connMgr.getActiveNetworkInfo();
          if (info == null)
              return false;
          
      int netType = info.getType();
      if (netType == ConnectivityManager.TYPE_WIFI || netType == ConnectivityManager.TYPE_MOBILE)
          return info.isConnected();
      }
      return false;
  }
  
  public static StringBuffer sendGet(String url, RequestParameters[] params)
  {
  	if(params != null)
  	{
  		StringBuilder response = new StringBuilder( url + "?");
    		for(int i =0; i < params.length; i++)
    		{
    			response.append(Uri.encode(params[i].getKey()));
    			response.append("=");
    			response.append(Uri.encode(params[i].getValue()));
    			if(i<params.length -1)
    			{
    				response.append("&");
    			}
    		}
    		return sendPost(response.toString(), null);
  	}else
  	{	
  		return sendPost(url, null);		
  	}
  }
  
  /**
   * Picks the implementation by SDK level 19. Exceptions are printed and swallowed, so null means
   * an I/O failure or a non-200 response. With null params nothing is posted and the request is a
   * GET, which is how sendGet sends its query.
   */
  public static StringBuffer sendPost(String urlToRead, RequestParameters[] params)
  {
  	StringBuffer response = null;
  	if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
  	{
  		Log.w("version", Build.VERSION.SDK_INT + ">=kitkat");
  		try {
				response = sendPostPosKitKat(urlToRead, params);
			} catch (IOException e) {
				e.printStackTrace();
			}
  	} else
  	{
  		Log.w("version", Build.VERSION.SDK_INT + "<kitkat");
  		try {
				response = sendPostPreKitKat(urlToRead, params);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
  	}
  	// Stays null when the chosen method throws. Unchecked exceptions are not caught and reach the
  	// caller.
  	return response;
  }
  
  protected static StringBuffer sendPostPosKitKat(String urlToRead, RequestParameters[] params) throws IOException
  {
  	if(urlToRead.startsWith("https"))
  	{
  		return sendPostPosKitKatHttps(urlToRead, params);
  	} else
  	{
  		return sendPostPosKitKatHttp(urlToRead, params);
  	}
  }
  
  protected static StringBuffer sendPostPosKitKatHttp(String urlToRead, RequestParameters[] params) throws IOException
  {
  	URL url = new URL(urlToRead);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			// The method must be set before the connection opens, which getOutputStream or
			// getResponseCode will do.
			conn.setRequestMethod(params == null ? "GET" : "POST");
			conn.setRequestProperty("User-Agent", "Mozilla/5.0");
			conn.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
		
	    if(params != null)
	    {
		    // Builds a form-style body with URLEncoder, which writes a space as +. An entry with
		    // key a, value "b c" and extra pair x=y gives "a=b+c&x=y". Null entries are skipped.
		    StringBuilder result = new StringBuilder("");
		    for(int i =0; i < params.length; i++)
				{
	    		if(params[i] != null)
	    		{
	        	if(params[i].getExtraParams() != null)
	        	{
				    	result.append(URLEncoder.encode(params[i].getKey(), "UTF-8"));
				  		result.append("="); // Append equals
				  		result.append(URLEncoder.encode(params[i].getValue(), "UTF-8"));
				  		result.append("&");// Append '&'
				    	result.append(URLEncoder.encode(params[i].getExtraParams().getKey(), "UTF-8"));
			    		result.append("="); // Append equals
			    		result.append(URLEncoder.encode(params[i].getExtraParams().getValue(), "UTF-8"));
			    		if (i < params.length - 1)
				    		{
				    			result.append("&");
				    		}
	        	} else
	    			{
	        		result.append(URLEncoder.encode(params[i].getKey(), "UTF-8"));
	    	  		result.append("="); // Append equals
	    	  		result.append(URLEncoder.encode(params[i].getValue(), "UTF-8"));
	    	  		if (i < params.length - 1)
	    	  		{
	    	  			result.append("&");
	    	  		}
	    			}
	    		}
				}

		    // Send the request
		    conn.setDoOutput(true);
		    // setDoOutput must come before getOutputStream. writeBytes keeps only the low byte of
		    // each char, which is enough because URLEncoder output is ASCII.
		    DataOutputStream writer = new DataOutputStream(conn.getOutputStream());
		    writer.writeBytes(result.toString());
		    writer.flush();
		    writer.close();    
	    }
			// The body is written before the status is read, so getResponseCode sends the request.
			// Any status other than 200, including other 2xx codes, returns null.
			if (conn.getResponseCode() == 200) {
				// Reading response
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				StringBuffer response = new StringBuffer();
				String tmpresponse;
				while ((tmpresponse = reader.readLine()) != null) response.append(tmpresponse);
				reader.close();
				return response;
			} else {
				return null;
			}
		} finally {
			// Releases the connection, and the writer and reader on it, also after an I/O error.
			conn.disconnect();
		}
  }
  
  /**
   * Same steps as sendPostPosKitKatHttp, on an HttpsURLConnection. Nothing here changes its socket
   * factory or hostname verifier.
   */
  protected static StringBuffer sendPostPosKitKatHttps(String urlToRead, RequestParameters[] params) throws IOException
  {
  	URL url = new URL(urlToRead);
		HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
		try {
			conn.setRequestMethod(params == null ? "GET" : "POST");
			conn.setRequestProperty("User-Agent", "Mozilla/5.0");
			conn.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
		
	    if(params != null)
	    {
		    StringBuilder paramsString = new StringBuilder("");
		    for(int i =0; i < params.length; i++)
				{
	    		if(params[i] != null)
	    		{
		    		if(params[i].getExtraParams() != null) // Utilizado para parametros extras
		    		{
			    		paramsString.append(URLEncoder.encode(params[i].getKey(), "UTF-8"));
			    		paramsString.append("=");
			    		paramsString.append(URLEncoder.encode(params[i].getValue(), "UTF-8"));
			    		paramsString.append("&");
			    		paramsString.append(URLEncoder.encode(params[i].getExtraParams().getKey(), "UTF-8"));
			    		paramsString.append("=");
			    		paramsString.append(URLEncoder.encode(params[i].getExtraParams().getValue(), "UTF-8"));
		    		
			    		if(i<params.length -1)
			    		{
			    			paramsString.append("&");
			    		}
		    		}else
		    		{
		    			paramsString.append(URLEncoder.encode(params[i].getKey(), "UTF-8"));
			    		paramsString.append("=");
			    		paramsString.append(URLEncoder.encode(params[i].getValue(), "UTF-8"));
			    		if(i<params.length -1)
			    		{
			    			paramsString.append("&");
			    		}
		    		}
	    		}
				}
		    // Se envia el request
		    conn.setDoOutput(true);
		    DataOutputStream writer = new DataOutputStream(conn.getOutputStream());
		    writer.writeBytes(paramsString.toString());
		    writer.flush();
		    writer.close();    
	    }
			if (conn.getResponseCode() == 200) {
				// Leer respuesta
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				StringBuffer response = new StringBuffer();
				String tmpresponse;
				while ((tmpresponse = reader.readLine()) != null) response.append(tmpresponse);
				reader.close();
				return response;
			} else {
				return null;
			}
		} finally {
			// Releases the connection, and the writer and reader on it, also after an I/O error.
			conn.disconnect();
		}
  }
 
  protected static StringBuffer sendPostPreKitKat(String urlToRead, RequestParameters[] params) throws ClientProtocolException, IOException
  {
  	// A new client is created on each call. Its connection manager is shut down in the finally
  	// block once the response is read or the call fails.
  	HttpClient httpclient = new DefaultHttpClient();
    HttpPost httppost = new HttpPost(urlToRead);
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    if(params != null)
    {
    for(int i =0; i < params.length; i++)
    {
    	if(params[i] != null)
    	{
	    	if(params[i] != null && params[i].getExtraParams() != null)
	    	{
	    		nameValuePairs.add(new BasicNameValuePair(params[i].getKey(), params[i].getValue()));
	    		nameValuePairs.add(new BasicNameValuePair(params[i].getExtraParams().getKey(), params[i].getExtraParams().getValue()));
	    	} else
	    	{
	    		nameValuePairs.add(new BasicNameValuePair(params[i].getKey(), params[i].getValue()));
	    	}
    	}
    }
    }
    // The form entity encodes the pairs itself, in UTF-8 as the other variants do.
    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
    BasicResponseHandler basicResponseHandler = new BasicResponseHandler();
    try {
      // With null params the prepared POST is left unused and a GET is sent. BasicResponseHandler
      // returns the body as a string and throws HttpResponseException, a ClientProtocolException,
      // for status 300 or above; sendPost catches it and turns it into null.
      return new StringBuffer(httpclient.execute(params == null ? new HttpGet(urlToRead) : httppost, basicResponseHandler));
    } finally { // also after an I/O error
      httpclient.getConnectionManager().shutdown();
    }
  }
}
