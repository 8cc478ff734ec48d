/*
 * Posts a request body on a background thread and logs the server's reply; the task's result is
 * the reply string, or null on failure.
 */
package com.talbedor.facebox.net;

import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.entity.StringEntity;

public final class DeleteModelTask extends AsyncTask
{
	public DeleteModelTask()
	{
		result = null;
	}

	protected final Object doInBackground(Object params[])
	{
		return postDelete((String[])params);
	}

	protected final void onPostExecute(Object obj)
	{
		super.onPostExecute((String)obj);
		Log.d("qin", "删除----".concat(String.valueOf(String.valueOf(obj))));
	}

	private String postDelete(String params[])
	{
		try
		{
			StringEntity stringentity = new StringEntity(params[0], "UTF-8");
			result = HttpRequester.post(stringentity);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		// result stays null, as set in the constructor, when the post throws.
		return result;
	}

	String result;
}
