/*
 * Shows three list rows from R.array.act_more_lv_item and acts on taps by position. Row 0 sends
 * feedback by email with a device report, row 1 opens this app's store page, and row 2 opens a web
 * page built from a string resource plus the package name. The theme is picked by API level before
 * super.onCreate. The list is then put into the titled layout and stretched so every row is shown.
 */
package prirevia;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import baseclasses.BaseTitledActivity;

import com.torvovio.edu.gaokaoyuwen.R;

public class MoreActivity extends BaseTitledActivity
{
	/** Called when the activity is first created. */
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// setTheme must run before super.onCreate builds any views. API 10 and lower gets
		// Theme_Black, and newer versions get Theme_Holo, which the InlinedApi suppression covers.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
		{
			setTheme(android.R.style.Theme_Black);
		}
		else
		{
			setTheme(android.R.style.Theme_Holo);
		}
		super.onCreate(savedInstanceState);
		ListView listview = new ListView(this);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this.getApplicationContext(), R.array.act_more_lv_item,
				R.layout.simplelistview);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
				// Rows are told apart only by position, so reordering R.array.act_more_lv_item
				// changes which action each row runs.
				if (arg2 == 0)
				{
					Intent i = new Intent(Intent.ACTION_SEND);
					// The message/rfc822 type limits the chooser to apps that handle email.
					i.setType("message/rfc822"); // 设置邮件格式
					i.putExtra(Intent.EXTRA_EMAIL, new String[]
					{ "feedback@mail.example" }); // 接收人
					i.putExtra(Intent.EXTRA_SUBJECT, "用户反馈:"
							+ getString(R.string.app_name)); // 主题
					i.putExtra(Intent.EXTRA_TEXT, getPhoneInfo()); // 内容
					// 弹出对话框
					try
					{
						// The chooser lets the user pick a mail app. When none can handle the
						// intent, ActivityNotFoundException is caught and a toast is shown.
						startActivity(Intent.createChooser(i, "选择邮件APP"));
					} catch (ActivityNotFoundException e)
					{
						Toast.makeText(
								MoreActivity.this,
								MoreActivity.this.getResources()
										.getString(R.string.act_more_nomailact),
								500).show();
					}
				}
				if (arg2 == 1)
				{
					Uri uri = Uri.parse("market://details?id="
							+ getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try
					{
						startActivity(intent);
					} catch (ActivityNotFoundException e)
					{
						Toast.makeText(
								MoreActivity.this,
								MoreActivity.this.getResources().getString(
										R.string.act_more_noact), 500).show();
					}
				}
				if (arg2 == 2)
				{
					// The package name is added as a pkg query parameter to the URL from
					// R.string.moreappurl.
					String url = getString(R.string.moreappurl) + "?pkg="
							+ getPackageName();
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			}
		});
		setcustomLayout(listview);
		reSetLvHeight(listview);
		setListViewSelector(listview);
		setTitle(getResources().getString(R.string.act_more));
	}

	/**
	 * Makes the list exactly as tall as its content. Each row view is measured with unspecified
	 * bounds, and the heights are added up. For three 48px rows and a 1px divider, this gives 144
	 * + 1 × 2 = 146px.
	 */
	private void reSetLvHeight(ListView listview)
	{
		ListAdapter listAdapter = listview.getAdapter();
		if (listAdapter != null)
		{
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++)
			{
				View listItem = listAdapter.getView(i, null, listview);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			// The params are read from the list itself, so it must already have layout params;
			// here it runs after setcustomLayout.
			ViewGroup.LayoutParams params = listview.getLayoutParams();
			// There are count − 1 gaps between rows, so dividers are counted one fewer time than
			// rows.
			params.height = totalHeight
					+ (listview.getDividerHeight() * (listAdapter.getCount() - 1));
			listview.setLayoutParams(params);
		}
	}

	/**
	 * Builds the body text of the feedback email: the build model, SDK level and release, plus the
	 * identifiers and network and SIM values from TelephonyManager. Each value goes on its own
	 * line, and the whole block sits between two dashed lines.
	 */
	private String getPhoneInfo()
	{
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String s = "\nModle = " + android.os.Build.MODEL;
		String s1 = "\nVERSION = " + android.os.Build.VERSION.SDK_INT;
		String s2 = "\nVERSION.RELEASE = " + android.os.Build.VERSION.RELEASE;

		String s3 = "\nDeviceId(IMEI) = " + tm.getDeviceId();
		String s4 = "\nDeviceSoftwareVersion = "
				+ tm.getDeviceSoftwareVersion();
		String s5 = "\nLine1Number = " + tm.getLine1Number();
		String s6 = "\nNetworkCountryIso = " + tm.getNetworkCountryIso();
		String s7 = "\nNetworkOperator = " + tm.getNetworkOperator();
		String s8 = "\nNetworkOperatorName = " + tm.getNetworkOperatorName();
		String s9 = "\nNetworkType = " + tm.getNetworkType();
		String s10 = "\nPhoneType = " + tm.getPhoneType();
		String s11 = "\nSimCountryIso = " + tm.getSimCountryIso();
		String s12 = "\nSimOperator = " + tm.getSimOperator();
		String s13 = "\nSimOperatorName = " + tm.getSimOperatorName();
		String s14 = "\nSimSerialNumber = " + tm.getSimSerialNumber();
		String s15 = "\nSimState = " + tm.getSimState();
		String s16 = "\nSubscriberId(IMSI) = " + tm.getSubscriberId();
		String s17 = "\nVoiceMailNumber = " + tm.getVoiceMailNumber();
		String ret = "";
		ret = ret
				+ "\n-----------------------------"
				+ (s + s1 + s2 + s3 + s4 + s5 + s6 + s7 + s8 + s9 + s10 + s11
						+ s12 + s13 + s14 + s15 + s16 + s17)
				+ ("\n-----------------------------\n");
		return ret;
	}

}
