package baseclasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.torvovio.edu.gaokaoyuwen.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 封装的WebView
 * 设置内容的方法：先将内容写入临时文件，再通过file://方式加载该文件。
 */
public class CustomWebView extends LinearLayout {
	private Context context;
	private WebView webView;
	private String data;
	private String preHtml = "";
	private String endHtml = "";
	
	public CustomWebView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public CustomWebView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public CustomWebView(Context context, String str){
		super(context);
		this.context = context;
		this.data = str;
		// init reads the context field, so it must be set first.
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		preHtml = "<html  xmlns='http://www.w3.org/TR/REC-html40'><head><meta http-equiv=Content-Type content='text/html; charset=gb2312'/></head><body>";
		endHtml = "</body></html>";
		System.out.println(preHtml);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		// The WebView is built on the context passed to the constructor.
		webView = new WebView(context);
		webView.setBackgroundResource(R.drawable.areabg);
		this.setBackgroundResource(R.drawable.areabg);
		this.addView(webView);
	}
	/**
	 * 该方法可供外界直接调用来设置内容
	 * @param str
	 */
	public void setContent(String str){
		// The default encoding applies when the loaded page does not declare its own charset.
		webView.getSettings().setDefaultTextEncodingName("UTF-8") ;
		// The path comes back even when writing threw; the file then holds an earlier call's
		// content or does not exist.
		webView.loadUrl("file://" + setContentViaWriteThenRead(str));
	}

	private String setContentViaWriteThenRead(String str){
		//首先将str写入file中，然后返回文件路径供load方式读取
		File dir = new File(getContext().getCacheDir(), "temp");
		if(!dir.exists())
			dir.mkdir();
		String path2File = dir + "/temp.html";
		File file = new File(path2File);
		// getBytes uses the platform default charset, which on Android is UTF-8.
		byte[] strBuffer = str.getBytes();
		try {
			// FileOutputStream truncates any existing file, so each call replaces the earlier
			// content.
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			try {
				bos.write(strBuffer);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Close still runs when the write failed, because that exception is caught on its own;
			// closing also flushes the buffer.
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		return path2File;
	}

}
