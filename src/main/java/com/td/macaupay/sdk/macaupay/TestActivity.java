/*
 * A test screen whose six buttons each call one InitMacauPay operation: pay, order query, refund,
 * withdrawal query, withdrawal and account recharge. Refund, withdrawal and both queries send
 * hand-written JSON-like strings. Pay and recharge instead fill an MPOrder, sign it with an MD5
 * over a fixed sequence of fields, serialize it with MPSdkOrderCreator and start a trade. Every
 * callback appends its text to the shared str field and shows the whole accumulated log in tv.
 * Order numbers come from the current time followed by a random suffix.
 */
package com.td.macaupay.sdk.macaupay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredor.deliveryuser.R;
import com.td.macaupay.sdk.bean.MPOrder;
import com.td.macaupay.sdk.bean.MPSdkOrderCreator;
import com.td.macaupay.sdk.interf.IMPQueryTradeListener;
import com.td.macaupay.sdk.interf.MPTradeOperateListener;
import com.td.macaupay.sdk.interf.MPTradeStatusListener;
import com.td.macaupay.sdk.util.MD5Util;
import com.td.macaupay.sdk.view.MyAlert;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONException;

public class TestActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv;
	private EditText et;
	MyAlert al;
	private MPOrder order=new MPOrder();
	/**
	 * Holds the last value made by getOrderNo and is overwritten on every call.
	 */
	private String orderId;

	private String cardNo="4100621234567890";
	private String accName="张三";
	/**
	 * Log buffer shared by all callbacks; it is never cleared, so each result is appended after
	 * every earlier one for the life of the activity.
	 */
	private String str="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.mipmap.ic_launcher);

		tv = (TextView) findViewById(R.id.tv);
		et = (EditText) findViewById(R.id.et);
		findViewById(R.id.bt).setOnClickListener(this);
		findViewById(R.id.bt1).setOnClickListener(this);
		findViewById(R.id.bt2).setOnClickListener(this);
		findViewById(R.id.bt3).setOnClickListener(this);
		findViewById(R.id.bt4).setOnClickListener(this);
		findViewById(R.id.bt5).setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt:
			next();//支付
			break;
		case R.id.bt1:
			queryOrder();//订单详情
			break;
		case R.id.bt2:
			InitMacauPay.setServerUrl("http://www.baidu.com");
			ordRefound();//订单退款申请
			break;
		case R.id.bt3:
			 queryWithdrawOrder();//提现记录查询
			break;
		case R.id.bt4:
			withdraw();//提现
			break;
		case R.id.bt5:
			gotoRecharge();//账户充值
			break;

		}
	}

	
	
	/*提现申请*/
	private void withdraw() {
    	// Keys are unquoted and values single-quoted, a form that org.json's lenient JSONObject
    	// parser reads; accountWithdraw declares JSONException, which is only printed here.
    	String jsonStr="{"
    			+"ORDERID:'"+getOrderNo()+"',"
    			+"MERCHANTID:'11111100000000',"
    			+"ORDERAMOUNT:'10',"
    			+"ORDERDATE:'"+getDate()+"',"
    			+"BANKPAYACNO:'"+cardNo+"',"
    			+"BANKPAYUSERNM:'"+accName+"',"
    			+"SIGNTYPE:'ZJCA',"
    			+"SIGNATURE:''"
    			+"}";

    	try {
    		new InitMacauPay(this).accountWithdraw(jsonStr,new MPTradeOperateListener() {
				
				@Override
				public void onSuccess(int statusCode, String msg) {
					str+="----------提现成功----------\n";
					str+=msg+"\n"+"statusCode="+statusCode;
					tv.setText(str);
				}
				
				@Override
				public void onFailed(int statusCode, String msg) {	
					str+="----------提现失败----------\n";
					str+=msg+"\n"+"statusCode="+statusCode;
					tv.setText(str);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/*提现申请查询*/
	private void queryWithdrawOrder() {
		// Queries a fixed order id; the SIGNTYPE value is left bare, which org.json reads as the
		// string ZJCA.
		String jsonStr="{ORDERID:'201511030154071929984852',"
				+ "MERCHANTID:'11111100000000',"
				+ "SIGNTYPE:ZJCA,"
				+ "SIGNATURE:''"
				+ "}";
		IMPQueryTradeListener listener =new IMPQueryTradeListener() {			
			@Override
			public void onQuerySuccess(int statusCode, String msg,
					HashMap<String, String> data) {
				str+=msg+"\n";
				tv.setText(str);
				
				System.out.println("------------返回数据----------------");
				// Every returned key and value is printed to standard output, while tv shows only
				// the message.
				Iterator iterator = data.keySet().iterator();
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					System.out.println(key+"=="+data.get(key));
				}
			}
			
			@Override
			public void onQueryFailed(int statusCode, String msg) {
				str+="------查询失败------\n";
				str+=msg+"\n";
				tv.setText(str);
			}
		};
		
		new InitMacauPay(this).queryWithdrawOrder(jsonStr,listener,true);

	}

	/*申请退款*/
	private void ordRefound() {
		// RFAMT is the trimmed input text, and unlike next and gotoRecharge there is no empty
		// check, so an empty field sends an empty RFAMT.
		String jsonStr="{"
    			+"ORDERID:'20151106023049851763038',"
    			+"MERCHANTID:'11111100000000',"
    			+"ORDERAMOUNT:'10',"
    			+"ORDERDATE:'"+getDate()+"',"
    			+"BANKPAYACNO:'"+cardNo+"',"
    			+"BANKPAYUSERNM:'"+accName+"',"
    			+"RFAMT:'"+et.getText().toString().trim()+"',"
    			+"RFSAKE:'无理由退款',"
    			+"NOTIFYURL:'http://www.baidu.com',"
    			+"SIGNTYPE:'ZJCA',"
    			+"SIGNATURE:''"
    			+"}";
		
   	try {
		new InitMacauPay(this).orderRefound(jsonStr,new MPTradeOperateListener() {
				
				@Override
				public void onSuccess(int statusCode, String msg) {
					str+="----------申请成功----------\n";
					str+=msg+"\n"+"statusCode="+statusCode;
					tv.setText(str);
				}
				
				@Override
				public void onFailed(int statusCode, String msg) {
					str+="----------申请失败----------\n";
					str+=msg+"\n"+"statusCode="+statusCode;
					tv.setText(str);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//账户充值
	private void gotoRecharge() {
		// Nothing happens when the amount field is empty; a non-empty amount is trimmed but not
		// otherwise checked.
		if(et.getText().length() != 0){
			MPOrder order = new MPOrder();				
			//订单类型
			order.setPrdOrdType("3");
			
			//订单號
			order.setPrdOrdNo(getOrderNo());
			
			//交易类型
			order.setBizType("00");
			
			//订单金额
			order.setOrdAmt(et.getText().toString().trim());	
			
			//订单时间
			order.setOrderDate(getDate());							
			
			//商户号码
			order.setMerchantId("11111100000000");
			
			//商品编码
			order.setProdCode("CP00000003");							
			
			//前台返回地址
			order.setRETURL("http://www.baidu.com");
			
			//后台返回地址
			order.setRETURNURL("http://www.baidu.com");
			
			//商品描述
			order.setPRDDESC("虚拟账户充值");
			
			//商品名称
			order.setPRDNAME("账户充值");
			
			
			
			//对入参进行签名
			String SinggtureNew = "prodCode="+ order.getProdCode() +"&"
					+"MERCHANTID="+ order.getMerno() +"&"						
					+"ORDERID="+ order.getPrdOrdNo()+"&"+"ORDERAMOUNT="+ order.getOrdAmt() +"&"
					+"ORDERDATE="+ order.getOrderDate() +"&"
					+ "BIZTYPE="+order.getBizType()+"&"
					+"RETURL="+order.getRETURL()+"&"
					+"RETURNURL="+order.getRETURNURL()+"&"
					+"PRDNAME="+order.getPRDNAME()+"&"
					+"PRDDESC="+order.getPRDDESC()+"&"
					+"SIGNTYPE="+order.getSIGNTYPE();
			
			// The digest covers the key=value pairs above, joined by & in that fixed order,
			// starting prodCode=CP00000003&MERCHANTID=<getMerno()>&ORDERID=<order
			// number>&ORDERAMOUNT=<trimmed amount>; reordering or renaming any pair gives a
			// different signature.
			String newSinggture = MD5Util.getMD5Str2(SinggtureNew);
			System.out.println("--------------Signature-------------");
			System.out.println(newSinggture);	
								
			//签名
			order.setSIGNATURE(newSinggture);	
									
			//对象转json
			String ordStr = new MPSdkOrderCreator().createOrderJson(order);
			
			// Only prints the decoded data and sign for inspection; the trade starts whatever they
			// contain.
			checkOrderSign(ordStr);
						
			// Only failure and UnionPay finish are overridden, so success falls through to
			// MPTradeStatusListener's own onSuccess. onFailed calls super before logging;
			// onUnionPayFinish does not.
			MPTradeStatusListener listener = new MPTradeStatusListener(){

				@Override
				public void onFailed(int statusCode, String msg) {
					super.onFailed(statusCode, msg);
					str+=msg+"\n";
					tv.setText(str);
					
				}
				
				@Override
				public void onUnionPayFinish(String msg) {
					System.out.println("交易结束--");
					str+=msg+"\n";
					tv.setText(str);
					
				}
			};
			
			//聚合支付实例化			
			InitMacauPay pay = new InitMacauPay(this,ordStr,listener);
			
			//开始交易
			pay.startTrade(true);							
		}
	}
	
	
	
	//订单状态查询
	private void queryOrder() {
		// Fixed order id with queryType 1; these keys are lower camel case, unlike the upper-case
		// keys in the refund and withdrawal strings.
		String orderJson = "{orderId:'20151028052951786109323',merchantId:'11111100000000',"
				+ "queryType:1,signType:ZJCA,signature:''}";

		IMPQueryTradeListener listener =new IMPQueryTradeListener() {	
			@Override
			public void onQuerySuccess(int statusCode, String msg,
					HashMap<String, String> data) {
				str+=msg+"\n";
				tv.setText(str);
				System.out.println("------------返回数据----------------");
				Iterator iterator = data.keySet().iterator();
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					System.out.println(key+"=="+data.get(key));
				}
			}
			
			@Override
			public void onQueryFailed(int statusCode, String msg) {
				str+=msg+"\n";
				tv.setText(str);
			}
		};
		new InitMacauPay(this).queryOrderDetails(orderJson,listener);

	}


	
	
	private void next() {
		// Same guard and order-building steps as gotoRecharge; only the order type and the product
		// text differ.
		if(et.getText().length() != 0){
			MPOrder order = new MPOrder();
					
			//订单类型
			order.setPrdOrdType("0");
			
			//订单號
			order.setPrdOrdNo(getOrderNo());
										
			//交易类型
			order.setBizType("00");
			
			//订单金额
			order.setOrdAmt(et.getText().toString().trim());	
			
			//订单时间
			order.setOrderDate(getDate());							
			
			//商户号码
			order.setMerchantId("11111100000000");
			
			//商品编码
			order.setProdCode("CP00000003");							
			
			//前台返回地址
			order.setRETURL("http://www.baidu.com");
			
			//后台返回地址
			order.setRETURNURL("http://www.baidu.com");
			
			//商品描述
			order.setPRDDESC("智能青苹果系列空调！活力青春外观，智能WiFi链接！隐藏LED显示！更多精彩，请点击");
			
			//商品名称
			order.setPRDNAME("格兰仕（Galanz）KFR-23GW/dL71E-150(3)");
			
			
			
			//对入参进行签名
			String SinggtureNew = "prodCode="+ order.getProdCode() +"&"
					+"MERCHANTID="+ order.getMerno() +"&"						
					+"ORDERID="+ order.getPrdOrdNo()+"&"+"ORDERAMOUNT="+ order.getOrdAmt() +"&"
					+"ORDERDATE="+ order.getOrderDate() +"&"
					+ "BIZTYPE="+order.getBizType()+"&"
					+"RETURL="+order.getRETURL()+"&"
					+"RETURNURL="+order.getRETURNURL()+"&"
					+"PRDNAME="+order.getPRDNAME()+"&"
					+"PRDDESC="+order.getPRDDESC()+"&"
					+"SIGNTYPE="+order.getSIGNTYPE();
			
			String newSinggture = MD5Util.getMD5Str2(SinggtureNew);
			System.out.println("--------------Signature-------------");
			System.out.println(newSinggture);	
						
			
			//签名
			order.setSIGNATURE(newSinggture);	
									
			//对象转json
			String ordStr = new MPSdkOrderCreator().createOrderJson(order);
			
			checkOrderSign(ordStr);
						
			MPTradeStatusListener listener = new MPTradeStatusListener(){

				@Override
				public void onFailed(int statusCode, String msg) {
					super.onFailed(statusCode, msg);
					str+=msg+"\n";
					tv.setText(str);
					
				}
				
				@Override
				public void onUnionPayFinish(String msg) {
					System.out.println("交易结束--");
					str+=msg+"\n";
					tv.setText(str);
					
				}
			};
			
			//聚合支付实例化			
			InitMacauPay pay = new InitMacauPay(this,ordStr,listener);
			
			//开始交易
			pay.startTrade(true);							
		}
	}
	
	private void checkOrderSign(String str){
		// Expects createOrderJson to return Base64 text of a JSON object that Gson can map onto
		// MPSdkOrderCreator's data and sign fields; the parameter str shadows the log field.
		String strr=new String(Base64.decode(str.getBytes(),Base64.DEFAULT));
		MPSdkOrderCreator order=	new Gson().fromJson(strr, MPSdkOrderCreator.class);
		System.out.println("order="+order.data);
		System.out.println("md5="+order.sign);
	}
	
	
	@SuppressLint("SimpleDateFormat")
	private String getDate(){
    	// Gives an eight-digit day stamp in the device's default time zone, used as ORDERDATE.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    	String date=sdf.format(new Date());
		return date;		
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getOrderNo(){   
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    	// The order number is the 14-digit yyyyMMddHHmmss stamp followed by the random suffix, so
    	// two calls in the same second differ only by that suffix.
    	orderId=new String(sdf.format(new Date())+getRandom());
    	return orderId;
	}

	private String getRandom(){
		Random random =new Random();
		// nextInt spans all ints, so the suffix normally has 1 to 10 digits, giving order numbers
		// of 15 to 24 characters. Math.abs leaves Integer.MIN_VALUE negative, so that one value
		// gives -2147483648, with a minus sign, and a 25-character order number.
		String r=Math.abs(random.nextInt())+"";
		return r;		
	}
}
