/*
 * Callback invoked with the RowActionEnum of a clicked row.
 */
package com.bellatro.frameworkxutil.widgets.row;

import com.bellatro.frameworkxutil.entities.RowActionEnum;

public interface OnRowClickListener
{
    public void onRowClick(RowActionEnum action);
}
