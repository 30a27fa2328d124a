/*
 * Static helpers for the SDK's persistent data: ad and location files under a storage directory,
 * timestamps in the spot_mobwin SharedPreferences, XML ad-list parsing, directory deletion and a
 * network-type code. getStoragePath picks external storage when it is mounted and writable and the
 * app's internal files directory otherwise. The file read and write helpers build their paths from
 * it, so reads and writes made under the same storage state resolve to the same place. Most
 * methods catch exceptions and print them, returning null, a partial list or nothing instead of
 * throwing.
 */
package com.tencent.spotmobwin.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.tencent.spotmobwin.data.AdEntity;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *所有数据的存储在这个类进行处理.
 */
public class SpotStorage {

	/**
	 * This relative directory is appended to the storage root; it starts and ends with a slash,
	 * which the path concatenations rely on.
	 */
	public final static String STORAGE_DIR = "/Tencent/SpotMobWIN/";
	
	public final static String LOCATION_FILE = "location.txt";
	
	private final static String LOG_TAG = "OperateCard:";

	/**
	 * The private constructor leaves the class usable only through its static methods.
	 */
	private SpotStorage() {
	}

	/**
	 * Returns the directory path for storageDir. For example, with external storage at /sdcard it
	 * yields /sdcard/Tencent/SpotMobWIN/.
	 */
	public static String getStoragePath(Context context,String storageDir){
		String _path = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().canWrite()) {
			_path = Environment.getExternalStorageDirectory() + storageDir;
			File storageDirFile = new File(_path);
			if(!storageDirFile.exists()){
				storageDirFile.mkdirs();
				// MOBWIN_FILE_CREATE_TIME is recorded only when this call creates the directory;
				// if mkdirs fails, lastModified returns 0 and that value is stored.
				long createTime = storageDirFile.lastModified();
				SharedPreferences.Editor e = context.getSharedPreferences("spot_mobwin", 0).edit();
				e.putLong("MOBWIN_FILE_CREATE_TIME", createTime);
				e.commit();
				
			}
			// getAbsolutePath drops the trailing slash, so one is appended again.
			_path=storageDirFile.getAbsolutePath();
			if(!_path.endsWith("/")){
				// 以"/"结尾
				_path = _path+"/";
			} 
		} else { // 手机中的存储空间
			// The internal path is not created here; saveAdFile and saveLocationFile create it
			// with mkdirs before writing.
			String filesDir = context.getFilesDir().getAbsolutePath();
			if (filesDir.endsWith("/")) {
				filesDir = filesDir.substring(0, filesDir.length()-2);
			}
			_path = filesDir+storageDir;

		}
		return _path;
	}

	
	
	
//////解析广告卡片Section 
	public static List parseAdList(InputStream is) {
        
        // Returns one AdEntity per ad element anywhere under the root, with its id taken from the
        // id attribute.
        List messages = new ArrayList();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // 禁止解析外部实体
        try {
			// This rejects any DOCTYPE; if the parser does not support the feature, entity
			// reference expansion is turned off instead.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			factory.setExpandEntityReferences(false);
		}
        
    	try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document xmlDoc = builder.parse(is);
			Element root = xmlDoc.getDocumentElement();
			
			NodeList adNodes = root.getElementsByTagName("ad");
			for (int i=0; i < adNodes.getLength(); i++) {
				
				AdEntity entry = new AdEntity();
				
				Element ad = (Element) adNodes.item(i);
				String adId =  ad.getAttribute("id");
				
				// A missing or non-numeric id throws NumberFormatException, which ends the whole
				// parse, though ads read before it stay in the returned list.
				int id = new Integer(adId).intValue();
				entry.setId(id);
				
				NodeList adChildNodes = ad.getChildNodes();
				for (int k=0; k<adChildNodes.getLength(); k++) {
					Node messageNode = adChildNodes.item(k);
					if (messageNode.getNodeType() == Node.ELEMENT_NODE) {
			
						Element adNode = (Element) messageNode;
						
						String nodeName = adNode.getNodeName();
						if ("name".equals(nodeName)) {
						} else if ("age".equals(nodeName)) {
							
						}
					}
				}
				messages.add(entry);
			}
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
        
        return messages;
    }
	
	
	
	
	public static void recordSpotTime(long time,Context context){
		
	}
	
	
	
	/**
	 * 保存最后的插屏广告拉取时间,数据存储在SharedPreferences
	 * @param context
	 */
	public static void saveLastSpotTime(Context context){
	    // Stores the current wall-clock time in milliseconds under LAST_GET_SPOT_TIME, and commit
	    // writes it synchronously.
	    SharedPreferences.Editor e = context.getSharedPreferences("spot_mobwin", 0).edit();
	    e.putLong("LAST_GET_SPOT_TIME", System.currentTimeMillis());
	    e.commit();
	}
	
	
	
	/////保存位置文件
	public static void saveLocationFile(Context context,byte[] msgBytes){
		
		try {

			// Writes to location.txt in the storage directory, replacing any existing file, and
			// closes the stream in finally.
			String dirPath = SpotStorage.getStoragePath(context,SpotStorage.STORAGE_DIR);

			SpotLogger.logVerbose(LOG_TAG, "saveAdBitmap 1:save bitmap:"+dirPath+LOCATION_FILE);

			File path = new File(dirPath);
			try {
				if (!path.exists()) {
					path.mkdirs();
				}
				File file = new File(dirPath, LOCATION_FILE);
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
			
				FileOutputStream fos = new FileOutputStream(file);
				try {
					// A null msgBytes makes write throw, which the inner catch prints, leaving the
					// file created but empty.
					fos.write(msgBytes);
					fos.flush();
				} finally {
					fos.close();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	
	
	
	
	
	//// 删除目录 Section
	public static void deleteDirectory(String dirPath) {
		try {
			// The contents are cleared first because File.delete only removes an empty directory.
			clearDirectory(dirPath);

			String filePath = dirPath.toString();
			java.io.File myFilePath = new java.io.File(filePath);
			myFilePath.delete();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	
	//// 删除广告文件 Section
	public static void deleteAdFile(String fileName,Context context) {
		try {
			
			// fileName is deleted from both the external and the internal SpotMobWIN directory, so
			// it is removed whichever storage it was saved to.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				String filePath = Environment.getExternalStorageDirectory()
						+ "/Tencent/SpotMobWIN/" + fileName;
				java.io.File myFilePath = new java.io.File(filePath);
				if (myFilePath.exists()) {
					myFilePath.delete();
				}
			}
			if(context!=null){

				String filePath = context.getFilesDir().getAbsolutePath() +"/Tencent/SpotMobWIN/" + fileName;
				java.io.File myFilePath = new java.io.File(filePath);
				if (myFilePath.exists()) {
					myFilePath.delete();
				}
				
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 从SharedPreferences获取最后拉取时间
	 * @param context
	 */
	public static long  getLastSpotTime(Context context){
		// Returns 0 when no fetch time has been saved yet.
		return context.getSharedPreferences("spot_mobwin", 0).getLong("LAST_GET_SPOT_TIME", 0);
	}
	
	/**
	 * Deletes the files directly inside path and recurses into each subdirectory; a path that is
	 * missing or is not a directory is left untouched.
	 */
	public static void clearDirectory(String path){
		
		File file = new File(path);
		if (file.exists() && file.isDirectory()) {
			String[] tempList = file.list();
			File temp = null;
			for (int i = 0; i < tempList.length; i++) {
				// The child path is built correctly whether or not path ends with a separator.
				if (path.endsWith(File.separator)) {
					temp = new File(path + tempList[i]);
				} else {
					temp = new File(path + File.separator + tempList[i]);
				}
				if (temp.isFile()) {
					temp.delete();
				}
				if (temp.isDirectory()) {
					clearDirectory(path+"/"+tempList[i]);
					SpotStorage.deleteDirectory(path+"/"+tempList[i]);
				}
			}
		}
	}
	
	
	
	//// 读取卡片广告的文件
	public static byte[] readAdFile(String filename,Context context) {
		// Returns the bytes of filename in the storage directory, or null if the file is absent or
		// cannot be opened.
		byte[] imageData = null;
		try {

			String dirPath = SpotStorage.getStoragePath(context,SpotStorage.STORAGE_DIR);

			filename = dirPath + filename;
			SpotLogger.logVerbose(LOG_TAG, "readAdBitmap 1:read bitmap:"+filename);

			File file = new File(filename);
			if (!file.exists()) {
			} else {
				try {
					DataInputStream dis = new DataInputStream(
							new FileInputStream(file));
					try {
						imageData = new byte[dis.available()];
						dis.read(imageData);
					} finally {
						dis.close();
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					imageData = null;

				} catch (IOException e) {
					e.printStackTrace();

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			imageData = null;
		}
		return imageData;
	}
	
	
	
	/**
	 * 返回当前网络类型
	 */
	public static int getNetworkType(Context context){
		
		// Returned codes are -1 without the ACCESS_NETWORK_STATE permission, -2 with no active
		// network, 1 for Wi-Fi, -3 for a non-Wi-Fi network with no extra info, 2 to 9 for the
		// listed APN names, 0 for any other APN, and -4 if an exception is thrown.
		int netType = -1;
        int permission = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE");
        if (permission == PackageManager.PERMISSION_DENIED)
        {
        	return netType;
        }
        try
        {
        	// "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        	ConnectivityManager cnnm = (ConnectivityManager)context.getSystemService("connectivity");
        	NetworkInfo netInfo = cnnm.getActiveNetworkInfo();
        	if (netInfo == null) {
        		netType = -2;
        		return netType;
        	}
        	
        	int nType = netInfo.getType();
        	if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = 1;
                return netType;
        	}
        	// For mobile networks the extra info holds the APN name, which is compared after
        	// lowercasing; for example, "CMWAP" becomes cmwap and yields 7.
        	String extraName = netInfo.getExtraInfo();
        	if (extraName == null) {
        		netType = -3;
        		return netType;
        	}
            extraName = extraName.toLowerCase();
            
            if (extraName.equals("cmnet")) {
            	netType = 6;
            } else if (extraName.equals("cmwap")) {
            	netType = 7;
            } else if (extraName.equals("3gnet")) {
            	netType = 2;
            } else if (extraName.equals("3gwap")) {
            	netType = 3;
            } else if (extraName.equals("uninet")) {
            	netType = 4;
            } else if (extraName.equals("uniwap")) {
            	netType = 5;
            } else if (extraName.equals("ctnet")) {
            	netType = 8;
            } else if (extraName.equals("ctwap")) {
            	netType = 9;
            } else {
            	netType = 0;
            }
        	
		} catch (Exception e) {
			e.printStackTrace();
			netType = -4;
			
		}
		return netType;
	}
	
	
	
  	/**
  	 * Deletes one file, skipping a missing one and only printing any failure.
  	 */
  	public static void deleteFile(String filePath) {
		try {

			File file = new File(filePath);
			if(file.exists()){
				file.delete();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
  	
  	
  	
	/**
	 * 保存广告卡片文件
	 * @param filename
	 * @param msgBytes
	 */
	public static void saveAdFile(String filename,byte[] msgBytes,Context context){
		
		// Follows the same write path as saveLocationFile, and also records
		// MOBWIN_FILE_CREATE_TIME when this call creates the directory.
		try {

			String dirPath = SpotStorage.getStoragePath(context,SpotStorage.STORAGE_DIR);

			SpotLogger.logVerbose(LOG_TAG, "saveAdBitmap 1:save bitmap:"+dirPath+filename);

			File path = new File(dirPath);
			try {
				if (!path.exists()) {
					path.mkdirs();
					long createTime = path.lastModified();
					SharedPreferences.Editor e = context.getSharedPreferences("spot_mobwin", 0).edit();
					e.putLong("MOBWIN_FILE_CREATE_TIME", createTime);
					e.commit();
				}
				// Only dirPath is created, so a filename containing subdirectories that do not
				// exist makes createNewFile throw, and the inner catch prints it.
				File file = new File(dirPath, filename);
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
			
				FileOutputStream fos = new FileOutputStream(file);
				try {
					fos.write(msgBytes);
					fos.flush();
				} finally {
					fos.close();
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * 读取位置文件
	 * @return
	 */
	public static byte[] readLocationFile(Context context) {
		// Reads location.txt the same way readAdFile reads an ad file, returning null when the
		// file does not exist.
		byte[] imageData = null;
		try {

			String dirPath = SpotStorage.getStoragePath(context,SpotStorage.STORAGE_DIR);
		    String filename = dirPath + LOCATION_FILE;
			SpotLogger.logVerbose(LOG_TAG, "readAdBitmap 1:read bitmap:"+filename);

			File file = new File(filename);
			if (!file.exists()) {
			} else {
				try {
					DataInputStream dis = new DataInputStream(
							new FileInputStream(file));
					try {
						imageData = new byte[dis.available()];
						dis.read(imageData);
					} finally {
						dis.close();
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					imageData = null;

				} catch (IOException e) {
					e.printStackTrace();

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			imageData = null;
		}
		return imageData;
	}

}
