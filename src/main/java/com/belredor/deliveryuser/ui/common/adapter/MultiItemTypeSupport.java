package com.belredor.deliveryuser.ui.common.adapter;

/**
 * 支持多item type类型的item的布局需要继承该接口
 * @param <T> 数据bean对象的类型
 */
public interface MultiItemTypeSupport<T>
{
    /**
     * 根据当前位置或者对应的数据bean对象来判断返回viewType
     * @return itemViewType 每种条目对应的viewType值
     */
    public int getItemViewType(int position, T t);

    /**
     * 根据当前位置或者对应的数据bean对象返回当前的条目对应的布局资源id
     * @return 条目对于的布局资源id
     */
    public int getLayoutId(int position, T t);

    /**
     * 得到当前ListView多少种条目类型
     * @return listView条目类型的数量
     */
    public int getViewTypeCount();

}
