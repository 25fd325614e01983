/*
 * Produces a device id as the MD5 of the IMEI, the MAC address and a fixed salt. On older Android
 * versions it also keeps the id in a file in a hidden folder on external storage, so the same
 * value is read back later. getKeyId picks the approach by SDK level. Below M it reads the file or
 * creates it. From M up to Q it does so only when CommonUtil.CanReadWriteSDcard is set. From Q on
 * it always recomputes. The file name comes from the manufacturer, and the MAC and IMEI files add
 * "_Mac" and "_Imei" suffixes.
 */
package com.dalralor.sdk.framework.model;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.dalralor.sdk.framework.utils.CommonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 设备ID 的获取
 */
public class DeviceIdTool {

	private Context mContext;
	
	/**
	 * 本地设备统一的文件夹
	 */
	private final String keyDir = ".system_security_ifg";
	
	/**
	 * 生成设备ID时使用的盐
	 */
	private final String devMd5Key = "DEVICE_ID_SALT_PLACEHOLDER";

	public DeviceIdTool(Context context) {
		this.mContext = context;
	}


	/**
	 * 获取设备ID，部分系统版本会读取或保存本地文件
	 */
	public String getKeyId(){
		String keyId = "";

		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
			
			// A stored id is used before a fresh hash, so the returned value stays the same even
			// if the IMEI or MAC later reads differently.
			keyId = getLocalDevice();
				
				if(TextUtils.isEmpty(keyId)){
					keyId = getDeviceID();
					//这里就是 6.0以下的 系统  ，没获取到的，自己生成的，要存储起来
					setLocalDevice(keyId);
					
				}
				
			
			
		}else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && Build.VERSION.SDK_INT<Build.VERSION_CODES.Q){
			
			
			// From M up to Q the file is used only when external storage access is flagged.
			// Otherwise the id is recomputed on each call and never saved.
			boolean isHasPermission = CommonUtil.CanReadWriteSDcard;
			if(isHasPermission){
				
				keyId = getLocalDevice();
				if(TextUtils.isEmpty(keyId)){
					
					keyId = getDeviceID();
					
				setLocalDevice(keyId);
				}	
					
			}else{
				
				keyId = getDeviceID();
				
			}
			
		}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
			// From Q on, nothing is read from or written to storage. The value depends only on
			// what CommonUtil returns for the IMEI and MAC at that moment.
			keyId = getDeviceID();
		}
		
		
		return keyId;

	}

	/**
	 * 生成唯一 标示
	 */
	public String getDeviceID(){
		String imei = CommonUtil.getPhoneIMEI(mContext);
		String mac = CommonUtil.getMacAddress(mContext);
		// The strings are joined with no separator before hashing, so one IMEI and MAC pair with
		// this salt always gives the same id.
		String deviceInfo = CommonUtil.Md5(imei + mac + devMd5Key);
		
		return deviceInfo;

	}

	public String getLocalDevice(){
		
		return getLocalData(getDeviceFileName());
	}
	
	public void setLocalDevice(String data){
		
		setLocalData(getDeviceFileName(), data);
	}
	
	public String getLocalMac(){
		
		return getLocalData(getDeviceMacFileName());
	}
	
	public void setLocalMac(String data){
		
		setLocalData(getDeviceMacFileName(), data);
	}
	
	public String getLocalImei(){
		
		return getLocalData(getDeviceImeiFileName());
	}
	
	public void setLocalImei(String data){
		
		setLocalData(getDeviceImeiFileName(), data);
	}
	
	private String getDeviceFileName(){
		
		// The manufacturer name serves as the base file name, with "Device" used when it is empty.
		String deviceInfo = CommonUtil.getManufacturer();
		if(TextUtils.isEmpty(deviceInfo)){
			deviceInfo="Device";
		}
		
		return deviceInfo;
		
	}
	
	private String getDeviceMacFileName(){
		
		return getDeviceFileName()+"_Mac";
	}
	
	private String getDeviceImeiFileName(){
		
		return getDeviceFileName()+"_Imei";
	}

	/**
	 * 从文件内容读取数据
	 */
	public String getLocalData(String deviceFileName){
		// Returns null when storage is not mounted, when the file cannot be read, or when it is
		// empty. Lines are joined without their line breaks.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			File dataFile = getFile(deviceFileName);
			BufferedReader reader = null;
			String json = "";
			try {
				reader = new BufferedReader(new FileReader(dataFile));  
				String tempString = null;
				int line = 1;  
				while ((tempString = reader.readLine()) != null) {
					json += tempString;
					line++;
				}
				reader.close();
			}catch (Exception e) {
				e.printStackTrace();  
			} finally {
				if (reader != null) {  
					try {
						reader.close();
					} catch (Exception e) {
					}
				}
			}
			if (json.equals("")) {   
				return null;  
			} else {  
				return json;  
			}
		}
		return null;  

	}

	/**
	 * 将数据写入到文件中
	 */
	public void setLocalData(String deviceFileName,String data){
		// Overwrites the file, since append is false. It does nothing when storage is not mounted,
		// and I/O errors are only printed.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				File dataFile = getFile(deviceFileName);
				FileWriter fileWriter = new FileWriter(dataFile.getAbsolutePath(), false);
				fileWriter.write(data);
				fileWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	
	private File getFile(String deviceFileName){
		// A missing file is created empty, so the first read returns null. An empty name or a
		// creation error returns a File with an empty path, which the later open then fails on.
		if(!TextUtils.isEmpty(deviceFileName)){
			try{
				String fileName = getDeviceDir()+deviceFileName;
				File file = new File(fileName);
				if (!file.exists()) {
					file.createNewFile();
				}
				
				return file;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return new File("");
	}

	/**
	 * 获得SD卡路径地址
	 */
	private String getSDPath() {
		File etxPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);
		// 获取SD卡根目录
		try {
			if (!etxPath.exists() || etxPath.isDirectory()) {
				etxPath.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return etxPath.getAbsolutePath();
	}

	private String getDeviceDir(){

		// Creates the hidden folder directly under the storage root. The path is returned with a
		// trailing separator so a file name can be appended.
		File file = new File(getSDPath()+File.separator+keyDir);
		if(!file.exists()){
			file.mkdir();
		}

		return getSDPath()+File.separator+keyDir+File.separator;
	}

	private static int checkSelfPermission(String readPhoneState) {
		return 1;
	}

}
