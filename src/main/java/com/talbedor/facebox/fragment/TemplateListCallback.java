/*
 * Receives the HTTP response to TemplateListFragment's template request. A body containing
 * "worksImageTemplates" is parsed by ApiRequests.parseTemplateWorks, and a non-empty result goes
 * to the fragment's handler as message what 0, with the list in obj. Failures, unmatched bodies
 * and empty results send nothing.
 */
package com.talbedor.facebox.fragment;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talbedor.facebox.api.ApiRequests;
import com.talbedor.facebox.bean.TemplateworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据请求回调接口
 * 
 */
final class TemplateListCallback extends RequestCallBack<String> {
	
	final TemplateListFragment fragment;
	
	/**
	 * 类构造函数
	 */
	TemplateListCallback(TemplateListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 请求失败
	 */
	@Override
	public void onFailure(HttpException httpexception, String msg) {

	}

	/**
	 * 请求成功
	 */
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo)
	{
		if (responseInfo.result.contains("worksImageTemplates"))
		{
			List<TemplateworkInfo> templates = new ArrayList<TemplateworkInfo>();
			// The parse result replaces the freshly built list.
			templates = ApiRequests.parseTemplateWorks(responseInfo.result);
			// With an empty list no message is sent, so the list view's refresh and load states
			// are not ended here.
			if (templates.size() > 0)
			{
				Message message = fragment.handler.obtainMessage();
				message.what = 0;
				message.obj = templates;
				fragment.handler.sendMessage(message);
			}
		}
	}
}
