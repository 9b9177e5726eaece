/*
 * Holds one group of row descriptors by keeping a reference to the caller's list rather than a
 * copy, so later edits to that list show through `descriptors`.
 */
package com.bellatro.frameworkxutil.widgets.row;

import java.util.ArrayList;

/**
 * ContainerView 里的一组行
 */
public class GroupDescriptor
{
    public ArrayList<BaseRowDescriptor> descriptors;

    public GroupDescriptor(ArrayList<BaseRowDescriptor> descriptors)
    {
        this.descriptors = descriptors;
    }
}
