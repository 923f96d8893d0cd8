/*
 * Fetches a URL with a blocking HTTP GET on a new client and parses the body as one JSON object.
 * It returns null when the request, reading or parsing fails, after printing the stack trace.
 */
package com.ixvoro.nailsdesign.videoSetup;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JsonClass 
{

	public JSONObject Getresponse(String queryString) 
	{
		String response = null;
		JSONObject jobj = null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse httpResponse = null;
		try
		{
			HttpGet httpget = new HttpGet(queryString);
			httpResponse = httpclient.execute(httpget);
			HttpEntity httpEntity = httpResponse.getEntity();
			response = EntityUtils.toString(httpEntity);
			jobj = new JSONObject(response);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Each call makes its own client, so its connection manager is shut down here whether
			// or not the request succeeded.
			httpclient.getConnectionManager().shutdown();
		}
		return jobj;
	}
	
}
