/*
 * Feeds an animated expandable list with wallet fund-flow records held as a list of lists, where
 * each inner list is one group. A group row shows a year-month title taken from the group's first
 * record, plus income and expenditure totals computed by getNum. A child row shows a signed,
 * colored amount, the record's time, and an icon and caption chosen by trading type. Data is
 * replaced as a whole through setDataList or emptied by clear, and each call is followed by
 * notifyDataSetChanged so the list redraws.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatro.frameworkxutil.util.DateUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.bean.FundFlowList;
import com.belredor.deliveryuser.bean.FundFlowList.FundFlow;
import com.belredor.deliveryuser.utils.BellatroUtil;
import com.belredor.deliveryuser.widgets.view.AnimatedExpandableListView;

import java.util.ArrayList;

public class ExampleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    /**
     * The outer index is the group and the inner index is the record within it. Every group must
     * hold at least one record, because getGroupView reads element 0.
     */
    private ArrayList<ArrayList<FundFlowList.FundFlow>> list;
    private LayoutInflater inflater;
    private Context context;

    public ExampleAdapter(final Context context) {
    	this.context = context;
        inflater = LayoutInflater.from(context);
        // The field has no initializer, so this always creates an empty list, and getGroupCount
        // returns 0 before any data is set.
        if (list == null) {
        	list = new ArrayList<ArrayList<FundFlow>>();
		}
    }
    /**
     * This empties the list object the adapter holds, which after setDataList is the caller's own
     * list.
     */
    public void clear(){
    	list.clear();
    	notifyDataSetChanged();
    }
    /**
     * The caller's list is stored by reference, so later changes to it appear on the next
     * notifyDataSetChanged.
     */
    public void setDataList(ArrayList<ArrayList<FundFlow>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public ArrayList<ArrayList<FundFlow>> getList() {
    	return list;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                          View convertView, ViewGroup parent) {
    	 ChildHolder holder;
         if (convertView == null) {
           holder = new ChildHolder();
           convertView = inflater.inflate(R.layout.item_mine_wallet_fund_flow_new, parent, false);
           holder.fundFlowMoney = (TextView) convertView.findViewById(R.id.text_fundFlowMoney);
           holder.fundFlowTime = (TextView) convertView.findViewById(R.id.text_fundFlowTime);
           holder.category = (TextView) convertView.findViewById(R.id.text_category);
           holder.head = (ImageView) convertView.findViewById(R.id.iamg_head);
           convertView.setTag(holder);
         } else {
           holder = (ChildHolder) convertView.getTag();
         }
        FundFlowList.FundFlow fundFlow = (FundFlow) list.get(groupPosition).get(childPosition);
        holder.fundFlowTime.setText(fundFlow.getCreateDateStr());
        // A tradingTo of 0 marks income, shown in green with '+' in front unless the amount is
        // already negative. Any other tradingTo is an outflow, shown in orange with '-' put in
        // front of the raw amount.
        if(fundFlow.getTradingTo() == 0){
        	holder.fundFlowMoney.setTextColor(Color.parseColor("#45c01a"));
        	holder.fundFlowMoney.setText(fundFlow.getTradingAmount()<0?StringUtil.toString(fundFlow.getTradingAmount()):
	        	"+"+StringUtil.toString(fundFlow.getTradingAmount()));
        }else{
        	holder.fundFlowMoney.setTextColor(Color.parseColor("#f79e3c"));
        	holder.fundFlowMoney.setText("-"+StringUtil.toString(fundFlow.getTradingAmount()));
        }
        int _type = fundFlow.getTradingType();
        // The head URL with the avatar placeholder is the default icon. Types 2007 and 2008, and
        // any type not matched below, keep it. Every other listed branch loads an image again.
        ImageLoader.getInstance().displayImage(fundFlow.getHead(),holder.head, initOptions(R.drawable.avatar));
        // The caption is cleared first because the row view is recycled, so an unmatched type
        // shows an empty caption instead of a stale one.
        holder.category.setText("");
        if(_type==2007||_type==2008){
        	holder.category.setText(fundFlow.getName()+"-"+fundFlow.getTargetName());
        }else{
	        if(_type == 1000||_type==1012||_type==1013||_type==1014||_type==1015){
	        	holder.category.setText(fundFlow.getName());
	        	// An empty URI makes the loader show the showImageForEmptyUri image, which
	        	// initOptions sets to the given drawable. In this way a local icon is displayed
	        	// through the same loader.
	        	ImageLoader.getInstance().displayImage("",holder.head, initOptions(R.drawable.icon_recharge));
	        }else if(_type == 1010||_type==1011){
	        	ImageLoader.getInstance().displayImage("",holder.head, initOptions(R.drawable.icon_return));
	        	holder.category.setText(fundFlow.getName());
	        }else if(_type==2003){
	        	ImageLoader.getInstance().displayImage("",holder.head, initOptions(R.drawable.icon_carry));
	        	// Withdrawal states 0 and 1 show the plain name. Any other state appends a red
	        	// note through Html.fromHtml, and getNum also leaves that record out of the
	        	// totals.
	        	if(fundFlow.getTradingState()==0||fundFlow.getTradingState()==1){
	        		holder.category.setText(fundFlow.getName());
	        	}else{
	        		holder.category.setText(Html.fromHtml(fundFlow.getName()+"(<font color=red>提现失败:已全额退款</font>)"));
	        	}
	        }else if(_type==2014){
	        	ImageLoader.getInstance().displayImage("",holder.head, initOptions(R.drawable.icon_cash));
	        	holder.category.setText("质保金");
	        }else if(_type==2009){
	        	ImageLoader.getInstance().displayImage("",holder.head, initOptions(R.drawable.icon_insurance));
	        	holder.category.setText("购买保险");
	        }else if(_type==1016){
	        	ImageLoader.getInstance().displayImage("",holder.head, initOptions(R.drawable.icon_hb));
	        	holder.category.setText("红包奖励");
	        }else if(_type==2012){
	        	ImageLoader.getInstance().displayImage("",holder.head, initOptions(R.drawable.icon_bx));
	        	holder.category.setText("保险垫付");
	        }else if(_type==2010){
	        	ImageLoader.getInstance().displayImage("",holder.head, initOptions(R.drawable.icon_js));
	        	holder.category.setText("运费结算");
	        }else if(_type==2011||_type==2013){
	        	ImageLoader.getInstance().displayImage("",holder.head, initOptions(R.drawable.icon_free));
	        	holder.category.setText("平台服务费");
	        }else if(_type==1017){
	        	ImageLoader.getInstance().displayImage("",holder.head, initOptions(R.drawable.icon_cash));
	        	holder.category.setText(fundFlow.getName());
	        }else if(_type==1021){
	        	ImageLoader.getInstance().displayImage("",holder.head, initOptions(R.drawable.icon_cancel_order));
	        	holder.category.setText(fundFlow.getName());
	        }else if(_type==1022||_type==1023){
	        	// From here on, the branches load the record's own head URL and use the drawable
	        	// only as the stub, empty-URI and failure image.
	        	ImageLoader.getInstance().displayImage(fundFlow.getHead(),holder.head, initOptions(R.drawable.avatar));
	        	holder.category.setText(fundFlow.getName()+"-"+fundFlow.getTargetName());
	        }else if(_type==1024){
	        	ImageLoader.getInstance().displayImage(fundFlow.getHead(),holder.head, initOptions(R.drawable.icon_recharge));
	        	holder.category.setText(fundFlow.getName());
	        }else if(_type==2016){
	        	ImageLoader.getInstance().displayImage(fundFlow.getHead(),holder.head, initOptions(R.drawable.icon_loc));
	        	holder.category.setText(fundFlow.getName());
	        }else if(_type==1025){
	        	ImageLoader.getInstance().displayImage(fundFlow.getHead(),holder.head, initOptions(R.drawable.icon_insurance));
	        	holder.category.setText(fundFlow.getName());
	        }else if(_type==2021){
	        	ImageLoader.getInstance().displayImage(fundFlow.getHead(),holder.head, initOptions(R.drawable.icon_code));
	        	holder.category.setText(fundFlow.getName());
	        }else if(_type==2018){
	        	ImageLoader.getInstance().displayImage(fundFlow.getHead(),holder.head, initOptions(R.drawable.icon_code));
	        	holder.category.setText(fundFlow.getName());
	        }
        }
        return convertView;
    }
    
    /**
     * One drawable is used as the stub, empty-URI and failure image, with memory and disk caching
     * on. A new options object is built on every call, including each bind of a child row.
     */
    public static DisplayImageOptions initOptions(int id) {
		return new DisplayImageOptions.Builder()
				.showStubImage(id) //
				.showImageForEmptyUri(id) //
				.showImageOnFail(id) //
				.cacheInMemory(true) //
				.cacheOnDisc(true) //
				.build();
	}
    
    @Override
    public int getRealChildrenCount(int groupPosition) {
      return list.get(groupPosition).size();
    }

    @Override
    public int getGroupCount() {
      return list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
      return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
      return list.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
      return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
       return childPosition;
    }

    @Override
    public boolean hasStableIds() {
      return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
        ViewGroup parent) {
      GroupHolder holder;
      if (convertView == null) {
        holder = new GroupHolder();
        convertView = inflater.inflate(R.layout.adapter_expandablelistview_group_item, parent, false);
        holder.title = (TextView) convertView.findViewById(R.id.textTitle);
        holder.tvIncome = (TextView) convertView.findViewById(R.id.tvIncome);
        holder.tvExpenditure = (TextView) convertView.findViewById(R.id.tvExpenditure);
        convertView.setTag(holder);
      } else {
        holder = (GroupHolder) convertView.getTag();
      }
      FundFlow fundFlow = (FundFlow) list.get(groupPosition).get(0);
      // The first record's date is formatted as "yyyy-MM", then the dash is replaced by 年 and 月 is
      // appended, giving "yyyy年MM月".
      holder.title.setText(DateUtil.parseToString(fundFlow.getFormateCreateDateStr(), "yyyy-MM").replace("-", "年")+"月");
      //设置总数
      getNum(holder,groupPosition);
      return convertView;
    }
    
    /**
     * Loops over all groups but sums only the one at groupPosition, and writes its two totals into
     * the holder. Every other group is passed over.
     */
    private void getNum(GroupHolder holder,int groupPosition) {
		double income = 0.0;
		double expenditure = 0.0;
		for (int i = 0; i < list.size(); i++) {
			ArrayList<FundFlow> numList = list.get(i);
			if (i == groupPosition) {
				for (int j = 0; j < numList.size(); j++) {
					FundFlow fundFlow = numList.get(j);
					// Types 5, 2014, 307858 and 1021 are left out of both totals, and so are
					// type-2003 withdrawals with a state above 1. For example, a 2003 record with
					// state 2 is skipped, while with state 1 it counts.
					if (fundFlow.getTradingType() != 5&&
							fundFlow.getTradingType() != 2014&&
							fundFlow.getTradingType() != 307858&&
							(fundFlow.getTradingType() != 2003||fundFlow.getTradingState()<=1)&&//提现
							fundFlow.getTradingType() != 1021) {
						// This uses the same tradingTo rule as the child row color. For example,
						// amounts 10 and 5 with tradingTo 0, plus 3 with another tradingTo, give
						// an income of 15 and an expenditure of 3.
						if (fundFlow.getTradingTo() == 0) {// 收入
							income += fundFlow.getTradingAmount();
						} else {// 支出
							// Amounts are added as they are, so an outflow stored as a positive
							// number raises the expenditure total.
							expenditure += fundFlow.getTradingAmount();
						}
					}
				}
		        holder.tvIncome.setText("收入："+BellatroUtil.getInstance(context).subZeroAndDot(income));
		        holder.tvExpenditure.setText("支出："+BellatroUtil.getInstance(context).subZeroAndDot(expenditure));
			}
		}
	}

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
      // Every child row can be selected, so clicks on fund-flow rows reach the list's child click
      // handling.
      return true;
    }

    /**
     * Holds the views found in a group row, kept as the view tag so recycled rows skip
     * findViewById.
     */
    private static class GroupHolder {
      private TextView title;
      private TextView tvIncome;
      private TextView tvExpenditure;
    }
    
    /**
     * Holds the same kind of cached views for child rows, filled once per inflated view in
     * getRealChildView.
     */
    private static class ChildHolder {
      TextView fundFlowMoney;
      TextView fundFlowTime;
      TextView category;
      ImageView head;
    }

  }
