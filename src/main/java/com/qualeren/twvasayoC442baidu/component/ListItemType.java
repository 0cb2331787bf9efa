/*
 * Thirteen list item kinds; ordinal() and values() follow this order, so reordering changes both.
 */
package com.qualeren.twvasayoC442baidu.component;

public enum ListItemType {
    TYPE_ABOUT,
    TYPE_DIRECTION,
    TYPE_CALENDAR,
    TYPE_NEWS,
    TYPE_EVENT,
    TYPE_PRODUCT,
    TYPE_COMPOSE,
    TYPE_OFFICE,
    TYPE_APP,
    TYPE_COUPON,
    TYPE_TWUV,
    TYPE_METAS,
    TYPE_USERMESSAGE;
}
