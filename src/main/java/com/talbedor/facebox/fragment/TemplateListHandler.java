/*
 * Applies a parsed template list to TemplateListFragment. For message 0 it ends the list view's
 * refresh and load states and replaces the templates. It then passes the result size to the list
 * view and tells the adapter to redraw.
 */
package com.talbedor.facebox.fragment;

import android.os.Handler;
import android.os.Message;

import com.talbedor.facebox.bean.TemplateworkInfo;

import java.util.ArrayList;

/**
 * 模板列表的handler
 * 
 */
final class TemplateListHandler extends Handler
{
	final TemplateListFragment fragment;
	
	/**
	 * 类构造函数
	 */
	TemplateListHandler(TemplateListFragment fragment)
	{
		this.fragment = fragment;
	}
	
	public final void handleMessage(final Message msg)
	{
		ArrayList<TemplateworkInfo> templates = (ArrayList<TemplateworkInfo>) msg.obj;
		switch (msg.what)
		{
			case 0: // 刷新
				fragment.listView.onRefreshComplete();
				fragment.listView.onLoadComplete();
				// Clearing and then adding keeps the list object the adapter holds, so
				// notifyDataSetChanged shows the new items.
				fragment.templates.clear();
				fragment.templates.addAll(templates);
				break;
		}
		
		// 上拉加载更多监听
		fragment.listView.setResultSize(templates.size());
		fragment.adapter.notifyDataSetChanged();
	}
}
