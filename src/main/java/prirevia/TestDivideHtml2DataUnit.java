/*
 * Test screen that splits a bundled HTML file into fragments with StringFromRes and shows each
 * fragment in its own WebView, stacked in a LinearLayout taken from the activity's layout.
 */
package prirevia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.torvovio.edu.gaokaoyuwen.R;

import java.util.ArrayList;

import utils.StringFromRes;

public class TestDivideHtml2DataUnit extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.act_test_dividehtml2dataunit);
		 LinearLayout container=(LinearLayout) findViewById(R.id.act_testdivide___parent);
		 String oristr=StringFromRes.getStringFromRes(this, "maindata2.html");
		 System.out.println(oristr);
		 ArrayList<String>  strs=StringFromRes.getStringArrayViaJsoup(oristr);
		 for(int i=0;i<strs.size();i++){
			 addChildWebView(container, strs.get(i));
		 }
		 // Needs at least one fragment; with none, get(0) throws.
		 System.out.println(strs.get(0));
	}
	private class  CustomWebView extends LinearLayout{
		private Context _context;
		private String _data;
		/**
		 * Leaves _data null and skips init, so a view built this way holds no WebView.
		 */
		public CustomWebView(Context context) {
			super(context);
		}
		public CustomWebView(Context context,String data) {
			super(context);
			this._context=context;
			this._data=data;
			this.init();
		}
		private void init() {
			this.setGravity(Gravity.CENTER_HORIZONTAL);
			WebView webview=new WebView(_context);
			// A null base URL makes the fragment load with about:blank as its base.
			webview.loadDataWithBaseURL(null, _data, "text/html", "utf-8", null);
			this.addView(webview);
		}
		
	}
	public  int addChildWebView(ViewGroup parent,String strData){
		CustomWebView  view=new CustomWebView(this,strData);
		parent.addView(view);
		// Returns the count after adding, so on a container that starts empty the third call
		// returns 3.
		return parent.getChildCount();
	}
	public String getOriHtmlStr(String fname){
		
		String oristr=StringFromRes.getStringFromRes(this, fname);
		return oristr;
	}
}
