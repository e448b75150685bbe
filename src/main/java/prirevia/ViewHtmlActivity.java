/*
 * Shows an HTML page in a WebView inside a titled activity. Intent extras pick the source: a
 * download path, or else the app URL plus the file name. A four-button toolbar adds notes,
 * bookmarks, text search and saving the page. An AsynkCall task fills HTMLtext with the page's
 * plain text, read as gb2312 bytes from assets or a downloaded file, or fetched with Jsoup; search
 * turns a match offset in that text into a fraction of the page. Results come back through
 * MessageCallbackManager messages bound in onCreate, whose listeners show toasts or scroll the
 * container, and bookmarks store the scroll offset as a fraction of the WebView height.
 */
package prirevia;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import baseclasses.BaseTitledActivity;

import com.torvovio.edu.gaokaoyuwen.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.jsoup.Jsoup;

import utils.AD;
import utils.AsynkCall;
import utils.MessageCallbackManager;
import utils.UtilStaticMethod;

/**
 * Scrolling happens on the base class's container, not on the WebView, so every position read or
 * set here is the container's scrollY measured against the WebView's height.
 */
public class ViewHtmlActivity extends BaseTitledActivity {

    /**
     * Relative name appended to appurl, also the key for bookmarks and for SaveHtmlHelper, and the
     * asset path when the page comes from assets.
     */
    private String filename;
    private String fileshowname;
    private WebView webview;

    private NewToolBar toolbar;

    private NewTBItem tb_tool;

    private float prePosition = 0;

    private Intent intent;

    /**
     * Search cursor with three states: 0 before any hit, a positive offset into HTMLtext after a
     * hit, and -1 after the search runs off the end.
     */
    private int findpos = 0;

    /**
     * Stays empty until the loading task succeeds; the search fetches the text itself while it is
     * still empty.
     */
    private String HTMLtext = "";

    /**
     * Last search term, kept so the search dialog reopens with it already typed in.
     */
    private String findtext = "";

    /**
     * Defaults to appurl plus filename, but a download path replaces it, so saving and fetching
     * then use the local path.
     */
    private String htmlurl;

    private Dialog searchDlg;

    private NewDialog dlg_note;

    private Spinner noteNameSpinner;

    private String[] noteNames;

    private ArrayAdapter note_sp_adapter;

    private DBNote.NoteInfo currentNote;


    private Button dlg_note_btn_edit;

    /**
     * 0 while the note text is shown read-only, 1 while the edit box is visible; the edit button
     * flips it and saves on the way back to 0.
     */
    private int dlg_note_edit_state = 0;


    private String appurl;

    /**
     * Only ever set to OnLine, and only when the "isfromonline" extra is present; otherwise it
     * stays null and the save button just reports that no download is needed.
     */
    private FileFromType filefromtype;

    private NewDialog mark_dlg;

    private MarkAdapter markadapter;

    /**
     * Bookmarks for the current filename; addMark's callback replaces this list after each insert.
     */
    private ArrayList<DBMark.MarkDate> markdates;

    private String downloadpath;

    private DBMark dbmark;

    private Dialog addmarkDescDlg;

    /**
     * Both flags become true only when the matching extra is exactly "true"; any other value or a
     * missing extra leaves them false.
     */
    private boolean isfromassets = false;
    private boolean isfromdownload = false;

    public enum FileFromType {
        OnLine, Inner, Mark, DownLoad
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intent = this.getIntent();
        filename = intent.getStringExtra("filename");
        appurl = getResources().getString(R.string.appurl);
        // Default address; the download branch below overwrites it.
        htmlurl = appurl + filename;
        webview = new WebView(this);
        downloadpath = intent.getStringExtra("downloadpath");
        // A download path wins over the file name; if both extras are missing the WebView loads
        // nothing.
        if (downloadpath != null) {
            webview.loadUrl(downloadpath);
            htmlurl = downloadpath;
            Log.i("ViewHtmlActivity", downloadpath);
        } else if (filename != null) webview.loadUrl(htmlurl);

        // The mere presence of this extra, whatever its value, marks the page as online.
        String temp_online = intent.getStringExtra("isfromonline");

        if (temp_online != null) {
            filefromtype = FileFromType.OnLine;
        }
        String temp_assets = intent.getStringExtra("isfromassets");
        if (temp_assets != null)
            isfromassets = temp_assets.equals("true");

        String temp_download = intent.getStringExtra("isfromdownload");
        if (temp_download != null)
            isfromdownload = temp_download.equals("true");


        //web init
        WebSettings setting = webview.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setBuiltInZoomControls(true);//显示或隐藏放大缩小控件的方法
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference is stored as a string and parsed here, so a non-numeric value makes
        // parseInt throw; the default "240" sets an initial zoom of 240 percent.
        String scale = preferences.getString("scale", "240");
        webview.setInitialScale(Integer.parseInt(scale));

        //layout init

        setcustomLayout(webview);
        // Tapping the layout parent fades the title bar out.
        _customlytparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleFadeOut();
                Log.i("ViewHtmlActivity", "clicked");
            }
        });
        toolbar = new NewToolBar(this);
        tb_tool = (NewTBItem) toolbar.findViewById(R.id.newtoolbar_tool);

        addFrameView(toolbar);
        // When the "isspantool" preference is on, the toolbar is toggled once right after it is
        // added.
        boolean isspantool = preferences.getBoolean("isspantool", false);
        if (isspantool)
            toolbar.toogleToolBar(false);

        int width = toolbar.getWidth();
        Log.i("ViewHtmlActivity", "width" + width);

        // Maps toolbar slots to actions by index: 0 notes, 1 bookmarks, 2 search, 3 save page.
        ToolBarCallBackAdapter adapter = new ToolBarCallBackAdapter() {
            ArrayList<View.OnClickListener> callbacks;

            @Override
            public int getNum() {
                return 4;
            }

            @Override
            public View.OnClickListener getOnClickListener(int index) {
                // The listener list is built lazily on the first request, so setOnClickListener
                // below only works after getOnClickListener has run once; called earlier,
                // callbacks is still null.
                if (callbacks == null) {
                    callbacks = new ArrayList<>();
                    callbacks.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("ViewHtmlActivity", "adp0" + webview.getHeight());
                            onTBNoteClick();
                        }
                    });
                    callbacks.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("ViewHtmlActivity", "adp1");
                            onTBMarkClick();
                        }
                    });
                    callbacks.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("ViewHtmlActivity", "adp2");

                            onTBSearchClick();
                        }
                    });
                    callbacks.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("ViewHtmlActivity", "adp3");
                            // Only online pages are saved; pages from assets, bookmarks or
                            // downloads are already local.
                            if (filefromtype == FileFromType.OnLine) {
                                AsynkCall.Execute(new AsynkCall.Call() {
                                    @Override
                                    public void predo() {
                                        Log.i("ViewHtmlActivity", "start down");
                                        Bundle b = new Bundle();
                                        b.putString("toasttext", "开始下载,请耐心等待下载完成提示");
                                        MessageCallbackManager.getInstance().sendMessage("toast", b);
                                    }

                                    @Override
                                    public void background() {
                                        // Writes the page to storage through SaveHtmlHelper,
                                        // passing the WebView, the resolved URL and filename;
                                        // afterdo checks hasSaved with the same filename.
                                        SaveHtmlHelper.getInstance(ViewHtmlActivity.this).saveHtmlFile(webview, htmlurl, filename);
                                    }

                                    @Override
                                    public void afterdo() {
                                        // A failed save has already sent its error toast.
                                        if (!SaveHtmlHelper.getInstance(ViewHtmlActivity.this).hasSaved(filename))
                                            return;
                                        Bundle b = new Bundle();
                                        b.putString("toasttext", "下载完成");
                                        MessageCallbackManager.getInstance().sendMessage("toast", b);
                                        Log.i("ViewHtmlActivity", "complete down");
                                    }
                                });

                            } else {
                                Bundle b = new Bundle();
                                b.putString("toasttext", "无须下载");
                                MessageCallbackManager.getInstance().sendMessage("toast", b);
                            }
                        }
                    });
                }
                return callbacks.get(index);
            }

            @Override
            public void setOnClickListener(int index, View.OnClickListener lis) {
                // Replaces the listener at an existing index; the list never grows beyond the four
                // built above.
                callbacks.set(index, lis);
            }
        };

        toolbar.setCallBackAdapter(adapter);

        intent = this.getIntent();
        // Title shown in the bar; addMark reads the same extra to label bookmarks.
        fileshowname = intent.getStringExtra("title");
        setTitle(fileshowname);

        AD.getInstance(this).showAD(R.id.act_base_adview);

        // Loads the page's plain text for searching, trying assets first, then the downloaded
        // file, then the network.
        AsynkCall.Execute(new AsynkCall.Call() {
            @Override
            public void predo() {

            }

            @Override
            public void background() {
                try {

                    // Any exception is swallowed and leaves HTMLtext empty, which makes the search
                    // fetch the page again later.
                    if (isfromassets) {
                        InputStream input = getResources().getAssets().open(filename);
                        // collect all bytes first so multi-byte characters are not split between reads
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] b = new byte[1024];
                        int len;
                        while ((len = input.read(b)) != -1) {
                            bos.write(b, 0, len);
                        }
                        // Bytes are decoded as gb2312 only after the whole stream is read; note
                        // that the assets and download branches keep the raw HTML, tags included,
                        // while the network branch keeps only text.
                        HTMLtext = new String(bos.toByteArray(), "gb2312");
                        Log.i("HTMLTEXT", HTMLtext);
                        input.close();
                    } else if (isfromdownload) {
                        // The download path is a URI string, so its path part is taken to open the
                        // file directly.
                        FileInputStream input = new FileInputStream(new File(Uri.parse(downloadpath).getPath()));

                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] b = new byte[1024];
                        int len;
                        while ((len = input.read(b)) != -1) {
                            bos.write(b, 0, len);
                        }
                        HTMLtext = new String(bos.toByteArray(), "gb2312");
                        Log.i("HTMLTEXT", HTMLtext);
                        input.close();
                    } else {
                        // Jsoup's text() drops the markup, so search offsets count characters of
                        // visible text rather than of HTML.
                        HTMLtext = Jsoup.connect(htmlurl)
                                .get().text();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void afterdo() {

            }
        });

        // These listeners are how other tasks reach the UI: they post "toast" or "onhtmlfind"
        // messages with a Bundle instead of touching views themselves.
        MessageCallbackManager.getInstance().bindMessage("filesaved", new MessageCallbackManager.MessageListener() {
            @Override
            public void onMessageReceive(Bundle data) {
                Toast.makeText(ViewHtmlActivity.this, "已下载", 500).show();
            }
        });
        MessageCallbackManager.getInstance().bindMessage("markexist", new MessageCallbackManager.MessageListener() {
            @Override
            public void onMessageReceive(Bundle data) {
                Toast.makeText(ViewHtmlActivity.this, "书签已存在:" + data.get("position"), 500).show();
            }
        });
        MessageCallbackManager.getInstance().bindMessage("toast", new MessageCallbackManager.MessageListener() {
            @Override
            public void onMessageReceive(Bundle data) {
                Toast.makeText(ViewHtmlActivity.this, data.getString("toasttext"), 500).show();
            }
        });
        MessageCallbackManager.getInstance().bindMessage("onhtmlfind", new MessageCallbackManager.MessageListener() {
            @Override
            public void onMessageReceive(Bundle data) {
                // Converts the fraction back to pixels: a WebView 2400 high and a fraction of 0.25
                // scroll the container to 600.
                float h = webview.getHeight();
                float f = data.getFloat("findposition");
                final float sc = h * f;

                Log.i("serrch done ", h + "  " + f);

                // The scroll is posted to the container rather than run inline, so it runs as a
                // later task on the container's queue.
                getContainer().post(new Runnable() {
                    @Override
                    public void run() {
                        getContainer().scrollTo(0, (int) sc);
                    }
                });
                // Closes the search dialog once the jump is queued, so the result is visible
                // straight away.
                searchDlg.dismiss();
            }
        });
    }


    /**
     * Inverse of the fraction saved by addMark: with a WebView 3000 high, 0.1 scrolls to 300.
     */
    private void jumpto(float percent) {
        float height = webview.getHeight();
        getContainer().scrollTo(0, (int) (height * percent));
    }


    /**
     * Saves the current spot as a fraction of the page: scrollY 600 over a WebView 2400 high gives
     * 0.25, stored as "0.250" with the mark's title, filename, description and a minute-precision
     * timestamp.
     */
    private void addMark(Context ct, String describe) {
        String fileshowname = intent.getStringExtra("title");
        float pos = getContainer().getScrollY();
        float height = webview.getHeight();
        float pospercent = pos / height;
        DecimalFormat df = new DecimalFormat("0.000");
        String position = df.format(pospercent);
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sDateFormat.format(new Date());
        DBMark db = DBMark.getInstance(this);

        // The callback reloads the list through dbmark and refreshes markadapter; both are set up
        // by onTBMarkClick, the only caller path into addMark.
        db.addAMark(fileshowname, filename, position, describe, date, new DBMark.AfterDo() {
            @Override
            public void callback() {
                markdates = dbmark.getMarkByFname(filename);
                markadapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the bookmark dialog on first use and only shows it again afterwards, so the
     * description-dialog preference read here applies for the rest of the activity's life.
     */
    private void onTBMarkClick() {

        final boolean allowaddmarkdescdlg = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("allowaddmarkdescdlg", true);


        if (mark_dlg == null) {
            mark_dlg = new NewDialog(this, R.style.selectorDialog);
            mark_dlg.show();
            View view = getLayoutInflater().inflate(R.layout.dlg_mark_cont, null);
            mark_dlg.setcustomLayout(view);

            Button btnaddmark = (Button) view.findViewById(R.id.dlg_mark_btn);
            btnaddmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With the description dialog turned off, a bookmark is added at once with an
                    // empty description.
                    if (!allowaddmarkdescdlg)
                        addMark(ViewHtmlActivity.this,"");
                    else addmarkDescDlg.show();
                }
            });
            // The description dialog is created once alongside the bookmark dialog and shared by
            // every later add.
            if (addmarkDescDlg == null) {
                addmarkDescDlg = new Dialog(this, R.style.selectorDialog);
                addmarkDescDlg.setContentView(R.layout.dlg_mark_desc);
                final EditText edt = (EditText) addmarkDescDlg.findViewById(R.id.dlg_addmark_edt_desc);
                Button btn_add = (Button) addmarkDescDlg.findViewById(R.id.dlg_addmark_btnok);
                Button btn_cancle = (Button) addmarkDescDlg.findViewById(R.id.dlg_addmark_btncancle);

                btn_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String desc = edt.getText().toString();
                        // Guards against a null description so addMark always receives a string.
                        if (desc == null)
                            desc = "";
                        addMark(ViewHtmlActivity.this,desc);
                        // Both dialogs close after adding, on OK and on cancel alike.
                        addmarkDescDlg.dismiss();
                        mark_dlg.dismiss();
                    }
                });
                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addmarkDescDlg.dismiss();
                        mark_dlg.dismiss();
                    }
                });

            }


            dbmark = DBMark.getInstance(this);

            // Only bookmarks stored under this page's filename are listed.
            markdates = dbmark.getMarkByFname(filename);

            ListView listview = (ListView) view.findViewById(R.id.dlg_mark_lv);
            markadapter = new MarkAdapter(this, markdates);
            listview.setAdapter(markadapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // MarkAdapter turns the row into the stored fraction, which jumpto scales by
                    // the current WebView height.
                    jumpto(markadapter.getPercent(position));
                    mark_dlg.dismiss();

                }
            });

        } else {
            mark_dlg.show();

        }


    }


    /**
     * The dialog object is reused, but its layout is set again on every open, so the button and
     * edit box are fresh views each time.
     */
    private void onTBSearchClick() {
        if (searchDlg == null)
            searchDlg = new Dialog(ViewHtmlActivity.this, R.style.selectorDialog);
        searchDlg.setContentView(R.layout.dlg_search);
        searchDlg.show();
        final Button btn = (Button) searchDlg.findViewById(R.id.dlg_search_btn);
        // Labels the button by the cursor: after a hit it offers the next match, after a miss it
        // offers a restart and resets the cursor to 0.
        if (findpos > 0)
            btn.setText("查找下一个");
        if (findpos == -1) {
            btn.setText("重新查找");
            findpos = 0;
        }
        final EditText edt = (EditText) searchDlg.findViewById(R.id.dlg_search_edt);
        edt.getText().clear();
        edt.getText().insert(0, findtext);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty term only shows a prompt toast; no search task starts.
                findtext = edt.getText().toString();
                if (findtext.equals(""))
                    Toast.makeText(ViewHtmlActivity.this, "请输入关键字", 500).show();
                else {
                    AsynkCall.Execute(new AsynkCall.Call() {
                        @Override
                        public void predo() {

                        }

                        @Override
                        public void background() {
                            try {
                                // Fetches the text now if the loading task in onCreate has not
                                // filled it.
                                if (HTMLtext.equals("")) {
                                    HTMLtext = Jsoup.connect(htmlurl).get().text();
                                }
                                // The next search starts one term length past the previous hit;
                                // with findpos 10 and a three-letter term it resumes at 13.
                                findpos = searchMatchText(findtext, HTMLtext, findpos + findtext.length());
                            } catch (Exception e) {
                                // Without the text there is no hit to report.
                                findpos = -1;

                            }
                        }

                        @Override
                        public void afterdo() {
                            Log.i("find", findpos + "");
                            if (findpos == -1) {
                                Toast.makeText(ViewHtmlActivity.this, "已搜索到结尾，没有找到" + "\"" + findtext + "\"", 500).show();
                                searchDlg.dismiss();
                            } else {
                                Bundle b = new Bundle();
                                // Offset over text length gives the page fraction: a hit at 150 in
                                // 600 characters is 0.25, which the "onhtmlfind" listener scales
                                // to a scroll position.
                                float f = findpos * 1.0f / HTMLtext.length();
                                b.putFloat("findposition", f);
                                MessageCallbackManager.getInstance().sendMessage("onhtmlfind", b);
                                String at ="于" + UtilStaticMethod.makeMarkPercentStr(f);
                                Toast.makeText(ViewHtmlActivity.this, " 找到" + "\"" + findtext + "\"" + at, 500).show();
                            }
                        }
                    });
                }


            }
        });

    }

    /**
     * Builds a new note dialog on every click, reloading the note names each time.
     */
    private void onTBNoteClick() {
        dlg_note = new NewDialog(this, R.style.selectorDialog);
        dlg_note.show();
        View view = getLayoutInflater().inflate(R.layout.dlg_note, null);
        dlg_note.setcustomLayout(view);
        Button btn_addnote = (Button) dlg_note.findViewById(R.id.dlg_note_add);
        final DBNote dbnote = DBNote.getInstance(this);
        btn_addnote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the search layout as a one-field name prompt, relabelling its button.
                final Dialog dlgaddnote = new Dialog(ViewHtmlActivity.this, R.style.selectorDialog);
                dlgaddnote.show();
                dlgaddnote.setContentView(R.layout.dlg_search);
                final EditText edt = (EditText) dlgaddnote.findViewById(R.id.dlg_search_edt);
                Button btn = (Button) dlgaddnote.findViewById(R.id.dlg_search_btn);
                btn.setText("确定");
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String date = sDateFormat.format(new Date());
                        String nn = edt.getText().toString();
                        // A new note starts with the entered name, the current time and empty
                        // content.
                        dbnote.addNote(nn, date, "");
                        dlgaddnote.dismiss();
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                noteNames = UtilStaticMethod.getStringArrayFromStringSet(dbnote.getAllNoteName());
                                note_sp_adapter = new ArrayAdapter<String>(ViewHtmlActivity.this, android.R.layout.simple_list_item_1, noteNames);
                                noteNameSpinner.setAdapter(note_sp_adapter);
                                note_sp_adapter.notifyDataSetChanged();
                            }
                        };
                        // The spinner is rebuilt from the database half a second later rather than
                        // right after addNote.
                        new Handler().postDelayed(r, 500);

                    }
                });
            }
        });
        noteNameSpinner = (Spinner) dlg_note.findViewById(R.id.dlg_note_sp);
        // Note names come from a set and are turned into an array for the spinner adapter.
        noteNames = UtilStaticMethod.getStringArrayFromStringSet(dbnote.getAllNoteName());
        note_sp_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, noteNames);
        noteNameSpinner.setAdapter(note_sp_adapter);
        final TextView tvnn = (TextView) dlg_note.findViewById(R.id.dlg_note_notename);
        final TextView tvdate = (TextView) dlg_note.findViewById(R.id.dlg_note_date);
        final TextView tvnotestr = (TextView) dlg_note.findViewById(R.id.dlg_note_content);
        // With at least one note, the first entry of getAllNote() fills the detail views before
        // any selection.
        if (note_sp_adapter.getCount() > 0) {
            currentNote = dbnote.getAllNote().get(0);
            tvnn.setText(currentNote.notename);
            tvdate.setText(currentNote.date);
            tvnotestr.setText(currentNote.notestr);
        }
        noteNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position is used directly as an index into getAllNote().
                currentNote = dbnote.getAllNote().get(position);
                tvnn.setText(currentNote.notename);
                tvdate.setText(currentNote.date);
                tvnotestr.setText(currentNote.notestr);
                EditText edt = (EditText) dlg_note.findViewById(R.id.dlg_note_edt_content);
                edt.setText(currentNote.notestr);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dlg_note_btn_edit = (Button) dlg_note.findViewById(R.id.dlg_note_btn_edit);
        dlg_note_btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First click shows the edit box with the current content; the second saves the
                // edited text under the shown note name with a fresh timestamp and switches back
                // to read-only.
                if (dlg_note_edit_state == 0) {
                    dlg_note_btn_edit.setText("保存");
                    final TextView tv = (TextView) dlg_note.findViewById(R.id.dlg_note_content);
                    final EditText edt = (EditText) dlg_note.findViewById(R.id.dlg_note_edt_content);
                    tv.setVisibility(View.GONE);
                    edt.setVisibility(View.VISIBLE);
                    edt.requestFocus();
                    if (currentNote != null) {
                        edt.setText(currentNote.notestr);
                    }
                    dlg_note_edit_state = 1;
                } else if (dlg_note_edit_state == 1) {
                    dlg_note_btn_edit.setText("编辑");
                    final TextView tv = (TextView) dlg_note.findViewById(R.id.dlg_note_content);
                    final EditText edt = (EditText) dlg_note.findViewById(R.id.dlg_note_edt_content);
                    tv.setVisibility(View.VISIBLE);
                    edt.setVisibility(View.GONE);
                    final String notestr = edt.getText().toString();
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String date = sDateFormat.format(new Date());
                    final TextView nntv = (TextView) dlg_note.findViewById(R.id.dlg_note_notename);
                    final TextView datetv = (TextView) dlg_note.findViewById(R.id.dlg_note_date);
                    String nn = nntv.getText().toString();
                    // The note is updated by the name shown in the dialog, not by a stored id.
                    dbnote.updateNote(nn, date, notestr);
                    tv.setText(notestr);
                    datetv.setText(date);
                    dlg_note_edit_state = 0;
                }
            }
        });
    }

    /**
     * Returns the next match at or after startpos, or -1: in "abcabc", "bc" from 2 gives 4, and
     * from 6 the guard returns -1 before indexOf runs.
     */
    private int searchMatchText(String matchText, String from, int startpos) {
        if (startpos >= from.length()) return -1;
        return from.indexOf(matchText, startpos);
    }
}
