/*
 * Maps one row of the timestamp table; with no no-argument constructor it can only be built from a
 * cursor row.
 */
package com.qualeren.twvasayoC442baidu.database;

import android.database.Cursor;

final public class TimestampEntity extends BaseEntity {

    public String type;
    public String lastTime;

    public TimestampEntity(Cursor c) {
        this.id = c.getLong(c.getColumnIndex("id"));
        this.type = c.getString(c.getColumnIndex("type"));
        // lasttime is an INTEGER column; getString returns its value as text.
        this.lastTime = c.getString(c.getColumnIndex("lasttime"));
    }
}
