/*
 * Maps one row of the color table onto public fields, where the Cursor constructor copies the
 * cursor's current row by column name, so each name looked up must match a column in the query
 * result.
 */
package com.qualeren.twvasayoC442baidu.database;

import android.database.Cursor;

final public class ColorEntity extends BaseEntity{
    public String colorId;
    public String comId;
    public String bgColor;
    public String textColor;

    public ColorEntity() {}

    /**
     * The caller must have moved the cursor onto a row first; position is not set here and keeps
     * its default of 0.
     */
    public ColorEntity(Cursor c) {
        this.id = c.getLong(c.getColumnIndex("id"));
        this.colorId = c.getString(c.getColumnIndex("color_id"));
        this.comId = c.getString(c.getColumnIndex("com_id"));
        this.bgColor = c.getString(c.getColumnIndex("bgcolor"));
        this.textColor = c.getString(c.getColumnIndex("textcolor"));
    }
}
