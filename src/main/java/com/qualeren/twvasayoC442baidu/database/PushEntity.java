/*
 * Maps one row of the push table onto fields. The Cursor constructor copies the cursor's current
 * row by column name, so the query must include every column read here; com_id and flag are read
 * as int, the rest as strings.
 */
package com.qualeren.twvasayoC442baidu.database;

import android.database.Cursor;

final public class PushEntity extends BaseEntity {

    public String pushId;
    public int comId;
    public String title;
    public String content;
    public String url;
    public String contentAll;
    public int flag;

    public PushEntity() {}

    public PushEntity(Cursor c) {
        this.id = c.getLong(c.getColumnIndex("id"));
        this.pushId = c.getString(c.getColumnIndex("push_id"));
        this.comId = c.getInt(c.getColumnIndex("com_id"));
        this.title = c.getString(c.getColumnIndex("title"));
        this.content = c.getString(c.getColumnIndex("content"));
        this.url = c.getString(c.getColumnIndex("url"));
        this.contentAll = c.getString(c.getColumnIndex("content_all"));
        this.flag = c.getInt(c.getColumnIndex("flag"));
    }
}
