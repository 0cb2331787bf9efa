/*
 * Maps one row of the tabbar table onto fields. The Cursor constructor copies the current row by
 * column name, so the query must return each column named here. Integer columns are read with
 * getInt and text columns with getString; and_picture and and_picture_local_path are separate
 * columns.
 */
package com.qualeren.twvasayoC442baidu.database;

import android.database.Cursor;

final public class TabbarEntity extends BaseEntity {

    public int tabbarId;
    public int displayOrder;
    public int code;
    public int mid;
    public String andPicture;
    public String andPictureLocalPath;
    public String linkUrl;
    public String shareText;
    public String qrcodeImg;

    public TabbarEntity() {}

    public TabbarEntity(Cursor c) {
        this.id = c.getLong(c.getColumnIndex("id"));
        this.tabbarId = c.getInt(c.getColumnIndex("tabbar_id"));
        this.displayOrder = c.getInt(c.getColumnIndex("displayorder"));
        this.code = c.getInt(c.getColumnIndex("code"));
        this.mid = c.getInt(c.getColumnIndex("mid"));
        this.andPicture = c.getString(c.getColumnIndex("and_picture"));
        this.andPictureLocalPath = c.getString(c.getColumnIndex("and_picture_local_path"));
        this.linkUrl = c.getString(c.getColumnIndex("linkurl"));
        // The lookup is spelled shareText, the same mixed case used in the CREATE TABLE statement.
        this.shareText = c.getString(c.getColumnIndex("shareText"));
        this.qrcodeImg = c.getString(c.getColumnIndex("qrcodeimg"));
    }
}
