/*
 * Loads text files from the app assets and splits long strings into sections. All readers decode
 * bytes as gb2312 and return an empty string when the read fails, printing the exception. Sections
 * are found either between DIVIDER markers by regex or as the inner HTML of customtag elements
 * parsed by Jsoup. preHtml and endHtml give fixed HTML fragments from two named assets.
 */
package utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class StringFromRes {
    /**
     * The separator that getStringArray searches for; CUSTOMTAG is the tag name that
     * getStringArrayViaJsoup collects.
     */
    static String DIVIDER="DIVIDERDIVIDERDIVIDERDIVIDERDIVIDER";
    static String DIVIDER_PRE="DIVIDERDIVIDERDIV";
    static String DIVIDER_END="IDERDIVIDERDIVIDER";
    static String CUSTOMTAG="customtag";
    public static String getStringFromRes(Context ct, String fPath){
        String result ="";
        String charset="gb2312";
        InputStream instm=null;
        BufferedInputStream bfinputstm=null;
        // The result of this call is discarded; an unsupported charset only prints a trace here
        // and then fails again at decoding below.
        try {
            new String(new byte[]{}, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }//创建指定格式的字符串
        //将内容读入内存
        try {
            instm=ct.getResources().getAssets().open(fPath);
            bfinputstm=new BufferedInputStream(instm);
            int actuallen;
            // Reads up to 4096 bytes at a time; read returns -1 at end of stream, which ends the
            // loop, and 0-length reads write nothing.
            byte[] tempbyte=new byte[4096];
            ByteArrayOutputStream bytes=new ByteArrayOutputStream();
            do{
                actuallen=bfinputstm.read(tempbyte, 0, tempbyte.length);
                if(actuallen>0){
                    bytes.write(tempbyte, 0, actuallen);
                }
            }while (actuallen != -1);
            // Decoding happens only after the whole file is buffered, so a failure mid-read leaves
            // result as "" rather than partial text.
            result+=bytes.toString(charset);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(instm!=null){
                try {
                    instm.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(bfinputstm!=null){
                try {
                    bfinputstm.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return  result;
    }

    /**
     *
     * @param oristr 输入长字符串          五个DIVDER，来分割
     */
    public static ArrayList<String> getStringArray(String oristr) {
        ArrayList<String> strings=new ArrayList<String>();

        // Lazy match from the end of one whole divider to the start of the next; the halves alone
        // also match inside a divider. "." does not cross line breaks, so a multi-line section
        // does not match. Example: "a" + DIVIDER + "b" + DIVIDER yields "b".
        String patstr = "(?<="+DIVIDER+").+?(?="+DIVIDER+")";
        Pattern pat=Pattern.compile(patstr);
        Matcher mat=pat.matcher(oristr);
        // The pattern has no capturing groups, so groupCount is 0 and each match adds only
        // group(0), the whole section.
        while(mat.find()){
            int size = mat.groupCount();
            for(int i=0;i<=size;i++){
                strings.add(mat.group(i));
            }
        }
        return  strings;
    }

    /**
     * Collects the inner HTML of every customtag element in document order; if none exist the list
     * is empty.
     */
    public static ArrayList<String> getStringArrayViaJsoup(String oristr) {
        ArrayList<String> strings=new ArrayList<String>();

        Document doc=Jsoup.parse(oristr);
        Elements els=doc.getElementsByTag(CUSTOMTAG);
        for(int i=0;i<els.size();i++){
            Element ele = els.get(i);
            String str=ele.html();
            strings.add(str);
        }
        return  strings;
    }

    /**
     * Returns the first full match, or the four-letter string "null" (not a null reference) when
     * nothing matches.
     */
    private static String getFirststrByPat(String oristr,String patstr) {
        Pattern pat=Pattern.compile(patstr);
        Matcher mat=pat.matcher(oristr);
        if(mat.find()){
            return mat.group(0);
        }
        return "null";
    }

    /**
     * Reads assets/prehtml.html one byte per read call; the stream is closed only when reading
     * succeeds.
     */
    public static String preHtml(Context ct){
        String result ="";
        String charset="gb2312";
        try {
            InputStream instm=ct.getResources().getAssets().open("prehtml.html");
            BufferedInputStream bfinputstm=new BufferedInputStream(instm);
            int actuallen;
            byte[] tempbyte=new byte[1];
            ByteArrayOutputStream bytes=new ByteArrayOutputStream();
            do{
                actuallen=bfinputstm.read(tempbyte, 0, tempbyte.length);
                if(actuallen>0){
                    bytes.write(tempbyte, 0, actuallen);
                }
            }while (actuallen != -1);
            bfinputstm.close();
            result+=bytes.toString(charset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  result;
    }
    /**
     * Same as preHtml but for assets/endhtml.html.
     */
    public static String endHtml(Context ct){
        String result ="";
        String charset="gb2312";
        try {
            InputStream instm=ct.getResources().getAssets().open("endhtml.html");
            BufferedInputStream bfinputstm=new BufferedInputStream(instm);
            int actuallen;
            byte[] tempbyte=new byte[1];
            ByteArrayOutputStream bytes=new ByteArrayOutputStream();
            do{
                actuallen=bfinputstm.read(tempbyte, 0, tempbyte.length);
                if(actuallen>0){
                    bytes.write(tempbyte, 0, actuallen);
                }
            }while (actuallen != -1);
            bfinputstm.close();
            result+=bytes.toString(charset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  result;
    }
}
