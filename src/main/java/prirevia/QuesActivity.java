/*
 * Shows quiz questions one at a time from a data bundle and lets the user navigate, answer, view
 * answers, and keep notes and marks. The bundle comes from a static tag set before launch or from
 * the queslistitemtag intent extra. onCreate builds the views, then a background task creates the
 * WebViewDatas. Its onPostExecute creates the web view, loads the note, shows the start question
 * and builds the toolbar with its three popups. Notes, marks and wrong answers are each stored
 * under a key made from the bundle tag and the current question index.
 */
package prirevia;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import baseclasses.BaseDialog;
import baseclasses.BaseImageBtn;
import baseclasses.BaseTitledActivity;
import baseclasses.CustomPopupWindowCustomView;
import baseclasses.CustomPopupWindowListView;
import baseclasses.CustomWebView;
import baseclasses.MyToast;

import com.torvovio.edu.gaokaoyuwen.R;

//问题区域//
public class QuesActivity extends BaseTitledActivity implements View.OnClickListener
{
	private WebViewDatas _webviewdatas;
	private CustomWebView _customwebview;

	/**
	 * Static, so it survives between launches; presetDataBundleTag sets it before starting this
	 * activity.
	 */
	private static int _databundleTag = 0;
	private boolean _ispreviewanwserenable;
	private boolean _istoastenable;
	private LinearLayout webviewContainer;

	public static void presetDataBundleTag(int tag)
	{
		_databundleTag = tag;
	}

	/**
	 * Index of the question shown first after loading; also static and set through
	 * presetDataQuesTag.
	 */
	private static int _dataquesTag = 0;

	public static void presetDataQuesTag(int tag)
	{
		_dataquesTag = tag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();
		// Title is the app name, a space, then the bundle's display name for the current tag.
		String apdtitle = DataBundleNameRelatiedTools.getBundleDataNameByTag(_databundleTag);
		setTitle(getResources().getString(R.string.app_name) + " " + apdtitle);
	}

	private void initViews()
	{
		setcustomLayout(R.layout.act_ques);
		webviewContainer = (LinearLayout) findViewById(R.id.act_ques_webview);

		Intent it = getIntent();
		Bundle b = it.getExtras();
		if (b != null && b.containsKey("queslistitemtag"))
		{
			// Only an intent that carries the key replaces the preset bundle tag.
			_databundleTag = b.getInt("queslistitemtag");
		}

		AsyncTask task = new AsyncTask()
		{

			@Override
			protected Object doInBackground(Object... arg0)
			{
				// Heavy data loading runs off the main thread. The edge listener toasts when
				// navigation passes the first or last question, and respects the toast preference.
				_webviewdatas = WebViewDatas.Create(_databundleTag, QuesActivity.this, new WebViewDatas.OutOfEdgeListener()
				{

					@Override
					public void outofFirst()
					{
						MyToast.maketext(QuesActivity.this.getApplicationContext(), getResources().getString(R.string.act_ques_first), 500).show(_istoastenable);
					}

					@Override
					public void outofEnd()
					{
						MyToast.maketext(QuesActivity.this.getApplicationContext(), getResources().getString(R.string.act_ques_end), 500).show(_istoastenable);
					}
				});
				return null;
			}

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Object result)
			{
				super.onPostExecute(result);
				// The web view is created with question 0; the content is then replaced by the
				// preset question index.
				_customwebview = new CustomWebView(QuesActivity.this, _webviewdatas.getViaIndex(0));
				webviewContainer.addView(_customwebview);
				// Loads the note for whatever index the data currently reports, before the jump to
				// the start question.
				initorLoadNote();
				setWebViewContent(_webviewdatas.getViaIndex(_dataquesTag));
				// The toolbar and its popups exist only after loading, so the buttons that check
				// _popwindowAnwser stay inert until then.
				makeToolBarView();
			}
		};
		task.execute(null, null);

		// These views come from the act_ques layout and are ready immediately, unlike the web view
		// and toolbar.
		View view = getCustomView();
		adcontainer = (LinearLayout) view.findViewById(R.id.act_ques_ad);
		_tv_shownoteState = (TextView) view.findViewById(R.id.act_ques_note_tv_shownonote);
		_tv_Note = (TextView) view.findViewById(R.id.act_ques_note_tv_note);
		_noteManager = new NoteManager(this);

		_errorManager = new ErrorManager(this);

		_btn_anwser_excute = (Button) view.findViewById(R.id.act_ques_anwserarea_btn_excuteans);
		_btn_anwser_view = (Button) view.findViewById(R.id.act_ques_anwserarea_btn_viewans);

		_rgp_anwser = (RadioGroup) view.findViewById(R.id.act_ques_rdgroup);

		_btn_anwser_excute.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The answer popup is made last in onPostExecute, so it marks the questions as
				// loaded.
				if (_popwindowAnwser != null)
					callbackExcuteAnwser();
			}
		});
		_btn_anwser_view.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (_popwindowAnwser != null)
					callbackViewAnwser();
			}
		});

		_editnotedialog = new BaseDialog(this, R.style.selectorDialog);
		_editnotedialog.setCustomTitle(getResources().getString(R.string.dlg_editnote_title));
		_searchdialog = new BaseDialog(this, R.style.selectorDialog);
		_searchdialog.setCustomTitle(getResources().getString(R.string.dlg_search_title));
		_markmanager = new MarkManager(this);

		// Both settings default to true: toasts are shown and the answer may be viewed before
		// submitting.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		_istoastenable = prefs.getBoolean("istoastenable", true);
		_ispreviewanwserenable = prefs.getBoolean("ispreviewanwserenable", true);
	}

	private CustomPopupWindowListView _popwindowTool;
	private CustomPopupWindowListView _popwindowMark;
	private CustomPopupWindowCustomView _popwindowAnwser;
	private BaseImageBtn _btnleft;
	private BaseImageBtn _btnright;
	private BaseImageBtn _btnmark;
	private BaseImageBtn _btntool;
	private BaseImageBtn _btnanwser;
	private BaseDialog _editnotedialog;
	private EditText _edt_dlg_edit;
	private Button _btn_dlg_edit;
	private NoteManager _noteManager;
	private TextView _tv_shownoteState;
	private TextView _tv_Note;
	private Button _btn_anwser_excute;
	private Button _btn_anwser_view;
	private RadioGroup _rgp_anwser;
	/**
	 * Set once the user submits an answer for the current question; reset on every navigation. It
	 * gates answer preview when preview is off.
	 */
	private boolean _iscurrentquesExcuted = false;
	private BaseDialog _searchdialog;
	private EditText _edt_dlg_search;
	private Button _btn_dlg_search;
	private MarkManager _markmanager;
	private LinearLayout adcontainer;

	private void makeToolBarView()
	{
		// The toolbar is added with addContentView, so it floats across the full width at the
		// bottom, over the existing content.
		View toolbar = LayoutInflater.from(this).inflate(R.layout.act_ques_toolbar, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = 0;
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		this.addContentView(toolbar, params);

		_btnleft = (BaseImageBtn) toolbar.findViewById(R.id.act_ques_toolbar_left);
		_btnright = (BaseImageBtn) toolbar.findViewById(R.id.act_ques_toolbar_right);
		_btnmark = (BaseImageBtn) toolbar.findViewById(R.id.act_ques_toolbar_mark);
		_btntool = (BaseImageBtn) toolbar.findViewById(R.id.act_ques_toolbar_tool);
		_btnanwser = (BaseImageBtn) toolbar.findViewById(R.id.act_ques_toolbar_anwser);

		_btnleft.Init(R.drawable.toolbar_left, new BaseImageBtn.DefClickListerner()
		{

			@Override
			public void onClick()
			{
				setWebViewForeHead();
			}

		});
		_btnright.Init(R.drawable.toolbar_right, new BaseImageBtn.DefClickListerner()
		{

			@Override
			public void onClick()
			{
				setWebViewNext();
			}
		});
		_btnmark.Init(R.drawable.toolbar_mark, new BaseImageBtn.DefClickListerner()
		{

			@Override
			public void onClick()
			{
				setShowpopwindowMark();
			}
		});
		_btntool.Init(R.drawable.toolbar_tool, new BaseImageBtn.DefClickListerner()
		{

			@Override
			public void onClick()
			{
				setShowpopwindowTool();
			}
		});
		_btnanwser.Init(R.drawable.toolbar_anwser, new BaseImageBtn.DefClickListerner()
		{

			@Override
			public void onClick()
			{
				setShowpopwindowAnwser();
			}
		});
		// Mark menu: item 0 adds a mark for the current question, item 1 removes it; either choice
		// closes every popup.
		_popwindowMark = new CustomPopupWindowListView(this, _btnmark, getResources().getStringArray(R.array.act_ques_toolbar_mark_popwd_listitem), new int[] { R.drawable.toolbar_mark_mark, R.drawable.toolbar_mark_remove }, new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				if (arg2 == 0)
				{
					addAMark();
				}
				if (arg2 == 1)
				{
					delectMark();
				}
				setDismissAllPopWindow();
			}

		});
		// Tool menu positions: 0 edits a note, 1 searches, 2 opens the store page to rate, 3 sends
		// feedback by email.
		_popwindowTool = new CustomPopupWindowListView(this, _btntool, getResources().getStringArray(R.array.act_ques_toolbar_tool_popwd_listitem), new int[] { R.drawable.toobar_tool_note, R.drawable.toobar_tool_search, R.drawable.toobar_tool_rate, R.drawable.toobar_tool_feedback }, new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (position == 0)
				{
					showEditNoteDialog();
				}
				if (position == 1)
				{
					showSearchDialog();
				}
				if (position == 3)
				{
					Intent i = new Intent(Intent.ACTION_SEND);
					// The message/rfc822 type narrows the chooser to email apps; the address,
					// subject and greeting are prefilled.
					i.setType("message/rfc822");
					i.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
					i.putExtra(Intent.EXTRA_SUBJECT, "用户反馈:" + getResources().getString(R.string.app_name));
					i.putExtra(Intent.EXTRA_TEXT, "Hello,");
					try
					{
						startActivity(Intent.createChooser(i, "Select email application."));
					} catch (ActivityNotFoundException ex)
					{
						Toast.makeText(QuesActivity.this, getResources().getString(R.string.act_more_noact), 500).show();
					}
				}
				if (position == 2)
				{
					// Store link built from this app's own package name; if nothing can open it, a
					// toast is shown instead of a crash.
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try
					{
						startActivity(intent);
					} catch (ActivityNotFoundException e)
					{
						Toast.makeText(QuesActivity.this, getResources().getString(R.string.act_more_noact), 500).show();
					}
				}
				setDismissAllPopWindow();
			}
		});
		// The answer popup wraps a plain TextView; refreshPopWindowAnwser relies on that when it
		// casts getView().
		_popwindowAnwser = new CustomPopupWindowCustomView(this, _btnanwser, new TextView(this));
		refreshPopWindowAnwser();
	}

	private void setWebViewContent(String str)
	{
		// WebViewDatas.EMPTY leaves the current page in place; the view is still refreshed and the
		// note reloaded.
		if (!str.equals(WebViewDatas.EMPTY))
		{
			_customwebview.setContent(str);
		}
		_customwebview.refreshDrawableState();
		initorLoadNote();
	}

	private void setWebViewForeHead()
	{
		// Moves to the previous question, then resets everything tied to the old one: answer text,
		// radio choice and submitted flag.
		String s = _webviewdatas.getForeHead();
		setWebViewContent(s);
		refreshPopWindowAnwser();
		_rgp_anwser.clearCheck();
		_iscurrentquesExcuted = false;
	}

	private void setWebViewNext()
	{
		// Same as setWebViewForeHead, moving forward instead.
		String s = _webviewdatas.getNext();
		setWebViewContent(s);
		refreshPopWindowAnwser();
		_rgp_anwser.clearCheck();
		_iscurrentquesExcuted = false;
	}

	private void setShowpopwindowMark()
	{
		_popwindowMark.EXCUTE();
	}

	private void setShowpopwindowTool()
	{
		_popwindowTool.EXCUTE();
	}

	private void setShowpopwindowAnwser()
	{
		// With preview off, the answer shows only after a submission; with preview on it always
		// shows.
		if (!_ispreviewanwserenable && !_iscurrentquesExcuted)
		{
			MyToast.maketext(this, getResources().getString(R.string.act_ques_previewansenable), 500).show(_istoastenable);
		}
		else
		{
			_popwindowAnwser.EXCUTE();
		}
	}

	private void setDismissAllPopWindow()
	{
		_popwindowMark.DISSMISS();
		_popwindowTool.DISSMISS();
		_popwindowAnwser.DISSMISS();
	}

	private void refreshPopWindowAnwser()
	{
		TextView tv = (TextView) _popwindowAnwser.getView();
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(50, 50, 50, 50);
		// The answer is looked up by the pair bundle tag and current question index, so it must be
		// refreshed after every move.
		tv.setText(DataBundleNameRelatiedTools.GetAnwserByTags(new int[] { _databundleTag, _webviewdatas.getCurcos() }));
	}

	private String currentAnwser()
	{
		return DataBundleNameRelatiedTools.GetAnwserByTags(new int[] { _databundleTag, _webviewdatas.getCurcos() });
	}

	private void callbackExcuteAnwser()
	{
		// With nothing checked the id matches no case, s stays empty and the no-selection toast is
		// shown.
		int id = _rgp_anwser.getCheckedRadioButtonId();
		String s = "";
		switch (id)
		{
		case R.id.act_ques_rdgroup_a:
			s = "A";
			break;
		case R.id.act_ques_rdgroup_b:
			s = "B";
			break;
		case R.id.act_ques_rdgroup_c:
			s = "C";
			break;
		case R.id.act_ques_rdgroup_d:
			s = "D";
			break;
		}
		// The chosen letter is compared with the stored answer string as-is, so a correct answer
		// must be stored as A, B, C or D.
		if (s.equals(""))
		{
			MyToast.maketext(this, getResources().getString(R.string.act_ques_anwser_excute_noselect), 500).show(_istoastenable);
		}
		else if (s.equals(currentAnwser()))
		{
			MyToast.maketext(this, getResources().getString(R.string.act_ques_anwser_excute_corroct), 500).show(_istoastenable);
			_iscurrentquesExcuted = true;
		}
		else
		{
			MyToast.maketext(this, getResources().getString(R.string.act_ques_anwser_excute_error), 500).show(_istoastenable);
			// Wrong answers are recorded under the question key; right or wrong, the question then
			// counts as submitted, unlocking the preview.
			_errorManager.insertAMarkData(makeOnlyQuesTag());
			_iscurrentquesExcuted = true;
		}
	}

	private void callbackViewAnwser()
	{
		setShowpopwindowAnwser();
	}

	private String makeOnlyQuesTag()
	{
		// Unique key for the current question, shared by notes, marks and errors; bundle 3,
		// question 12 gives "_3_12_".
		return "_" + _databundleTag + "_" + _webviewdatas.getCurcos() + "_";
	}

	private ErrorManager _errorManager;

	private void initorLoadNote()
	{
		// Creates a manager if none exists yet.
		if (_noteManager == null)
		{
			_noteManager = new NoteManager(this);
		}
		String str = _noteManager.getANoteByName(makeOnlyQuesTag());
		// An empty note means none saved: the "no note" label shows, and the note text is cleared.
		if (!str.equals(""))
		{
			_tv_shownoteState.setVisibility(View.GONE);
		}
		else
		{
			_tv_shownoteState.setVisibility(View.VISIBLE);
		}
		_tv_Note.setText(str);
	}

	private View makeEditDialogView()
	{
		View view = LayoutInflater.from(this).inflate(R.layout.dlg_editnote, null);
		_edt_dlg_edit = (EditText) view.findViewById(R.id.dlg_edit_edt);
		_btn_dlg_edit = (Button) view.findViewById(R.id.dlg_editnote_btn);

		_btn_dlg_edit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Saves or replaces the note under the current question's key, then redraws the
				// note area so it shows at once.
				_noteManager.insertorChangeANote(makeOnlyQuesTag(), _edt_dlg_edit.getText().toString());
				initorLoadNote();
				_editnotedialog.dismiss();
			}
		});
		return view;
	}

	private View makeSearchDialogView()
	{
		View view = LayoutInflater.from(this).inflate(R.layout.dlg_search, null);
		_edt_dlg_search = (EditText) view.findViewById(R.id.dlg_search_edt);
		_btn_dlg_search = (Button) view.findViewById(R.id.dlg_search_btn);

		_btn_dlg_search.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String wd = _edt_dlg_search.getText().toString();
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				// The query is URI-encoded, so spaces and non-ASCII characters survive in the
				// search parameter.
				Uri uri = Uri.parse("http://www.baidu.com/s?wd=" + Uri.encode(wd));
				intent.setData(uri);
				startActivity(intent);
				_searchdialog.dismiss();
			}
		});
		return view;
	}

	private void showEditNoteDialog()
	{
		_editnotedialog.show();
		WindowManager.LayoutParams dialoglp = _editnotedialog.getWindow().getAttributes();
		// Sizes the dialog from the display: on a 1080x1920 screen it becomes 864 wide and 1152
		// high.
		dialoglp.width = (int) (this.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
		dialoglp.height = (int) (this.getWindowManager().getDefaultDisplay().getHeight() * 0.6);
		_editnotedialog.getWindow().setAttributes(dialoglp);
		// The content view is built once, on the first opening, and reused afterwards.
		if (_edt_dlg_edit == null)
		{
			_editnotedialog.setCustomView(makeEditDialogView());
		}
		String str = _noteManager.getANoteByName(makeOnlyQuesTag());
		// Prefills the saved note, and the title shows whether a note is being added or changed.
		_edt_dlg_edit.setText(str);
		if (str.equals(""))
		{
			_editnotedialog.setCustomTitle(getResources().getString(R.string.dlg_editnote_title));
		}
		else
		{
			_editnotedialog.setCustomTitle(getResources().getString(R.string.dlg_editnote_title_2));
		}
	}

	private void showSearchDialog()
	{
		_searchdialog.show();
		WindowManager.LayoutParams dialoglp = _searchdialog.getWindow().getAttributes();
		dialoglp.width = (int) (this.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
		// The search dialog is shorter, 30% of the display height, as it holds one field and a
		// button.
		dialoglp.height = (int) (this.getWindowManager().getDefaultDisplay().getHeight() * 0.3);
		_searchdialog.getWindow().setAttributes(dialoglp);
		if (_edt_dlg_search == null)
		{
			_searchdialog.setCustomView(makeSearchDialogView());
		}
		_searchdialog.setCustomTitle(getResources().getString(R.string.dlg_search_title));
	}

	private void addAMark()
	{
		String markname = makeOnlyQuesTag();
		// Checking first keeps one mark per question and tells the user when it already exists.
		if (_markmanager.isExistAMarkData(markname))
		{
			MyToast.maketext(this, getString(R.string.mark_add_exist), 500).show(_istoastenable);
		}
		else
		{
			_markmanager.insertAMarkData(markname);
			MyToast.maketext(this, getString(R.string.mark_add), 500).show(_istoastenable);
		}
	}

	private void delectMark()
	{
		String markname = makeOnlyQuesTag();
		// Deletes only an existing mark; otherwise the user is told there was none.
		if (_markmanager.isExistAMarkData(markname))
		{
			_markmanager.delectAMarkData(markname);
			MyToast.maketext(this, getString(R.string.mark_delect), 500).show(_istoastenable);
		}
		else
		{
			MyToast.maketext(this, getString(R.string.mark_delect_notexist), 500).show(_istoastenable);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Handles the same left and right ids as the toolbar's own button callbacks, with the same
		// navigation.
		switch (v.getId())
		{
		case R.id.act_ques_toolbar_left:
			setWebViewForeHead();
			break;
		case R.id.act_ques_toolbar_right:
			setWebViewNext();
			break;
		}
	}
}
