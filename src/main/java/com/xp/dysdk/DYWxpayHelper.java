/*
 * Starts a WeChat in-app payment. pay turns the item JSON into a sorted parameter map and signs it
 * with MD5 and the stored key. It posts the result as XML to the unified-order endpoint. On a
 * SUCCESS reply it builds a PayReq from the returned prepay id, signs it again and hands it to the
 * WeChat app. init must run first: it fills the static app id, key and merchant id, and creates
 * the api that pay checks and uses.
 */
package com.xp.dysdk;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

//支付
public class DYWxpayHelper {
    
	private static DYWxpayHelper mInstance = null;
	/**
	 * Creates the shared instance on the first call and returns that same instance on every later
	 * call.
	 */
	public static DYWxpayHelper getInstance(){
		if(mInstance == null){
			mInstance = new DYWxpayHelper();
		}
		
		return mInstance;
	}
	
	//参数
	private IWXAPI api = null;
	private static String APPID = "";
	private static String APPKEY = "";
	private static String PARTNER = "";
	
	//初始化
	public void init(String wx_appid, String wx_appkey, String wx_partner){
		APPID = wx_appid;
		APPKEY = wx_appkey;
		PARTNER = wx_partner;
		
		// Registers the app id through a separate api object; the one kept in this.api is created
		// afterwards with the app id and is the one pay checks and sends through.
		IWXAPI api = WXAPIFactory.createWXAPI(DYSdkHelper.mPayContext, null);
		api.registerApp(APPID);
		
		this.api = WXAPIFactory.createWXAPI(DYSdkHelper.mPayContext, APPID);
	}
	
	public void pay(String extra, String orderSN){
		// A null api means init has not run; every failure path in pay ends with afterPay(false)
		// so the caller always gets a result.
		if( this.api == null || this.api.isWXAppInstalled() == false || this.api.isWXAppSupportAPI() == false ){
			Toast.makeText(DYSdkHelper.mPayContext, "启动微信支付失败", Toast.LENGTH_LONG).show();
			DYSdkHelper.afterPay(false);
			return;
		}
		
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(extra);
		} catch (JSONException e) {
			e.printStackTrace();
			DYSdkHelper.afterPay(false);
			return;
		}
		//商品名称
		String pay_name = jsonObj.optString("name", "");
		// An empty or missing name falls back to a fixed product name, since the body field is
		// always sent.
		if( pay_name.length() == 0 ) pay_name = "51区";
		//商品描述（未使用）
		String pay_desc = jsonObj.optString("desc", "");
		//价格-元
		String price_str = jsonObj.optString("price", "0.01");
		//发送给服务器的总价-分
		String pay_total_fee = String.valueOf(new BigDecimal(price_str).movePointRight(2).intValue());
		//支付随机字符串
		String nonce_str = DYUtils.getMD5(orderSN+"480a0597-a9d7-48e8-a757-b6590a2b0ba5");
		//支付参数
		TreeMap<String, String> nvps = new TreeMap<String, String>();
		nvps.put("appid", APPID);
		nvps.put("mch_id", PARTNER);
		nvps.put("nonce_str", nonce_str);
		nvps.put("body", pay_name);
		nvps.put("out_trade_no", orderSN);
		nvps.put("total_fee", pay_total_fee);
		nvps.put("spbill_create_ip", getLocalIp());
		nvps.put("notify_url", "http://newplat.example/sdk/games51/wechatpaycallback");
		nvps.put("trade_type", "APP"); 
	
		//生成签名
		String sign_str = "";
		String param_str="";
		Set<Map.Entry<String, String> > enSet = nvps.entrySet();
		Iterator<Map.Entry<String, String> > it = enSet.iterator();
		// One pass builds both outputs: the & joined signing string uses raw values, while the XML
		// elements use HTML-escaped values.
		while(it.hasNext()){
			if(sign_str.length() > 0)   sign_str += "&";
			Map.Entry<String, String> item = it.next();
			sign_str += item.getKey() + "=" + item.getValue();
			param_str += String.format("<%s>%s</%s>", item.getKey(), TextUtils.htmlEncode(item.getValue()), item.getKey());
		}

		// The key is appended after all sorted pairs and then hashed; the hex digest is uppercased
		// when placed in the sign element.
		sign_str += "&key=" + APPKEY;
		sign_str = DYUtils.getMD5(sign_str);
		//添加签名参数到xml内
		param_str += String.format("<%s>%s</%s>", "sign", sign_str.toUpperCase(), "sign");
		param_str = String.format("<xml>%s</xml>", param_str);
		
		String xmlStr = param_str;
		try {
			xmlStr = new String(param_str.getBytes(), "ISO8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		//向服务器发送请求
		DYHttpMgr.postEx("https://api.mch.weixin.qq.com/pay/unifiedorder", xmlStr, new DYHttpMgr.DYHttpHandler(){
			public void handleMessage (Message msg) {
				//失败
	            if (msg.what == DYHttpMgr.ON_RESP_FAIL) {
	            	Toast.makeText(DYSdkHelper.mPayContext, "生成订单失败", Toast.LENGTH_LONG).show();
	            	DYSdkHelper.afterPay(false);
	            	return;
	            }
	            //成功
	            String res_str = this.getRespData();
				try{
					HashMap<String, String> nv_for_pay = DYUtils.parseXML(res_str);
		            // If return_code is absent, get returns null and compareToIgnoreCase throws,
		            // which lands in the catch below with the parse-error toast.
		            if (nv_for_pay.get("return_code").compareToIgnoreCase("SUCCESS") != 0 || !"SUCCESS".equalsIgnoreCase(nv_for_pay.get("result_code"))) {
		            	//对方服务器返回的错误
		            	Toast.makeText(DYSdkHelper.mPayContext, nv_for_pay.get("return_msg"), Toast.LENGTH_LONG).show();
		            	DYSdkHelper.afterPay(false);
		            	return;
		            }
		           
		            PayReq payReq = new PayReq();  
		            payReq.appId = nv_for_pay.get("appid");  
					payReq.partnerId = nv_for_pay.get("mch_id");
					payReq.prepayId = nv_for_pay.get("prepay_id");
					payReq.packageValue = "Sign=WXPay";
					payReq.nonceStr = nv_for_pay.get("nonce_str");
					
					// Seconds since the epoch, as a string.
					payReq.timeStamp = String.valueOf( new Date().getTime() / 1000 );
					
					// Second signature over the six client fields in ascending key order plus the
					// key, e.g. appid=…&noncestr=…&package=Sign=WXPay&…&timestamp=…&key=….
					String sha_str = String.format("%s=%s", "appid", payReq.appId);
					sha_str += "&" + String.format("%s=%s", "noncestr", payReq.nonceStr);
					sha_str += "&" + String.format("%s=%s", "package", payReq.packageValue);
					sha_str += "&" + String.format("%s=%s", "partnerid", payReq.partnerId);
					sha_str += "&" + String.format("%s=%s", "prepayid", payReq.prepayId);
					sha_str += "&" + String.format("%s=%s", "timestamp", payReq.timeStamp);
					sha_str += "&key=" + APPKEY;
					payReq.sign = DYUtils.getMD5(sha_str).toUpperCase();
					api.sendReq(payReq);
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(DYSdkHelper.mPayContext, "解析订单发生错误", Toast.LENGTH_LONG).show();
					DYSdkHelper.afterPay(false);
				}
			}
		});
	}
	
	public static String getLocalIp() {
		WifiManager wifiManager = (WifiManager) DYSdkHelper.mPayContext.getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
		if(!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);  
		}
		
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();   
		return intToIp(ipAddress);
	}

	/**
	 * The int holds the lowest octet in its low byte, so 0x0100A8C0 prints as 192.168.0.1.
	 */
	private static String intToIp(int i) {
	   
	   return (i & 0xFF ) + "." +      
	   ((i >> 8 ) & 0xFF) + "." +      
	   ((i >> 16 ) & 0xFF) + "." +      
	   ( i >> 24 & 0xFF) ;
	} 
}
