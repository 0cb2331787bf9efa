/*
 * Holds one list row's picture, unread badge, title and content views. It is stored as the row's
 * tag, so recycled rows skip findViewById.
 */
package com.qualeren.twvasayoC442baidu;

import android.widget.ImageView;
import android.widget.TextView;

/*
 * in C2DMList2
 * 
 * 廣播列表中每一列的View (圖片、未讀標記、標題、內容)
 */

public final class PushItemViewHolder {
	public ImageView picture;
	public ImageView newBadge;
	public TextView title;
	public TextView content;
}
