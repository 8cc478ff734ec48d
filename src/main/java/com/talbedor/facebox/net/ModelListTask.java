package com.talbedor.facebox.net;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.talbedor.facebox.api.ApiRequests;
import com.talbedor.facebox.app.FaceboxApp;
import com.talbedor.facebox.bean.ModleLoadInfo;
import com.talbedor.facebox.db.ModelDao;
import com.talbedor.facebox.fragment.RoleListFragment;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ModelListTask extends AsyncTask
{
	public ModelListTask(Context contec)
	{
		this.result = null;
		this.dao = null;
		this.activity = null;
		this.listener = null;
		this.loadInfo = null;
		// The handler binds to the Looper of the constructing thread. Download threads post
		// finished model names to it, so this task must be built on a thread that has a Looper.
		this.handler = new ModelResultHandler(this);
		this.activity = (Activity)contec;
		this.dao = new ModelDao(this.activity);
	}

	public ModelListTask(Context contec, RoleListFragment rolelistfragment)
	{
		this.result = null;
		this.dao = null;
		this.activity = null;
		this.listener = null;
		this.loadInfo = null;
		this.handler = new ModelResultHandler(this);
		// contec must be an Activity, because it is cast here and used to open the model DAO.
		this.activity = (Activity)contec;
		this.dao = new ModelDao(this.activity);
		this.listener = rolelistfragment;
	}

	protected final Object doInBackground(Object params[])
	{
		return fetchModels((String[])params);
	}

	/**
	 * A null or unreadable response reports failure to the listener. Each model with status "1"
	 * downloads on its own thread. The first model with any other status ends the loop; 5000 ms
	 * later a fresh task asks again for all of them, up to 5 retries. After that, the listener gets
	 * onGenerateFailed.
	 */
	protected final void onPostExecute(Object obj)
	{
		JSONArray models;
		super.onPostExecute((String)obj);
		Log.d("qin", String.valueOf((new StringBuilder("\u751f\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014")).append((String)obj)));
		if (obj == null)
		{
			if (listener != null)
				listener.onGenerateFailed();
		}
		else
			try
			{
				int i = 0;
				models = (new JSONObject((String)obj)).getJSONObject("response").getJSONObject("body").getJSONArray("models");
				while (i < models.length())
				{
					
					JSONObject model = models.getJSONObject(i);
					
					String fullName = model.getString("fullName");
					String gender = model.getString("gender");
					JSONObject modelFile = model.getJSONObject("modelFile");
					
					if(modelFile.getString("status").equals("1"))
					{
						String modelUrl = modelFile.getString("url");
						new Thread(new ModelDownloadRunnable(this,modelUrl,fullName,gender)).start();
					}else if (FaceboxApp.modelRetryCount < 5)
					{
						// model not ready yet: query again in 5 s, without holding the main thread
						Activity activity = this.activity;
						String request = ApiRequests.buildGetFaceModelRequest(activity);
						RoleListFragment rolelistfragment = listener;
						String params[] = new String[1];
						params[0] = request;
						handler.postDelayed(new Runnable()
						{
							public void run()
							{
								new ModelListTask(activity, rolelistfragment).execute(params);
							}
						}, 5000L);
						// The retry counter is a static field on FaceboxApp and is only ever
						// incremented here, so the limit of 5 is shared by every task.
						FaceboxApp.modelRetryCount++;
						// The one retry asks for every model of this answer again.
						break;
					}else if (listener != null)
					{
							
						listener.onGenerateFailed();
					}
				i++;
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				if (listener != null)
					listener.onGenerateFailed();
			}
		}

	/**
	 * params[0] is sent as a UTF-8 body. If the post throws, this returns null.
	 */
	private String fetchModels(String params[])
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
		return result;
	}
		Handler handler;
		String result;

	ModelDao dao;
	Activity activity;
	RoleListFragment listener;
	ModleLoadInfo loadInfo;
}
