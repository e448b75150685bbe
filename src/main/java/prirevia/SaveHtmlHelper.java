/*
 * Saves web pages and their images to a folder on external storage, and lists or deletes what was
 * saved. saveHtmlFile makes the folder and a per-page image folder, then write2SDFromInput streams
 * the page to a file and calls downloadAllImg. That method fetches the page again with Jsoup,
 * collects each img src and streams every image into the image folder. Results go out as
 * MessageCallbackManager messages rather than as return values.
 */
package prirevia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.webkit.WebView;

import com.torvovio.edu.gaokaoyuwen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import utils.MessageCallbackManager;

public class SaveHtmlHelper {
	private String storage;
	private String filepath;
	private static SaveHtmlHelper instance;
	private String packagename;
	private Activity context;
	private String appurl;
	private SaveHtmlHelper(Activity ct){
		context=ct;
		appurl=context.getResources().getString(R.string.appurl);
		packagename=context.getPackageName();
	}

	/**
	 * The first Activity passed in creates the single instance; later arguments are ignored, so
	 * all paths and the app URL come from that first one.
	 */
	public static SaveHtmlHelper getInstance(Activity ct){
		if(instance==null){
			instance=new SaveHtmlHelper(ct);
		}
		return instance;
	}
	
	/**
	 * Only plain files count, so image folders are left out; if the folder is missing, listFiles
	 * returns null, the loop throws, and an empty list comes back.
	 */
	public ArrayList<String> getSavedHtmlList(){
		ArrayList<String> ret=new ArrayList<String>();
		try{
			File f=new File(SaveHtmlHelper.getInstance(context).getSDPath());
			File[] fs=f.listFiles();
			for(File mf:fs){
				if(mf.isFile()){
					ret.add(mf.getName());
				}
			}
		}catch(Exception e){
			Log.i("SaveHtmlHelper", e.toString());
		}
		return ret;
	}
	/**
	 * Removes the page file, then each file in its image folder, then the folder itself, which
	 * File.delete removes only once it is empty.
	 */
	public  void delectFile(String fn){
		try{
			File f=new File(SaveHtmlHelper.getInstance(context).getSDPath()+fn);
			f.delete();
			File ff=new File(SaveHtmlHelper.getInstance(context).getSDPath()+makeImgDirName(fn));
			File[] imgs=ff.listFiles();
			for(int i=0;imgs!=null&&i<imgs.length;i++){
				imgs[i].delete();
			}
			ff.delete();
		}catch(Exception e){
			Log.i("   delect error", e.toString());
		}
	}
	
	public boolean hasSaved(String fname){
		return getSavedHtmlList().contains(fname);
	}
	
	/**
	 * 保存网页到sd卡
	 * @param wbv
	 */
	public void saveHtmlFile(WebView wbv,String resurl,String fname){
		// Without a mounted card there is no path to save to, so the save is reported as failed.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			Bundle b=new Bundle();
			b.putString("toasttext", "file error");
			MessageCallbackManager.getInstance().sendMessage("toast", b);
			return;
		}
		//加载网页到本地
		filepath=getSDPath();
		//先创建目录
		File f=new File(filepath);
		if(!f.exists()){
			f.mkdirs();
		}
		//创建图片目录
		String imgsavepath=SaveHtmlHelper.getInstance(context).getSDPath()+makeImgDirName(fname);
		File f1=new File(imgsavepath);
		if(!f1.exists()){
			f1.mkdir();
		}
		// A name already in the folder is not fetched again; listeners get "filesaved" instead.
		if(!this.hasSaved(fname)){
			try {
				filepath=getSDPath();
				write2SDFromInput(filepath,fname,resurl);
			} catch (Exception e) {
				Log.i("SaveHtmlHelper", e.toString());
						Log.i("save", e.toString());
					Bundle b=new Bundle();
					b.putString("toasttext", "file error");
					MessageCallbackManager.getInstance().sendMessage("toast", b);
			}
		}else{
			MessageCallbackManager.getInstance().sendMessage("filesaved", null);
		}
	}
	private void clearBuffer(byte[] bf){
		for(byte b:bf){
			b=0;
		}
	}
	/**
	 * Handles both the page and each image. The page write ends with downloadAllImg, which calls
	 * back here for every image, so a failed image throws through the page's catch and deletes the
	 * page file as well.
	 */
	@SuppressWarnings("finally")
	private File write2SDFromInput(String path,String fileName,String url){
		File file=null;
		int downLoadFilePosition=0;
		// Local streams, so a nested image download cannot replace the page's streams.
		InputStream is=null;
		FileOutputStream FOS=null;
		try{
			//连接指定的资源
			URL conurl=new URL(url);
			//获取网络输入流
			HttpURLConnection urlConn=(HttpURLConnection) conurl.openConnection();
			
			is=urlConn.getInputStream();
			FOS=new FileOutputStream(path+File.separator+fileName);
			//建立一个缓冲区
			int numread=0;
			// Copies in 1024-byte chunks; read returns -1 only at end of stream, and each write
			// uses numread, so a short last chunk adds no stale bytes.
			byte[] buf=new byte[1024];
			//读内存
			while((numread=is.read(buf))!=-1){
				FOS.write(buf,0,numread);
				downLoadFilePosition+=numread;
			}
			//下载资源目录下图片
			downloadAllImg(url,fileName);
		}
		catch(Exception e){
			Log.i("download", e.toString());
			// A partial file would later count as saved, so it goes, and the caller hears of the
			// failure.
			new File(path+File.separator+fileName).delete();
			throw new RuntimeException(e);
		}
		finally{
			try{
				is.close();
				FOS.close();
			}catch(Exception e){}
		}
		return file;
	}
	/**
	 * 下载rul对应资源中的图片资源
	 * @param url
	 * @param fname
	 */
	private void downloadAllImg(String url, String fname) {
		// Each src is appended to appurl as a raw string, so "img/a.png" is fetched from appurl +
		// "img/a.png" and saved as a.png.
		String  imgsavepath=getSDPath()+makeImgDirName(fname);
		//获取图片url
		ArrayList<String> repicurls=getAllRelativePicUrl(url);
		for(int i=0;i<repicurls.size();i++){
			String picurl=repicurls.get(i);
			String imgfname=getImgFilename(picurl);
			String imgabsurl=appurl+picurl;
			this.write2SDFromInput(imgsavepath, imgfname, imgabsurl);
			
			Bundle b=new Bundle();
			// Sent after each image as i/n, so three images report 0, 0.33 and 0.67.
			b.putFloat("progress", i*1.0f/repicurls.size());
			MessageCallbackManager.getInstance().sendMessage("downloadprogress", b);
		}
	}
	public String getSDPath(){
		File sdDir=null;
		boolean sdCardExist=Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if(sdCardExist){
			sdDir=Environment.getExternalStorageDirectory();
		}
		// The path ends with a slash, so callers append file names directly.
		String path=sdDir.toString()+"/download/"+packagename+"/";
		return path;
	}
		
	/**
	 * 查找指定地址的所有图片
	 * @param url
	 * @return
	 */
	private ArrayList<String> getAllRelativePicUrl(String url){
		ArrayList<String> ret=new ArrayList<String>();
		try{
			// Fetches the page a second time; any failure gives an empty list, so the save goes on
			// without images.
			Document doc=Jsoup.connect(url).get();
			Elements eles=doc.getElementsByTag("img");
			for(int i=0;i<eles.size();i++){
				String imgurl=eles.get(i).attr("src");
				ret.add(imgurl);
			}
		}catch(Exception e){
			
		}
		return ret;
		
	}
	/**
	 * 根据传入的文件名转化为文件夹名，以便进行把图片等本地化
	 * @return
	 */
	private String makeImgDirName(String fname){
		// Swaps the last extension for .files: "a.b.html" gives "a.b.files", and a name without a
		// dot gives null.
		String ret=null;
		int p=fname.lastIndexOf(".");
		if(p!=-1){
			String pre=fname.substring(0, p);
			ret=pre+".files";
		}
		return ret;
	}
	/**
	 * 根据相对url给出文件名称
	 * @param imgrelativeurl
	 * @return
	 */
	private String getImgFilename(String imgrelativeurl){
		String ret="";
		if(imgrelativeurl!=null){
			// Keeps what follows the last slash: "img/x/p.png" gives "p.png", and a src ending in
			// a slash gives an empty name.
			for(int i=0;i<imgrelativeurl.length();i++){
				char c=imgrelativeurl.charAt(i);
				// Only the part after the last "/" is the file name.
				if(c=='/'){
					ret="";
				}
				else{
					ret+=c;
				}
			}
		}
		return ret;
	};
}
