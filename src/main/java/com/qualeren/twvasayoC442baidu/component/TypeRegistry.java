/*
 * Eagerly created singleton whose touchTypes method reads ListItemType constants one after
 * another, resetting the scratch field to zero before each. Reading a constant forces the
 * ListItemType enum to be initialized on the first call, and afterwards scratch is left at 0.
 */
package com.qualeren.twvasayoC442baidu.component;

public final class TypeRegistry {
    /**
     * Created when TypeRegistry is first initialized; the private constructor keeps outside code
     * from making others.
     */
    private static final TypeRegistry instance = new TypeRegistry();
    private long scratch;

    private TypeRegistry() {
    }

    public static TypeRegistry getInstance() {
        return instance;
    }

    /**
     * Resets the counter and touches each list item type in turn.
     */
    public final void touchTypes() {
        ListItemType type;

        // Twelve of the thirteen constants are read; TYPE_TWUV never is. The local type is never
        // read back, so nothing is returned or kept from these steps.
        this.scratch = 0L;
        type = ListItemType.TYPE_METAS;
        type = ListItemType.TYPE_METAS;
        this.scratch = 0L;
        type = ListItemType.TYPE_APP;
        type = ListItemType.TYPE_APP;
        this.scratch = 0L;
        type = ListItemType.TYPE_ABOUT;
        type = ListItemType.TYPE_ABOUT;
        this.scratch = 0L;
        type = ListItemType.TYPE_DIRECTION;
        type = ListItemType.TYPE_DIRECTION;
        this.scratch = 0L;
        type = ListItemType.TYPE_CALENDAR;
        type = ListItemType.TYPE_CALENDAR;
        this.scratch = 0L;
        type = ListItemType.TYPE_NEWS;
        type = ListItemType.TYPE_NEWS;
        this.scratch = 0L;
        type = ListItemType.TYPE_EVENT;
        type = ListItemType.TYPE_EVENT;
        this.scratch = 0L;
        type = ListItemType.TYPE_PRODUCT;
        type = ListItemType.TYPE_PRODUCT;
        this.scratch = 0L;
        type = ListItemType.TYPE_COMPOSE;
        type = ListItemType.TYPE_COMPOSE;
        this.scratch = 0L;
        type = ListItemType.TYPE_OFFICE;
        type = ListItemType.TYPE_OFFICE;
        this.scratch = 0L;
        type = ListItemType.TYPE_COUPON;
        type = ListItemType.TYPE_COUPON;
        this.scratch = 0L;
        type = ListItemType.TYPE_USERMESSAGE;
        type = ListItemType.TYPE_USERMESSAGE;
    }

}
