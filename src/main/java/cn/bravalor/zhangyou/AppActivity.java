/*
 * Hosts the Cocos2d-x game: it loads the native library and, at startup, passes the app version,
 * channel id, MAC, IMSI and IMEI to native code through static native setters. It also exposes
 * static methods that native code calls to start payments, dial a number, open a chat link, check
 * the network, and show toasts or dialogs. Payments go out through the PayClass singleton, and
 * buySuccess, buyFailed and buyCancel queue the results back to native code on the GL thread. The
 * static mInstance and mContext are set in onCreate, and every static helper reads them. Lifecycle
 * events are forwarded to PayClass, and onDestroy ends the process.
 */
package cn.bravalor.zhangyou;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.PRILEVO.Ed_ShowActive;
import com.PRILEVO.StartActive;
import com.gugame.gusdk.GuGame;
import com.gugame.gusdk.Umengs;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity{
	/**
	 * Set in onCreate; every static helper dereferences it, so a call made before onCreate throws
	 * NullPointerException.
	 */
	private static AppActivity mInstance;
    private static Context mContext;
    /**
     * Bound to the main looper, so runnables posted from native or worker threads
     * (showSecondDialog) run on the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    
    private static String defaultPhoneNumber = "4001234567";
    private static String defaultQQNumber = "123456789";
    
    private static final int MSG_SHOW_TOAST = 0;
    /**
     * Created without a looper argument, so it binds to the looper of whichever thread initialises
     * the AppActivity class.
     */
    private static Handler mToastHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// Only MSG_SHOW_TOAST is acted on, and its obj must be a String; showSystemMessage is
			// what fills it.
			switch (msg.what) {
			case MSG_SHOW_TOAST:
				String str = (String)msg.obj;
				// Uses mInstance as the toast context, so a toast requested before onCreate would
				// fail.
				Toast.makeText(AppActivity.mInstance, str, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
			return true;
		}
	});
    
    @SuppressLint("NewApi")
	public void hideNavigationBar(){
		// Hides the status and navigation bars and lays content out as if they were absent, so the
		// GL view fills the whole screen.
		int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN;
		  
		// From API 19 the sticky immersive flag keeps the bars hidden after a swipe briefly shows
		// them; older versions can only dim them with low profile.
		if (Build.VERSION.SDK_INT >= 19) {  
            uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }else{
        	uiFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;  
        }
		View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(uiFlags);
	}
	@SuppressLint("NewApi")
	@Override
    protected void onCreate(final Bundle savedInstanceState) {
		// Also called from onWindowFocusChanged and onResume, because the system can bring the
		// bars back when focus returns.
		hideNavigationBar();
        super.onCreate(savedInstanceState);
        // Must come before the getters below, because each of them reads mInstance.
        mInstance = this; 
        mContext = this;
        getAppVersion();
        getChannelID();
        getMAC();
        // The IMSI is computed first, and getPhoneIMSI itself reads the IMEI through randomImsi.
        setIMSI(getPhoneIMSI());
        setIMEI(getPhoneIMEI());
        //初始化计费
        Handler handler=new Handler();
		// PayClass.init is what sets PayClass's activity, so pay, payMiGu and exit depend on this
		// delayed call having run 2000 ms after onCreate.
		handler.postDelayed(new Runnable() {
			public void run() {
				PayClass.getInstance().init(AppActivity.this, AppActivity.this);
			}
		}, 2000);
		setSDKExitWindowEnable(true);
		// The text is passed to Integer.parseInt, so version.txt must hold a bare integer with no
		// spaces or newline. On a read failure the fallback message comes back instead, and
		// parseInt rejects it with NumberFormatException, which aborts onCreate.
		String result = readAssetsTxt(mContext, "version");
		setGameNameByIndex(Integer.parseInt(result));
		setWeChatEnable(false);
		// The flag lookup runs on a worker thread, so the native setters below are called from
		// that thread and not from the UI thread.
		Thread huoDongThread= new Thread(new Runnable() { 
            @Override 
            public void run() { 
               String result = Ed_ShowActive.showHuoDong(AppActivity.mInstance); 
               Log.i("", "apple-huoDong="+result);
               // The first character decides the activity flag and the third the exchange flag;
               // for example "1,1" enables both and "0,1" enables only exchange. A null or empty
               // result throws here and ends the thread before either setter runs.
               if ("1".equals(result.substring(0,1))) {
            	   Log.i("", "apple-huoDong1");
    	           setActivityEnable(true);
    	       }else {
    	    	   setActivityEnable(false);
    	       }
    	       // The length check guards substring(2,3); parseInt still throws if that character
    	       // is not a digit.
    	       if (result.length()>=3 && Integer.parseInt(result.substring(2,3))==1) {
    	    	   Log.i("", "apple-huoDong2");
    	           setExchangeEnable(true);
    	       }else {
    	    	   setExchangeEnable(false);
    	       }
            } 
        }); 
        huoDongThread.start();
    }
	// 读取assets目录下的txt文件
	public static String readAssetsTxt(Context context, String fileName){  
		  
		try {  
		  InputStream is = context.getAssets().open(fileName+".txt");  
		  int size = is.available();  
		  
		                // Read the entire asset into a local byte buffer.  
		  byte[] buffer = new byte[size];  
		  is.read(buffer);  
		  is.close();  
		  
		                // Convert the buffer into a string.  
		  return new String(buffer, "utf-8");  
		} catch (IOException e) {  
		          e.printStackTrace();
		} 
		return  "读取错误，请检查文件名";
	}  
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // 16-bit depth buffer, 8-bit stencil buffer.
        // 16-bit 5/6/5 color format (high color).
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }
    static 
    {
        // The static initializer loads libcocos2dcpp before any native method in this class can be
        // called.
        System.loadLibrary("cocos2dcpp");
    }
    
    // *****************************
    // ******* 功能函数start *********
    // *****************************
    
    public static void UmengLevelStatistics(int _levelIndex, int _state){
    	if (_state == 1) {
    		Umengs.UmengLevel(1,""+_levelIndex);
    	}else if (_state == 3) {
    		Umengs.UmengLevel(2,""+_levelIndex);
    	}else if (_state == 4) {
    		Umengs.UmengLevel(3,""+_levelIndex);
    	}
    }
    public static void UmengConsumeStatistics(int _style, int number){
    }

    
    // *****************************
    // ******* 功能函数end ***********
    // *****************************
    
    public static void getAppVersion(){
    	// Any failure is swallowed, and null is then passed to native code as the version.
    	String versionCode = null;
    	try{
    		String pkName = mInstance.getPackageName();
    		versionCode = String.valueOf(mInstance.getPackageManager().getPackageInfo(pkName, 0).versionCode);
    	}catch(Throwable e){
    		
    	}
    	setAppVersion(versionCode);
    }
    public static native void setAppVersion(String version);
    public static void getChannelID(){
    	String value ="";
    	String name = "channelId";
    	try {
    		/**
    		 * name是字符串，必须和xml里<meta-data>的
    		 * android:name的值相同.
    		 */
			ApplicationInfo appInfo = mInstance.getPackageManager()
			        .getApplicationInfo(mInstance.getPackageName(),
			                PackageManager.GET_META_DATA);
			// A missing key gives the Bundle default of 0. The mask widens the int to a long read
			// as unsigned, so a stored -1 becomes "4294967295". If metaData is null, the
			// NullPointerException is caught and "" is sent.
			value = String.valueOf(appInfo.metaData.getInt(name) & 0xFFFFFFFFL);
			} catch (Exception e) {
				e.printStackTrace();
		}
		setChannelID(value);
    }
    public static native void setChannelID(String channelId);
    
    public static native void setIMSI(String imsi);
    public static native void setIMEI(String imei);
    
    /**
     * Returns the network operator code, or "" when the lookup throws or yields null.
     */
    public static String getNetworkOperator() {
        String result = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager)
            		mInstance.getSystemService(Context.TELEPHONY_SERVICE);
            result = telephonyManager.getNetworkOperator();
        } catch (Exception e) {
        }
        if (result == null) {
            result = "";
        }
        return result;
    }


    /**
     * Builds a deterministic digit string from the IMEI by replacing each non-digit with '0', so
     * "35A9" becomes "3509". The fixed fallback string is used only if this throws.
     */
    public static String randomImsi() {
        String s = "2561158629";
        try {
            String imei = getPhoneIMEI();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < imei.length(); i++) {
                char c = imei.charAt(i);
                if (!Character.isDigit(c)) {
                    buffer.append("0");
                } else {
                    buffer.append(c);
                }
            }
            s = buffer.toString();
        } catch (Exception e) {
        }
        return s;
    }
    /**
     * Keeps the subscriber ID only when it starts with "460". Otherwise it builds one from the
     * operator code (or "46000" when that lacks the prefix), appends the cleaned IMEI, and pads or
     * trims the result to 15 characters. For example, "46001" plus IMEI "123456789012345" gives 20
     * characters, which are cut to "460011234567890".
     */
    public static String getPhoneIMSI() {
        String result = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager)
            		mInstance.getSystemService(Context.TELEPHONY_SERVICE);
            result = telephonyManager.getSubscriberId();
            
        } catch (Exception e) {

        }
        
        try {
            if (TextUtils.isEmpty(result) || !result.startsWith("460")) {
                result = getNetworkOperator();
                if (TextUtils.isEmpty(result) || !result.startsWith("460")) {
                    result = "46000";
                }
                result = result + randomImsi();

                // Appends 15 zeros, and the check below then trims to exactly 15; for example, a
                // 7-character "4600012" grows to 22 characters and is cut to its first 15.
                if (result.length() < 15) {
                    result += "000000000000000";
                }
                if (result.length() > 15) {
                    result = result.substring(0, 15);
                }
            }
        } catch (Exception e) {
            result = "";
        }
        if (result == null) {
            result = "123456789101213";
        }
        return result;
    }
    public static String getPhoneIMEI() {
        String result = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager)
            		mInstance.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw when the permission is missing. That is caught and leaves "",
            // so callers can receive an empty string; only a null result becomes the fixed
            // 15-digit value.
            result = telephonyManager.getDeviceId();

        } catch (Exception e) {
        }
        if (result == null) {
            result = "123456789101213";
        }
        return result;
    }
    public static void getMAC(){
    	// No null checks: this needs both the Wi-Fi service and its connection info, and the MAC
    	// string is passed to native code as returned.
    	WifiManager wifi = (WifiManager) mInstance.getSystemService(Context.WIFI_SERVICE);
    	WifiInfo info = wifi.getConnectionInfo();
    	setMAC(info.getMacAddress());
    }
    public static native void setMAC(String mac);
    
    public static void activateQQFunction(){
    	String url="mqqwpa://im/chat?chat_type=wpa&uin="+defaultQQNumber;
        // startActivity throws ActivityNotFoundException when no installed app handles this URI
        // scheme.
        mInstance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
    
    public static void activatePhoneFunction(){
    	// ACTION_DIAL only fills in the dialer, and the user must press call, so no call
    	// permission is needed.
    	Intent intent=new Intent(Intent.ACTION_DIAL);  
        Uri data = Uri.parse("tel:"+defaultPhoneNumber);  
        intent.setData(data);  
        mInstance.startActivity(intent);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideNavigationBar();
    }
    
    /**
     * Codes above 100 go to payMiGu using their last two digits without padding, so 105 sends "5"
     * and 117 sends "17". "17" is sent only when GuGame.c1 is 1 or 3, and is dropped otherwise.
     * Codes up to 100 are zero-padded to two digits, so 3 becomes "03", and go to pay.
     */
    public static void interactionWithAndroid(int _pricingPoint){
    	if (_pricingPoint>100) {//咪咕支付
    		int _number = _pricingPoint%100;
    		if ((_number != 17)||(GuGame.c1==1)||(GuGame.c1==3)) {
    			PayClass.getInstance().payMiGu(""+_number);
    		}
    	}else{//计费点支付
    		String _number = String.format("%02d", _pricingPoint); 
	        PayClass.getInstance().pay(_number);
    	}
    }
    private enum PricingPoint {
    	PricingPoint_FirstResurgence,
    	PricingPoint_SuperResurgence,
    	PricingPoint_OriginalResurgence,
    	PricingPoint_VIP,
    	PricingPoint_Life00,
    	PricingPoint_Gold80000,
    	PricingPoint_Diamond100,
    	PricingPoint_Diamond400,
    	PricingPoint_Diamond1000,
    	PricingPoint_OneKeyMax,
    	PricingPoint_ChaoZhi,
    	PricingPoint_MiuSi,
    	PricingPoint_LeiYi,
    	PricingPoint_JueSe,
    	
    	PricingPoint_SaiEr,
    	PricingPoint_GaiYa,
    	PricingPoint_Monthly,
    }
    public static void buySuccess(){
    	Log.e("buysucess", "buycess");
    	// queueEvent runs the native callback on the GL thread where the engine runs, whatever
    	// thread the payment SDK reported from.
    	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
    		@Override
    		public void run() {
    			interactionSuccess();
    		}
    	});
    }
    public static void buyFailed(){
    	Log.e("buyfaile", "failed");
    	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
    		@Override
    		public void run() {
    			interactionFaild();
    		}
    	});
    }
    /**
     * Native code receives a cancellation as the same interactionFaild call as a failure.
     */
    public static void buyCancel(){
    	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
    		@Override
    		public void run() {
    			interactionFaild();
    		}
    	});
    }
    public static native void interactionSuccess();
    public static native void interactionFaild();
    
    public static void showExitFunction(){//调用游戏退出提示框
    	PayClass.getInstance().exit();
    }
    
    public static void showMoreGameUrl(){//调用更多游戏地址
    	
    }
    
    /**
     * Reports true if any network is CONNECTED; an empty array leaves it false.
     */
    public static void isNetworkAvailable(){//获取网络链接是否可用
    	boolean isAvailable;
    	ConnectivityManager connectivityManager = (ConnectivityManager)mInstance.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo(); 
    	isAvailable = false; 
    	for (int i = 0; i < networkInfo.length; i++) { 
    		if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) { 
    			isAvailable = true; 
    			break; 
    		} 
    	} 
    	setNetworkAvailable(isAvailable);
    }
    public static native void setNetworkAvailable(boolean isAvailable);
    public static void showSecondDialog(){
    	// The dialog is built on the main thread through mHandler; Confirm calls the native
    	// buyMonthlyServer from that UI thread before dismissing.
    	mHandler.post(new Runnable() {
            @Override
            public void run() {
            	AlertDialog.Builder builder = new AlertDialog.Builder(mInstance);
                builder.setMessage("您即将花费10元话费订购乐游会员服务，10元/月，如需购买请按确认，如不需购买请按取消。")
                 
                // 当点确认按钮时购买包月服务
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	buyMonthlyServer();
                    	dialog.dismiss();
                    }
                })
                // 当点取消按钮时关闭对话框
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }
    /**
     * Only MSG_SHOW_TOAST carries a payload, so str must have at least one element for it. Other
     * ids are sent with no obj, and the handler ignores them.
     */
    public static void showSystemMessage(int id, String[] str){//通过Handler在主线程显示提示
    	Message msg = new Message();
    	msg.what = id;
    	switch (id) {
		case MSG_SHOW_TOAST:
			msg.obj = str[0];
			break;
		default:
			break;
		}
    	mToastHandler.sendMessage(msg);
    }
	public static native void buyMonthlyServer();
    public static native void exitApplication();
    public static native void recordSystemTime();
    public static native void writePrize(final String str);
	public static native void writePrize(final int prizeType, final int effectiveTime);//1实物，2虚拟
	
	public static native void openGlobalGift();
	
	public static native void setSDKExitWindowEnable(boolean enable);
	public static native void setComplaintsEnable(boolean enable);
	public static native void setMinPayPoint(int point);
	public static native void setBigButtonEnable(boolean enable);
	public static native void setFreeGiftEnable(boolean enable);
	public static native void setPauseState(boolean stop);
	public static native void setVagueCloseEnable(boolean flag);
	public static native void setTariffStyle(int style);
	//0=不显示礼包按钮，1=显示上加入会员按钮，2=显示下加入会员按钮,3以上为更多游戏和关于
	public static native void setGiftButtonStyle(int style);
	
	
	public static native void setInterfaceEnableWithA(boolean enable);
	
	public static native void setInterfaceEnableWithB(boolean enable);
	public static native void setInterfaceEnableWithC(boolean enable);
	public static native void setInterfaceEnableWithD(boolean enable);
	public static native void setInterfaceEnableWithE(boolean enable);
	public static native void setGameNameByIndex(int nameIndex);
	public static native void setWeChatEnable(boolean active);
	
	/**
	 * Called from the worker thread in onCreate, based on the first character of the showHuoDong
	 * result.
	 */
	public static native void setActivityEnable(boolean active);
	public static native void setExchangeEnable(boolean active);
	
	/**
	 * triggerActivity and triggerExchange both open the same StartActive screen.
	 */
	public static void triggerActivity(){
		StartActive.start(mInstance);
	}
	public static void triggerExchange(){
		StartActive.start(mInstance);
	}
    @Override
    protected void onResume() {
    	// The bars are hidden and the payment SDKs resumed before super.onResume runs.
    	hideNavigationBar();
    	PayClass.getInstance().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
    	PayClass.getInstance().onPause();
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
    	PayClass.getInstance().onDestroy();
        super.onDestroy();
        // recordSystemTime runs after super.onDestroy, and System.exit then kills the process, so
        // no static state such as mInstance or the PayClass singleton survives into the next
        // launch.
        recordSystemTime();
        System.exit(0);
    }
}
