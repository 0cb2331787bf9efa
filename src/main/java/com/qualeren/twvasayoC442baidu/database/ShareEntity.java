/*
 * Maps one row of the share table; the Cursor constructor copies the current row's id and four
 * text columns by name.
 */
package com.qualeren.twvasayoC442baidu.database;

import android.database.Cursor;

final public class ShareEntity extends BaseEntity {

    public String app;
    public String text;
    public String pic;
    public String url;

    public ShareEntity() {
    }

    public ShareEntity(Cursor c) {
        this.id = c.getLong(c.getColumnIndex("id"));
        this.app = c.getString(c.getColumnIndex("app"));
        this.text = c.getString(c.getColumnIndex("text"));
        this.pic = c.getString(c.getColumnIndex("pic"));
        this.url = c.getString(c.getColumnIndex("url"));
    }
}
