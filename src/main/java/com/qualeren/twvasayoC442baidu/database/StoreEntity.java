/*
 * Maps one row of the store table onto fields. The Cursor constructor copies the cursor's current
 * row by column name, so the query must return every column named here. Integer columns are read
 * with getInt, while store_long and store_lat are TEXT columns and stay strings; the id comes from
 * the table's own primary key, not store_id.
 */
package com.qualeren.twvasayoC442baidu.database;

import android.database.Cursor;

final public class StoreEntity extends BaseEntity {

    public int storeId;
    public int comId;
    public String storeName;
    public String storePhone;
    public String storeAddress;
    public String storePic;
    /**
     * Kept as strings because their columns are TEXT; any numeric use needs parsing by the caller.
     */
    public String storeLong;
    public String storeLat;
    public int addTime;
    public int lastTime;

    public StoreEntity() {}

    public StoreEntity(Cursor c) {
        this.id = c.getLong(c.getColumnIndex("id"));
        this.storeId = c.getInt(c.getColumnIndex("store_id"));
        this.comId = c.getInt(c.getColumnIndex("com_id"));
        this.storeName = c.getString(c.getColumnIndex("store_name"));
        this.storePhone = c.getString(c.getColumnIndex("store_phone"));
        this.storeAddress = c.getString(c.getColumnIndex("store_address"));
        this.storePic = c.getString(c.getColumnIndex("store_pic"));
        this.storeLong = c.getString(c.getColumnIndex("store_long"));
        this.storeLat = c.getString(c.getColumnIndex("store_lat"));
        this.addTime = c.getInt(c.getColumnIndex("add_time"));
        this.lastTime = c.getInt(c.getColumnIndex("last_time"));
    }
}
