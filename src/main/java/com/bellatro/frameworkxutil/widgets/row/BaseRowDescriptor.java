/*
 * Base row data whose only state is a public RowActionEnum action, null until assigned.
 */
package com.bellatro.frameworkxutil.widgets.row;

import com.bellatro.frameworkxutil.entities.RowActionEnum;

public class BaseRowDescriptor
{
    public RowActionEnum action;
    
    public BaseRowDescriptor()
    {
        
    }
    
}
