/*
 * Static entry points for the app's JSON POST requests. Both methods hand the entity to the same
 * APIConstant call and pass its IOException through.
 */
package com.talbedor.facebox.net;

import com.talbedor.facebox.http.APIConstant;

import java.io.IOException;

import org.apache.http.entity.StringEntity;

/**
 * Posts a JSON request to the app server and returns the answer's body, or null when the status
 * is not 200. The work is APIConstant.sendPostRequest's.
 */
public final class HttpRequester {

	public static String post(StringEntity entity) throws IOException {
		return APIConstant.sendPostRequest(entity);
	}

	/**
	 * Makes the same call as post, so the two names can be used interchangeably.
	 */
	public static String postEntity(StringEntity entity) throws IOException {
		return APIConstant.sendPostRequest(entity);
	}
}
