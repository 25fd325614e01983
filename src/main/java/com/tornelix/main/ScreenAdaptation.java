/*
 * Works out how far the game's UI must stay clear of a screen notch, cutout or rounded corners,
 * and reports that distance in pixels to the Unity scene object "GameManager" through its
 * "ScreenAdaptation" method. StartScreenAdapation reads the manufacturer string,
 * GetAndroidPhoneType maps it to one enum value, and the switch calls the matching vendor routine.
 * Each vendor routine first runs its own detection (reflection on vendor classes, system
 * resources, features or model names) and then measures a height or width. A device of a listed
 * vendor with no detected notch sends nothing at all, while an unlisted vendor sends "-1".
 */
package com.tornelix.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsets;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * All members are static and keep no state between calls, so StartScreenAdapation can be called
 * again and will re-run detection and send a fresh value each time.
 */
public class ScreenAdaptation {

	private static String LogTag = "ScreenAdapation";
	//华为刘海屏开关的系统设置项
    public static final String DISPLAY_NOTCH_STATUS = "display_notch_status";
    
    //手机类型
    public enum AndroidPhoneType
    {
    	/**
    	 * NONE is what GetAndroidPhoneType returns when no brand substring matches, and it leads
    	 * to the "-1" message in StartScreenAdapation.
    	 */
    	NONE,
    	HuaWei,
    	XiaoMi,
    	OPPO,
    	VIVO,
    	ONEPLUS,
    	LENOVO,
    	MEIZU,
    	NUBIA,
    	SAMSUNG,
    }
    
	/**
	 * Entry point. Its result is not returned but sent to Unity as a string, so the Unity side
	 * must read the "ScreenAdaptation" message and treat "-1" as an unknown vendor.
	 */
	public static void StartScreenAdapation(Context curContext)
	{
		MainActivity.Log("curContext:"+ curContext);
		
		// The vendor is chosen from Build.MANUFACTURER, not Build.MODEL. The model is fetched only
		// so that it can be logged.
		String phoneModel = GetManufature();
		MainActivity.Log("phoneModel:" + phoneModel + " -> " + GetModel() + " <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
		
		AndroidPhoneType type = GetAndroidPhoneType(phoneModel);

		switch (type)
		{
		case  HuaWei:
			huaWeiScreenAdaptation(curContext);
			break;
		case XiaoMi:
			xiaomiScreenAdaptation(curContext);
			break;
		case OPPO:
			oppoScreenAdaptation(curContext);
			break;
		case VIVO:
			vivoScreenAdaptation(curContext);
			break;
		case ONEPLUS:
			onePlusScreenAdaptation(curContext);
			break;
		case LENOVO:
			lenovoPlusScreenAdaptation(curContext);
			break;
		case MEIZU:
			meizuPlusScreenAdaptation(curContext);
			break;
		case NUBIA:
			nubiaPlusScreenAdaptation(curContext);
			break;
		case SAMSUNG:
			samsungPlusScreenAdaptation(curContext);
			break;
		default:
			// The default branch is reached only for NONE, because every other enum value has its
			// own case.
			UnityPlayer.UnitySendMessage("GameManager", "ScreenAdaptation","-1");
			break;
		}
		
	}
	
	/**
	 * Tests are run in a fixed order and the first substring match wins, so a string holding two
	 * brand names gets the earlier one. Three different substrings ("MOTOROLA", "LENOVO", "ZUK")
	 * all map to LENOVO. Example: "Xiaomi" becomes "XIAOMI" and matches the second test.
	 */
	private static AndroidPhoneType GetAndroidPhoneType(String phoneModel)
	{
		AndroidPhoneType type = AndroidPhoneType.NONE;
		
		// Upper-casing makes the match case-insensitive. The brand constants below are all written
		// in upper case.
		String phoneUpperModel = phoneModel.toUpperCase();
		
		MainActivity.Log("phoneUpperModel:"+phoneUpperModel);
		
		if(phoneUpperModel.contains("HUAWEI"))
		{
			type = AndroidPhoneType.HuaWei;
		}
		else if(phoneUpperModel.contains("XIAOMI"))
		{
			type = AndroidPhoneType.XiaoMi;
		}
		else if(phoneUpperModel.contains("OPPO"))
		{
			type = AndroidPhoneType.OPPO;
		}
		else if(phoneUpperModel.contains("VIVO"))
		{
			type = AndroidPhoneType.VIVO;
		}
		else if(phoneUpperModel.contains("ONEPLUS"))
		{
			type = AndroidPhoneType.ONEPLUS;
		}
		else if(phoneUpperModel.contains("MOTOROLA"))
		{
			type = AndroidPhoneType.LENOVO;
		}
		else if(phoneUpperModel.contains("LENOVO"))
		{
			type = AndroidPhoneType.LENOVO;
		}
		else if(phoneUpperModel.contains("ZUK"))
		{
			type = AndroidPhoneType.LENOVO;
		}
		else if(phoneUpperModel.contains("MEIZU"))
		{
			type = AndroidPhoneType.MEIZU;
		}
		else if(phoneUpperModel.contains("NUBIA"))
		{
			type = AndroidPhoneType.NUBIA;
		}
		else if(phoneUpperModel.contains("SAMSUNG"))
		{
			type = AndroidPhoneType.SAMSUNG;
		}
		
		MainActivity.Log("type:"+type);

		return type;
	}
	
	/**
	 * Returns Build.MODEL. In this file it is called only to build the log line in
	 * StartScreenAdapation.
	 */
	private static String GetModel(){
		
		String model = android.os.Build.MODEL;
		
		MainActivity.Log(model);
		
		return model;
	}
	
	private static String GetManufature()
	{
		String man = android.os.Build.MANUFACTURER;
		
		MainActivity.Log(man);
		
		return man;
		
	}

	
    /**
     * 华为
     */
	
    private static void huaWeiScreenAdaptation(Context curContext) {
    	// Size is read only when the vendor utility reports a notch. Otherwise nothing is sent to
    	// Unity.
    	if (hasNotchInScreen_huawei(curContext)) {
    		int []notchSize = getNotchSize_huawei(curContext);
    		// Reads the system notch-display switch with a default of 0 when the setting is
    		// absent. The value is only logged and does not change what is sent.
    		int mIsNotchSwitchOpen = Settings.Secure.getInt(curContext.getContentResolver(), DISPLAY_NOTCH_STATUS, 0);
    		MainActivity.Log(notchSize[1]+"|"+notchSize[0]+",mIsNotchSwitchOpen:"+mIsNotchSwitchOpen);
            
    		// Sends the smaller of the two array entries. For example, {324, 80} gives 80. If the
    		// size lookup failed, the {0, 0} default gives 0.
    		int notchHeight = notchSize[1] < notchSize[0] ? notchSize[1] : notchSize[0];
    		UnityPlayer.UnitySendMessage("GameManager", "ScreenAdaptation",notchHeight+"");
            
        } else {
            MainActivity.Log("不是刘海屏幕！");
        }
	}
    
    /**
     * Loads the vendor utility class through the context's class loader and calls its no-argument
     * static method by reflection. The class object is passed as the receiver, which is ignored
     * for static methods. Any result whose text equals "true" in any case counts as a notch.
     * Because the return sits in finally, every exception path ends with false.
     */
    private static boolean hasNotchInScreen_huawei(Context curContext){
    	boolean ret = false;
    	try {
    		Class HwNotchSizeUtil = curContext.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
    		Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
    		Object obj = get.invoke(HwNotchSizeUtil);
    		
    		MainActivity.Log("000:"+obj.toString());
    		
    		if(obj!=null)ret = obj.toString().toUpperCase().equals("TRUE");
    		
    		MainActivity.Log("000:"+ret);
    	} catch (ClassNotFoundException e) {
    		MainActivity.Log("error hasNotchInScreen ClassNotFoundException");
    	} catch (NoSuchMethodException e) {
    		MainActivity.Log("error hasNotchInScreen NoSuchMethodException");
    	} catch (Exception e) {
    		MainActivity.Log("error hasNotchInScreen Exception:" + e.getMessage());
    	} finally {
    		return ret;
    	}
    }

    /**
     * Starts from {0, 0} so that callers can always index [0] and [1]. A missing class, a missing
     * method or a failed call leaves that default, because finally returns ret.
     */
    private static int[] getNotchSize_huawei(Context curContext) {
    	int[] ret = new int[]{0, 0};
    	try {
    		Class HwNotchSizeUtil = curContext.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
    		Method get = HwNotchSizeUtil.getMethod("getNotchSize");
    		ret = (int[]) get.invoke(HwNotchSizeUtil);
    	} catch (ClassNotFoundException e) {
    		MainActivity.Log("error getNotchSize ClassNotFoundException");
    	} catch (NoSuchMethodException e) {
    		MainActivity.Log("error getNotchSize NoSuchMethodException");
    	} catch (Exception e) {
    		MainActivity.Log("error getNotchSize Exception:" + e.getMessage());
    	} finally {
    		return ret;
    	}
    }
    
    
    
    
    /**
     * 小米
     */
    private static void xiaomiScreenAdaptation(Context curContext) {
    	// Despite its name, hasNotchInScreen_Xiaomi returns a pixel height, not a flag. Only a
    	// positive height is forwarded, so a result of 0 sends no message.
    	int notchHeight = hasNotchInScreen_Xiaomi(curContext);
    	if(notchHeight > 0){
    		MainActivity.Log("xiaomiScreenAdaptation:"+ notchHeight);
    		if(notchHeight > 0)UnityPlayer.UnitySendMessage("GameManager", "ScreenAdaptation",notchHeight+"");
    	}else{
    		MainActivity.Log("222222222");
    	}

    }
    
    /*
     * 获取小米需要适配的顶部高度
     * @param context
     * @return 适配高度，无需适配时为0。
     *
     */
    private static int hasNotchInScreen_Xiaomi(Context curContext) {
    	// First reads the "ro.miui.notch" system property by reflection on
    	// SystemProperties.getInt(String, int). Only the value 1 enables the notch measurement.
    	// The height is the larger of the status bar height and the system "notch_height"
    	// dimension. The rounded-corner check is applied whatever the property says. Reflection
    	// failures are printed and leave the height at 0.
    	int result = 0;
        int notchHeight = 0;
        try {
            ClassLoader cl = curContext.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = int.class;
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String("ro.miui.notch");
            // The second argument is the default that getInt returns when the property is unset,
            // so an unset property reads as 0, meaning no notch.
            valueArgs[1] = new Integer(0);
            
            Method get = SystemProperties.getMethod("getInt", typeArgs);
            Object obj = get.invoke(SystemProperties, valueArgs);
            
            // getInt normally yields a boxed Integer. A String result is also accepted, and only
            // "1" is taken as true there. Any other type leaves result at 0.
            if (obj instanceof Integer){
            	result = (Integer) obj;
            	MainActivity.Log("Integer xiaom notch:" + obj);
            }else if (obj instanceof String){
            	String tmp = obj.toString();
            	result = "1".equals(tmp) ? 1 : 0;
            	MainActivity.Log("String xiaom notch:" + obj);
            }else{
            	MainActivity.Log(obj.getClass() + " other xiaom notch:" + obj);
            }
            
            int resourceId = 0;
            // Only exactly 1 enables this block, so larger values are ignored and leave the notch
            // height at 0.
            if(result == 1){
                resourceId = curContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    notchHeight = curContext.getResources().getDimensionPixelSize(resourceId);
                }
                int resourceNoId = curContext.getResources().getIdentifier("notch_height", "dimen", "android");
                if (resourceNoId > 0) {
                	int notchH = curContext.getResources().getDimensionPixelSize(resourceNoId);
                    // Keeps the larger value. For example, a status bar of 80 and a notch_height
                    // of 89 give 89.
                    notchHeight = notchHeight > notchH?notchHeight:notchH;
                }
            }
            // Runs even when no notch was reported, so a device with rounded corners alone can
            // still return a positive height and trigger a message.
            int resourceRCId = curContext.getResources().getIdentifier("rounded_corner_radius_top", "dimen", "android");
            if (resourceRCId > 0) {
            	int cornerH = curContext.getResources().getDimensionPixelSize(resourceRCId);
                //圆角半径按85%计算
                cornerH = cornerH * 85 / 100;
                notchHeight = notchHeight > cornerH?notchHeight:cornerH;
            }
            
            MainActivity.Log("xiaomiScreenAdaptation:"+ result);
            MainActivity.Log("Xiaomi  status_bar_height=:"+ resourceId +" rounded_corner_radius_top=" + resourceRCId);
            
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return notchHeight;
    }
    
    
    /**
     * Oppo
     */
    /**
    * 判断OPPO是否需要适配刘海屏，需要时发送适配高度
    */
    private static void oppoScreenAdaptation(Context curContext) {
        // Detection uses a package-manager system feature flag. When the flag is present, the
        // fixed string "80" is sent regardless of the actual screen.
        if (curContext.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
        	MainActivity.Log("oppoScreenAdaptation true");
        	UnityPlayer.UnitySendMessage("GameManager", "ScreenAdaptation","80");
        }else {
        	MainActivity.Log("oppoScreenAdaptation false");
        }
    }

    
    
    /**
     * vivo
     */
    private static void vivoScreenAdaptation(Context curContext) {
        boolean isExist = hasNotchInScreen_Vivo(curContext);

        if (isExist) {
        	// Scales the status bar height by 24/32 with integer division. For example, 96 gives
        	// 2304 / 32 = 72, and 100 gives 2400 / 32 = 75.
        	int statusBarHeight = getStatusBarHeight(curContext) * 24 / 32;
        	MainActivity.Log("vivoScreenAdaptation true : " + statusBarHeight);
        	UnityPlayer.UnitySendMessage("GameManager", "ScreenAdaptation",Integer.toString(statusBarHeight));
        }else {
            MainActivity.Log("vivoScreenAdaptation false");
        }
    }
    /**
     * Flag values are passed one at a time to the feature query in hasNotchInScreen_Vivo. The
     * trailing comments name what each flag asks about.
     */
    private static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;//是否有刘海
    private static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;//是否有圆角

    /*
     * 判断是否有刘海屏
     * @param context
     * @return 是否有刘海屏。
     *
     */
    private static boolean hasNotchInScreen_Vivo(Context curContext) {
        // ret is never set inside the try block, so the result is simply hasNotch OR hasRounded.
        // Any exception keeps whichever flags were already set before it, since finally still
        // returns.
        boolean ret = false;
        boolean hasNotch = false;
        boolean hasRounded = false;

        try {
            ClassLoader cl = curContext.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            //参数类型
            Class[] typeArgs = new Class[1];
            typeArgs[0] =  int.class;

            //参数
            Object[] valueArgs = new Object[1];
            // The flag is boxed because Method.invoke takes an Object array. The Class array above
            // declares the primitive int parameter so that getMethod finds the int overload.
            valueArgs[0] = new Integer(NOTCH_IN_SCREEN_VOIO);

            Method get = FtFeature.getMethod("isFeatureSupport", typeArgs);
            
            Object obj = get.invoke(FtFeature, valueArgs);
            
            MainActivity.Log("vivo 是否有凹槽:" + obj.toString());
            
            if(obj!=null){
            	hasNotch = obj.toString().toUpperCase().equals("TRUE");
            }else{
            	hasNotch =false;
            	MainActivity.Log("vivo 是否有凹槽:obj is null!");
            }
            
            
            // Reuses the same Method and argument array for the second query, replacing only the
            // flag value.
            valueArgs[0] = new Integer(ROUNDED_IN_SCREEN_VOIO);
            obj = get.invoke(FtFeature, valueArgs);
            
            MainActivity.Log("vivo 是否有圆角:" + obj.toString());
            
            if(obj!=null){
            	hasRounded = obj.toString().toUpperCase().equals("TRUE");
            }else{
            	MainActivity.Log("vivo 是否有圆角:obj is null!");
            }

        } catch (ClassNotFoundException e) {
            MainActivity.Log("hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            MainActivity.Log("hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            MainActivity.Log("hasNotchInScreen Exception");
        } finally {
            return hasNotch||hasRounded ? true:ret;
        }
    }
    
    

    
    /**
     * OnePlus
     */
    private static void onePlusScreenAdaptation(Context curContext) {
        boolean isExist = hasNotchInScreen_OnePlus(curContext);
        if (isExist) {
        	// Sends the full status bar height, unlike the scaled value used for the VIVO branch.
        	int statusBarHeight = getStatusBarHeight(curContext);
        	MainActivity.Log("onePlusScreenAdaptation true : " + statusBarHeight);
        	UnityPlayer.UnitySendMessage("GameManager", "ScreenAdaptation",Integer.toString(statusBarHeight));
        }else {
            MainActivity.Log("onePlusScreenAdaptation false");
        }

    }

    /*
     * 判断是否有刘海屏
     * @param context
     * @return 是否有刘海屏。
     *
     */
    public static boolean hasNotchInScreen_OnePlus(Context curContext) {
    	// Detection relies only on a fixed list of model substrings. Matching is case-sensitive,
    	// so the model must contain these exact upper-case strings.
    	String phoneModel = android.os.Build.MODEL;
    	MainActivity.Log("OnePlus Model:" + phoneModel);
    	//按型号判断是否为刘海屏机型
		if (phoneModel.contains("ONEPLUS A6000") ||
				phoneModel.contains("ONEPLUS A6010") ||
				phoneModel.contains("GM1900") ||
				phoneModel.contains("HD1910")
			) {
			return true;
		}
		
		return false;

    }
    
    /**
     * Lenovo
     */
    private static void lenovoPlusScreenAdaptation(Context curContext) {
        boolean isExist = hasNotchInScreen_Lenovo(curContext);
        if (isExist) {
        	int notchHeight = 0;
        	// Reads an integer resource, not a dimension, so the configured number is sent as it
        	// is, with no density conversion. If the resource is absent, the value sent is 0.
        	int resourceNoId = curContext.getResources().getIdentifier("notch_h", "integer", "android");
            if (resourceNoId > 0) {
                notchHeight = curContext.getResources().getInteger(resourceNoId);
            }
        	
        	MainActivity.Log("lenovScreenAdaptation true : " + notchHeight);
        	UnityPlayer.UnitySendMessage("GameManager", "ScreenAdaptation",Integer.toString(notchHeight));
        }else {
            MainActivity.Log("lenovScreenAdaptation false");
        }

    }

    /*
     * 判断是否有刘海屏
     * @param context
     * @return 是否有刘海屏。
     *
     */
    public static boolean hasNotchInScreen_Lenovo(Context curContext) {
    	boolean ret = false;
    	// A resource id of 0 means the system has no such bool, and the method then returns false.
    	int resourceId = curContext.getResources().getIdentifier("config_screen_has_notch","bool", "android");
        if (resourceId > 0) {
			ret = curContext.getResources().getBoolean(resourceId);
		}
		
		return ret;

    }
    
    
    /**
     * Meizu
     */
    private static void meizuPlusScreenAdaptation(Context curContext) {
        boolean isExist = hasNotchInScreen_Meizu(curContext);
        if (isExist) {
        	int notchHeight = 0;
        	// The height comes from the system "fringe_height" dimension in pixels. It is 0 when
        	// the resource does not exist, and 0 is still sent.
        	int resourceNoId = curContext.getResources().getIdentifier("fringe_height", "dimen", "android");
            if (resourceNoId > 0) {
                notchHeight = curContext.getResources().getDimensionPixelSize(resourceNoId);
            }
        	
        	MainActivity.Log("meizuScreenAdaptation true" + notchHeight);
        	UnityPlayer.UnitySendMessage("GameManager", "ScreenAdaptation",Integer.toString(notchHeight));
        }else {
            MainActivity.Log("meizuScreenAdaptation false");
        }
    }

    /*
     * 判断是否有刘海屏
     * @param context
     * @return 是否有刘海屏。
     *
     */
    public static boolean hasNotchInScreen_Meizu(Context curContext) {
        boolean isSupportNotch = false;
        try {
            // Reads a static Boolean field, so get(null) is used with no instance. Any failure,
            // including a missing class, a missing field or a cast problem, is logged and counts
            // as no notch.
            Class FlymeFeature = Class.forName("flyme.config.FlymeFeature");
            Field field = FlymeFeature.getDeclaredField("IS_FRINGE_DEVICE");
            isSupportNotch = (Boolean)field.get(null);
        } catch (Exception e) {
            MainActivity.Log("isSupportNotch:\n" + e.toString());
        }
        return isSupportNotch;

    }
    
    

    
    /**
     * Nubia
     */
    private static void nubiaPlusScreenAdaptation(Context curContext) {
        boolean isExist = hasNotchInScreen_Nubia(curContext);
        if (isExist) {
        	// Sends the status bar height as the notch height whenever the model matches.
        	UnityPlayer.UnitySendMessage("GameManager", "ScreenAdaptation",Integer.toString(getStatusBarHeight(curContext)));
        }else {
            MainActivity.Log("lenovScreenAdaptation false");
        }

    }

    /*
     * 判断是否有刘海屏
     * @param context
     * @return 是否有刘海屏。
     *
     */
    public static boolean hasNotchInScreen_Nubia(Context curContext) {
		String phoneModel = android.os.Build.MODEL;
		MainActivity.Log("Nubia Model:"+phoneModel);
		//按型号判断是否为刘海屏机型
		if (phoneModel.contains("NX606J")) {
			return true;
		}
		
		return false;


    }
    
    
    /**
     * Samsung
     */
    private static void samsungPlusScreenAdaptation(Context curContext) {
        boolean isExist = hasNotchInScreen_Samsung(curContext);
        if (isExist) {
        	// Uses the larger of the left and right safe insets rather than the top inset. For
        	// example, left 0 and right 110 give 110. Both insets are read from MainActivity's
        	// current view, not from curContext.
        	int w = getSafeInsetLeft(curContext);
        	int rw = getSafeInsetRight(curContext);
        	int maxw = (w>rw)?w:rw;
        	MainActivity.Log("samsungScreenAdaptation true " + maxw);
        	UnityPlayer.UnitySendMessage("GameManager", "ScreenAdaptation",Integer.toString(maxw));
        }else {
            MainActivity.Log("samsungScreenAdaptation false");
        }
    }
    public static boolean hasNotchInScreen_Samsung(Context curContext) {
        boolean ret = false;
        try{
        	Resources res = curContext.getResources();
            // A cutout counts as present when the system string resource exists and is non-empty.
            // A missing resource gives a null spec, and the result is false.
            int resId = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            MainActivity.Log("samsungScreenAdaptation resId " + resId);
            String spec = resId > 0 ? res.getString(resId) : null;
            MainActivity.Log("samsungScreenAdaptation spec " + spec);
            ret = spec != null && !TextUtils.isEmpty(spec);
        }catch (Exception e){
            MainActivity.Log("getFeature Exception");
            return false;
        }
        return ret;
    }

    
    /**
     * 获取状态栏高度
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // Returns 0 when the platform defines no "status_bar_height" dimension. The vendor
        // routines that call this then send "0".
        int result = 0;
        final String STATUS_BAR_DEF_PACKAGE = "android";
        final String STATUS_BAR_DIMEN = "status_bar_height";
        final String INTEGER_DIMEN = "dimen";
        
        int resourceId = context.getResources().getIdentifier(STATUS_BAR_DIMEN, INTEGER_DIMEN, STATUS_BAR_DEF_PACKAGE);
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }
    
    
    /**
     * Returns the view's DisplayCutout as a plain Object so that this class holds no compile-time
     * reference to that type. The method is looked up by reflection on WindowInsets. On releases
     * where that method does not exist, the lookup throws, the exception is caught, and null
     * results. getRootWindowInsets also yields null when the view is not attached, which gives
     * null here too.
     */
    @SuppressLint("NewApi")
    private static Object getDisplayCutout(View view) {
        if(view != null){
        	MainActivity.Log("Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        		try {
        			WindowInsets wi = null;
        			wi = view.getRootWindowInsets();
                    if (wi != null) {
                    	// Returns the cutout object directly. It can itself be null when the
                    	// display has no cutout, and then the safe-inset getters below return 0.
                    	return wi.getClass().getDeclaredMethod("getDisplayCutout").invoke(wi);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        MainActivity.Log("getDisplayCutout is null.");
        return null;
    }

    /**
     * 获取安全区域距离屏幕左边的距离
     *
     * @param context UnityContext
     */

    public static int getSafeInsetLeft(Context context) {
        // The context argument is not consulted. The view always comes from MainActivity's
        // instance, so that activity must exist and have a view before this is called.
        try {
            //通过反射调用 DisplayCutout 的方法
            Object displayCutout = getDisplayCutout(MainActivity.getInstance().getView());
            if (displayCutout != null) {
                Method getSafeInsetLeftMethod = displayCutout.getClass().getDeclaredMethod("getSafeInsetLeft");
                // The reflective result is unboxed from Integer. Any failure here, or a null
                // cutout, falls through to 0.
                return (Integer) getSafeInsetLeftMethod.invoke(displayCutout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取安全区域距离屏幕右边的距离
     *
     * @param context UnityContext
     */

    public static int getSafeInsetRight(Context context) {
        try {
            // Same lookup as getSafeInsetLeft, but it asks the cutout for its right-side inset.
            // Any failure gives 0.
            Object displayCutout = getDisplayCutout(MainActivity.getInstance().getView());
            if (displayCutout != null) {
                Method getSafeInsetRightMethod = displayCutout.getClass().getDeclaredMethod("getSafeInsetRight");
                return (Integer) getSafeInsetRightMethod.invoke(displayCutout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取安全区域距离屏幕顶部的距离
     *
     * @param context UnityContext
     */
    public static int getSafeInsetTop(Context context) {
        try {
            // Same pattern for the top inset. It returns 0 whenever there is no view insets or
            // cutout object, or when reflection fails.
            Object displayCutout = getDisplayCutout(MainActivity.getInstance().getView());
            if (displayCutout != null) {
                Method getSafeInsetTopMethod = displayCutout.getClass().getDeclaredMethod("getSafeInsetTop");
                return (Integer) getSafeInsetTopMethod.invoke(displayCutout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取安全区域距离屏幕底部的距离
     *
     * @param context UnityContext
     */
    public static int getSafeInsetBottom(Context context) {
        try {
            // Same pattern for the bottom inset, falling back to 0 on a null cutout or any
            // exception.
            Object displayCutout = getDisplayCutout(MainActivity.getInstance().getView());
            if (displayCutout != null) {
                Method getSafeInsetBottomMethod = displayCutout.getClass().getDeclaredMethod("getSafeInsetBottom");
                return (Integer) getSafeInsetBottomMethod.invoke(displayCutout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
