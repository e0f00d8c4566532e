/*
 * Keeps shop settings as UTF-8 key-value pairs in shopInfo.properties under the app root
 * directory, through one eagerly created shared instance. The constructor makes sure the file
 * exists. getProperty and setProperty both reload the file into the same Properties table on every
 * call, and setProperty then rewrites the whole file.
 */
package app.util5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class ShopInfoConfig {

	public Properties properties = new Properties();

	public File propertiesFile;

	public static ShopInfoConfig INSTANCE = new ShopInfoConfig();

	/** 构造方法 */
	public ShopInfoConfig(){
		try{
			propertiesFile = new File(PathUtils.getRootDir(), "shopInfo.properties");
			if(!propertiesFile.exists()){
				propertiesFile.createNewFile();
			}
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	/** 获得该类的唯一实例 */
	public static ShopInfoConfig getInstance(){
		return INSTANCE;
	}

	/** 根据key读取properties的一个值 */
	public String getProperty(String key){
		// An empty string is returned both when the key is absent and when reading fails.
		String value = "";
		InputStreamReader inputStreamReader = null;
		FileInputStream inputStream = null;
		try{
			inputStream = new FileInputStream(propertiesFile);
			inputStreamReader = new InputStreamReader(inputStream, "utf-8");
			// load adds to the table already held, so keys read by earlier calls stay in memory
			// even if the file no longer has them.
			properties.load(inputStreamReader);
			if(properties.getProperty(key) != null){
				value = properties.getProperty(key);
			}
		}catch(IOException e){
			e.printStackTrace();
		}catch(IllegalArgumentException e){
			// Properties.load throws this on a malformed Unicode escape. The file is then deleted,
			// after which reads return "" and the next setProperty writes a new file.
			propertiesFile.delete();
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(inputStreamReader != null){
					inputStreamReader.close();
				}
				if(inputStream != null){
					inputStream.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return value;
	}

	/** 设置properties一个键值对 */
	public void setProperty(String key, String value){
		try{
			if(propertiesFile.exists()){
				properties.load(new InputStreamReader(new FileInputStream(propertiesFile), "utf-8"));
			}
			OutputStreamWriter outputStream = new OutputStreamWriter(new FileOutputStream(propertiesFile), "utf-8");
			properties.setProperty(key, value);
			// store writes every key in the table and uses the new value as the file's header
			// comment.
			properties.store(outputStream, value);
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IllegalArgumentException e){
			propertiesFile.delete();
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
