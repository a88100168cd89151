/*
 * Wraps the GuGame payment SDK and a secondary otherClass SDK behind a lazily created singleton.
 * init stores the activity and initialises both SDKs, handing GuGame the static callbacks; pay and
 * payMiGu pass pay codes to GuGame on the UI thread. Results return through guGameCallback or
 * guGameOtherCallback, which report to AppActivity and, for the secondary SDK, also log a status
 * code and show a toast. buyInfoCallback turns the SDK's settings into native UI flags. mActivity
 * is static and is set only in init, so exit, pay and the callbacks that use it need init to have
 * run first.
 */
package cn.bravalor.zhangyou;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.PRILEVO.TelephoneUtils;
import com.gugame.gusdk.BuyInfoCallback;
import com.gugame.gusdk.GuGame;
import com.gugame.gusdk.GuGameCallback;
import com.gugame.gusdk.OtherSDKCallback;
import com.gugame.othersdk.GuGameOtherCallback;
import com.gugame.othersdk.GuGameOtherExitCallback;
import com.gugame.othersdk.otherClass;

public class PayClass {
	
	private static AppActivity mActivity;
	private static PayClass mPayClass;
	private PayClass(){}
	/**
	 * Lazy creation with a synchronized second check, so concurrent first calls build a single
	 * instance.
	 */
	public static PayClass getInstance(){
		if(mPayClass == null){
			synchronized (PayClass.class) {
				if (mPayClass == null){
					mPayClass = new PayClass();
				}
			}
		}
		return mPayClass;
	}
	//初始化支付Activity 和Context
	public  void init(AppActivity activity,Context context){
		// Stored before the SDKs start, because the callbacks below read mActivity as soon as they
		// fire.
		mActivity = activity;
		// 初始化  Activity  Context  购买计费返回接口
		GuGame.getInstance().init(activity, context,true,true,buyInfoCallback);
		// 其他SDK初始化  支付 
		otherClass.getInstance().init(context, activity);
	}
	/**
	 * Starts GuGame's exit flow on the UI thread. If GuGame defers to the secondary SDK, orherExit
	 * runs that SDK's exit with gameExitCallback, which ends in GuGame.GuGameExit.
	 */
	public void exit(){
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				GuGame.getInstance().otherExit(otherSDKCallback);
			}
		});
	}
	//咪谷的支付
	public void payMiGu(String paycode){
		Log.e("LYCC", "paycode"+paycode);
		// Code "17" with c1 equal to 1 goes to leYouBaoYue with 1004 and returns, skipping the
		// normal payment; any other c1 falls through to pay.
		if (paycode.equals("17")) {
			if (GuGame.c1 == 1) {
				GuGame.getInstance().leYouBaoYue(1004, guGameCallback);
				return;
			}
		}else if (paycode.equals("01")) {
			int netMode = TelephoneUtils.getProvidersType(mActivity);
	        if (netMode == 3) {//移动
	        	
			}
		}
		mActivity.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				GuGame.getInstance().pay(paycode, guGameCallback, otherSDKCallback);
			}
		});
	}
	//普通的支付计费点
	public void pay(String paycode){
		Log.e("LYCC", "paycode"+paycode);
		if (paycode.equals("17")) {
			if (GuGame.c1 == 1) {
				GuGame.getInstance().leYouBaoYue(1004, guGameCallback);
				return;
			}
		}else if (paycode.equals("01")) {
			int netMode = TelephoneUtils.getProvidersType(mActivity);
	        if (netMode == 3) {//移动
			}
		}
		mActivity.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				// Differs from payMiGu only by the extra true argument passed to GuGame.pay.
				GuGame.getInstance().pay(paycode, true, guGameCallback, otherSDKCallback);
			}
		});
	}
	//生命周期
	public void onResume() {       // 界面获取焦点时调 
		try {
			// Exceptions from either SDK are swallowed; if otherClass throws, GuGame.onResume is
			// skipped.
			otherClass.getInstance().onResume(); // 这是我们几个sdk的两个方法  
			GuGame.getInstance().onResume();  
		} catch (Exception e) {} 
	}
	public void onPause() {   // 失去焦点时调
		// Sits outside the try, so an exception here propagates into the activity's onPause and
		// GuGame.onPause does not run.
		otherClass.getInstance().onPuase();
		try {
			GuGame.getInstance().onPause(); 
		} catch (Exception e) {} 
	}
	public void onDestroy() {//界面被销毁时调
		otherClass.getInstance().onDestroy();
	}
	
	public static BuyInfoCallback buyInfoCallback = new BuyInfoCallback() {

		@Override
		public void setOtherKong(String arg0, String arg1, String arg2) {

		}

		// 根据支付限制设置最低计费点，无SIM卡时只开放高额计费点
		@Override
		public void setHappiness(int limitState, int expireState, int playerState) {
			// A limitState of 0 or 1 gives a minimum pay point of 2, and anything else gives 10.
			// An expireState of 2 or a missing SIM serial then forces 10. For example, limitState
			// 0, expireState 1 and a SIM present leave 2.
			if(limitState==1||limitState==0){
				AppActivity.setMinPayPoint(2);
			}else{
				AppActivity.setMinPayPoint(10);
			}
			if (expireState==2) {
				AppActivity.setMinPayPoint(10);
			}
			TelephonyManager tm=(TelephonyManager)mActivity.getSystemService(Context.TELEPHONY_SERVICE);
			String simserial=tm.getSimSerialNumber();
			if (simserial==null||simserial.equals("")) {
				AppActivity.setMinPayPoint(10);
			}
		}

		// 设置客服、礼包按钮与计费界面样式
		@Override
		public void setKong(int showService, int buttonMode, int tariffMode, int globalGift) {
			if (showService==0) {
				AppActivity.setComplaintsEnable(false);
			}else{
				AppActivity.setComplaintsEnable(true);
			}
			
			// buttonMode 3 gives big button and style 1; 0 gives style 1; 1 gives style 0; 2 gives
			// style 2, none of these three with the big button; any other value gives big button
			// and style 2.
			if (buttonMode == 3) {
				AppActivity.setBigButtonEnable(true);
				AppActivity.setGiftButtonStyle(1);
			}else if (buttonMode==0) {
				AppActivity.setBigButtonEnable(false);
				AppActivity.setGiftButtonStyle(1);
			}else if (buttonMode==1) {
				AppActivity.setBigButtonEnable(false);
				AppActivity.setGiftButtonStyle(0);
			}else if(buttonMode==2){
				AppActivity.setBigButtonEnable(false);
				AppActivity.setGiftButtonStyle(2);
			}else{
				AppActivity.setBigButtonEnable(true);
				AppActivity.setGiftButtonStyle(2);
			}
			// tariffMode 0 sets style 3 and leaves vague close unchanged; 1 sets style 0; any
			// other value sets style 2.
			if (tariffMode == 0) {
				AppActivity.setTariffStyle(3);
			}
			else if (tariffMode == 1) {
				AppActivity.setTariffStyle(0);
				AppActivity.setVagueCloseEnable(false);//不需要模糊点击消失
			}else{
				AppActivity.setTariffStyle(2);
				AppActivity.setVagueCloseEnable(true);//需要模糊点击消失
			}
			
			if (globalGift == 1) {
				AppActivity.openGlobalGift();
			}
		}



		// * 为1  表示开启免费礼包
		@Override
		public void setMianFei(int freeGift) {
			if (freeGift == 1) {
				AppActivity.setFreeGiftEnable(true);
			}else{
				AppActivity.setFreeGiftEnable(false);
			}
		}


		@Override
		public void setMonth(int month) {

		}

		// * 声音开关，关闭时暂停
		@Override
		public void setSound(boolean enable) {
			AppActivity.setPauseState(!enable);
		}

		@Override
		public void setMyDlog(int dialog) {
		}

		// * A:1表示开启
		// * B:2表示开启
		// * C按数值决定C、D、E接口的开启情况，最后D接口总是关闭
		@Override
		public void setdrop(int flagA, int flagB, int flagC) {
			if (flagA==1) {
				AppActivity.setInterfaceEnableWithA(true);
			}
			else{
				AppActivity.setInterfaceEnableWithA(false);
			}
			
			if (flagB==2) {
				AppActivity.setInterfaceEnableWithB(true);
			}
			else{
				AppActivity.setInterfaceEnableWithB(false);
			}
			
			if (flagC==1) {  // 开启所有 
				AppActivity.setInterfaceEnableWithC(true);
				AppActivity.setInterfaceEnableWithD(true);
				AppActivity.setInterfaceEnableWithE(true);
			}else if(flagC==2){
				AppActivity.setInterfaceEnableWithC(true);
				AppActivity.setInterfaceEnableWithD(false);
				AppActivity.setInterfaceEnableWithE(false);
			}else if(flagC==3){
				AppActivity.setInterfaceEnableWithC(true);
				AppActivity.setInterfaceEnableWithD(false);
				AppActivity.setInterfaceEnableWithE(true);
			}else if (flagC==4) {
				AppActivity.setInterfaceEnableWithC(true);
				AppActivity.setInterfaceEnableWithD(true);
				AppActivity.setInterfaceEnableWithE(false);
			} 
			else {//全部关闭
				AppActivity.setInterfaceEnableWithC(false);
				AppActivity.setInterfaceEnableWithD(false);
				AppActivity.setInterfaceEnableWithE(false);
			}
			// Overrides the D value chosen above, so flagC 1 leaves only C and E enabled.
			AppActivity.setInterfaceEnableWithD(false);
		}
	};
	// 支付回调
	public static GuGameCallback guGameCallback = new GuGameCallback() {

		@Override
		public void paySusses() {
			// Each GuGame result goes to AppActivity, which queues the matching native callback on
			// the GL thread.
			AppActivity.buySuccess();
		}

		@Override
		public void payFaild() {
			AppActivity.buyFailed();
		}

		@Override
		public void payCancal() {
			AppActivity.buyCancel();
		}
	};


	/**
	 * Unlike the other callbacks this is an instance field, so it belongs to the singleton. Its
	 * pay hands the code to the secondary SDK on the UI thread, with guGameOtherCallback receiving
	 * the result.
	 */
	private OtherSDKCallback otherSDKCallback = new OtherSDKCallback() {

		@Override
		public void pay(final String payCode, final String paytype) {
			mActivity.runOnUiThread(new Runnable() {
				// 其它sdk支付
				@Override
				public void run() {
					otherClass.getInstance().pay(payCode, paytype, guGameOtherCallback);
				}
			});

		}

		@Override  // 游戏退出框 回调  这里掉用的是其它sdk的退出
		public void orherExit() {
			mActivity.runOnUiThread(new Runnable() {

				// 其它sdk的退出
				@Override
				public void run() {
					otherClass.getInstance().otherExit(gameExitCallback);
				}
			});

		}

	}; 
	// 其它SDK的支付结果回调
	public static  GuGameOtherCallback guGameOtherCallback = new GuGameOtherCallback() {
		// 支付成功
		@Override
		public void paySusses() {
			// After notifying native code, each result sends a status to otherTj: 20 on success,
			// 30 on failure and 40 on cancel.
			AppActivity.buySuccess();
			GuGame.getInstance().otherTj(20);
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
				}
			});
		}
		@Override
		public void payCancal() {
			AppActivity.buyCancel();
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(mActivity, "支付取消", Toast.LENGTH_SHORT).show();
				}
			});
			GuGame.getInstance().otherTj(40);
		}
		@Override
		public void payFaild(String message) {
			AppActivity.buyFailed();
			GuGame.getInstance().otherTj(30);
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	};
	
	// 退出回调
	public GuGameOtherExitCallback gameExitCallback = new GuGameOtherExitCallback() {

		@Override
		public void GuGameExit() {
			// Ends the secondary SDK's exit flow by handing control back to GuGame's own exit.
			GuGame.getInstance().GuGameExit();
		}
	};

}
