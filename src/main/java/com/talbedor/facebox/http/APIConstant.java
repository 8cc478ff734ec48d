/*
 * Sends a JSON request body by HTTP POST to the one configured server address and hands back the
 * reply body as text when the status is 200, otherwise null. Every task in this package sends its
 * request through this method, so changing serverUrl redirects all of them at once.
 */
package com.talbedor.facebox.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class APIConstant {
	public static final String INNER_IP = "http://192.168.1.115:8080/app-web/app";
	public static final String EXTERNAL_IP = "http://203.0.113.10:8080/app-web/app";
	public static final String IP_ADR = "https://mobileapi.appserver.example/app-web/app";
	// The one server address every request goes to; tests and the start command point it at the
	// in-process server replacement.
	public static String serverUrl = IP_ADR;
	/**
	 * A new client is made on every call. A status other than 200 gives null rather than an
	 * exception, so callers must handle a null reply, while network errors still surface as
	 * IOException.
	 */
	public static String sendPostRequest(StringEntity se) throws ParseException, IOException{
		HttpPost request = new HttpPost(serverUrl);
        request.addHeader("Content-Type", "application/json");
        request.addHeader("charset", "UTF-8");
        request.setEntity(se);
        
        DefaultHttpClient httpclient=new DefaultHttpClient();
        HttpResponse httpResponse = httpclient.execute(request);

        if(httpResponse.getStatusLine().getStatusCode()==200){
            String result=EntityUtils.toString(httpResponse.getEntity()); 
            return result;
        }else{
        	return null;
        }
	}
}
