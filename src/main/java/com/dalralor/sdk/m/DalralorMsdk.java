package com.dalralor.sdk.m;

import android.content.Context;

import com.dalralor.sdk.m.controller.MsdkCore;
import com.dalralor.sdk.m.controller.PlatformCore;
import com.dalralor.sdk.m.model.MsdkConfig;
import com.dalralor.sdk.m.platform.QUICKSDK;
import com.dalralor.sdk.m.platform.QuickGamePlatform;

/**
 * 游戏接入入口: 在主线程取得唯一的 MsdkCore, 之后通过它 (MsdkInterface) 调用 SDK 的各项功能.
 */
public class DalralorMsdk {

    private static MsdkCore msdkCore;
    private static PlatformCore platform;
    private static Context appContext;

    /** 唯一的 MsdkCore; 首次须在主线程调用 (MsdkManager 在创建时绑定主线程的 Handler) */
    public static synchronized MsdkCore getInstance(Context context) {
        appContext = context.getApplicationContext();
        if (msdkCore == null) {
            msdkCore = new MsdkCore();
        }
        return msdkCore;
    }

    /**
     * 当前平台, 只创建一次: 扩展配置 (dalralorExtra.ini) 的 sdk 为 1 (默认) 时为自营 SDK QuickGamePlatform,
     * 否则为渠道 SDK QUICKSDK.
     */
    public static synchronized PlatformCore getPlatform() {
        if (platform == null) {
            int sdk = MsdkConfig.initConfig(appContext).getSdk();
            platform = sdk == 1 ? new QuickGamePlatform() : new QUICKSDK();
        }
        return platform;
    }

    /**
     * 移动安全联盟 (MSA) 设备标识 OAID. 这里没有该服务, 所以不保存 OAID, 设备 id 由 DeviceIdTool 生成.
     */
    public static void getMsaDeviceID(Context context) {
    }
}
