/*
 * Fetches a URL and writes its body to a local path, returning true only after the whole stream is
 * copied and both streams are closed; any exception makes it return false.
 */
package co.jaldera.unlock.ld624761.ad.push.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Description:文件远程下载小工具
 */
public final class FileDownloader {

	public static boolean download(String urlString,String destination){
		boolean succ = false;
		try {
			URL url = new URL(urlString);
			URLConnection con = url.openConnection();
			File file = new File(destination);
			// Parent folders are created so the file can be made, and an existing file is deleted
			// first so the copy starts empty.
			file.getParentFile().mkdirs();
			if(file.exists()){
				file.delete();
			}
			file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);
			InputStream in = con.getInputStream();
			byte[]b = new byte[1024*100];
			int len = 0;
			while((len=in.read(b))!=-1){
				out.write(b, 0, len);
				out.flush();
			}
			out.close();
			in.close();
			succ = true;
		} catch (Exception e) {
		}
		return succ;
	}
	
}
