/*
 * List adapter for C2DMList2 that draws each push from activity.items and activity.entries, two
 * parallel lists of equal length. The row count follows items. Rows are inflated once and then
 * reused through a PushItemViewHolder tag. Each bind sets the picture through
 * activity.imageLoader, the title and content text, and the unread badge.
 */
package com.qualeren.twvasayoC442baidu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

/*
 * in C2DMList2
 * 
 * PushListLoadTask2.java引用此類別，
 * 
 * 此類別是自訂義廣播列表(ListView)的Adapter樣式
 * 
 * Output:(廣播列表圖片、未讀標記、廣播列表標題、廣播列表內容)
 */

@SuppressLint("InflateParams")
public final class PushListAdapter extends BaseAdapter { 
	final C2DMList2 activity;
	
	private LayoutInflater inflater; // 用于加载布局 
	  
	public PushListAdapter(C2DMList2 activity, Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context); 
	}
	
	@Override 
	public int getCount() { 
		return activity.items.size();
	} 
	 
	@Override 
	public Object getItem(int position) { 
		// No item object or id is exposed; the click listener reads activity.items by position
		// instead.
		return null; 
	} 
	 
	@Override 
	public long getItemId(int position) { 
		return 0; 
	} 
	 
	@Override 
	public View getView(int position, View convertView, ViewGroup parent) { 
		 
		PushItemViewHolder viewHolder; 
		if (convertView == null) 
		{ 
			// With a null parent the XML layout params are not applied, so listLayoutParams is set
			// by hand on the next line.
			convertView = inflater.inflate(R.layout.qualeren_list_item01, null);
		
			convertView.setLayoutParams(activity.listLayoutParams);  // 自訂義ListViewDimensions
		
			viewHolder = new PushItemViewHolder(); 
			viewHolder.picture = (ImageView) convertView.findViewById(R.id.imageview1); 
			viewHolder.newBadge = (ImageView) convertView.findViewById(R.id.imageview2);
			viewHolder.title = (TextView) convertView.findViewById(R.id.textView1); 
			viewHolder.content = (TextView) convertView.findViewById(R.id.textView2); 
		
			convertView.setTag(viewHolder);
		} 
		else 
		{ 
			// A recycled row already carries its holder, so only the data bound below changes.
			viewHolder = (PushItemViewHolder) convertView.getTag(); 
		} 
	
		// Every field is rebound on each call, because a recycled row still shows the last push it
		// held.
		activity.imageLoader.displayImage((String) ((HashMap<String, Object>)activity.items.get(position)).get("picture"), viewHolder.picture, activity.displayOptions);
		viewHolder.title.setText((CharSequence) ((HashMap<String, Object>) activity.items.get(position)).get("title"));  // title
		viewHolder.content.setText((CharSequence) ((HashMap<String, Object>) activity.items.get(position)).get("content"));  // content
		// entries holds each row's read flag and must be indexed in step with items. A flag of 0
		// shows the badge; any other value hides it.
		if ((Integer) (activity.entries.get(position)) == 0) {
			viewHolder.newBadge.setVisibility(View.VISIBLE);
		} else {
			viewHolder.newBadge.setVisibility(View.GONE);
		}
	
		return convertView; 
	}
}
