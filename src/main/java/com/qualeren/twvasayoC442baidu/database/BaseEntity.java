/*
 * Holds a table row's id and a list position, inherited by the row classes.
 */
package com.qualeren.twvasayoC442baidu.database;

public class BaseEntity {

    public long id;
    public int position;
}
