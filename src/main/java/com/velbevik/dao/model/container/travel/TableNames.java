/*
 * Lists the names of seven trip-item tables, in alphabetical order.
 */
package com.velbevik.dao.model.container.travel;

public abstract class TableNames {

    public static final String[] tableNames = {
            "ZTI_ACCOMMODATION",
            "ZTI_ACTIVITY",
            "ZTI_CRUISE",
            "ZTI_DESTINATION",
            "ZTI_MAINSCREENVISIT",
            "ZTI_SERVICE",
            "ZTI_TRANSPORT"
    };
}
