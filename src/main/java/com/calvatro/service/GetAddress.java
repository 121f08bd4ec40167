/*
 * Looks up words in online dictionaries and translates text through a remote detection and
 * translation service, then shows the result in a system popup, a notification or the ShowView
 * screen. doTranslate runs a background task that waits on doDetect, requests the translation,
 * stores it in mTrans and signals mHandler, whose PopupHandler draws the popup; tapping the popup
 * calls notify with type 3. notify runs its own detection, then on the main thread builds a
 * dictionary URL from the detected code and the chosen dictionary set. The static fields are
 * shared by all these paths and the popup classes, so the last writer wins.
 */
package com.calvatro.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.memetix.mst.detect.Detect;
import com.memetix.mst.language.Language;
import com.calvatro.ShowView;
import com.calvatro.db.ClipboardDbAdapter;
import com.calvatro.prefs.AppPrefs;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetAddress {
	
	
	/**
	 * Unicode code point bounds: 0x4E00 starts the CJK Unified Ideographs block and 0x3040 the
	 * Hiragana block. 0x41 is 'A' and 0x7A is 'z', so the English range also spans the six symbols
	 * between 'Z' and 'a'.
	 */
	public static final int ChinaLow=0x04E00;
	public static final int ChinaHigh=0x09FC8;

	public static final int JapLow=0x03040;	
	public static final int JapHigh=0x03ff0;		
	
	public static final int EnglishLow = 0x41;
	public static final int EnglishHigh = 0x7A;
	
	/**
	 * Pieces of dictionary URLs, joined as prefix + word plus a suffix such as chn, jpn, eng,
	 * korDic2 or DicJ2 where a site needs one. For example, Daum + "cat" + eng1 gives the Daum
	 * prefix followed by "cat&dic=ee".
	 */
	public static final String Daum = "http://dic.daum.net/search.do?q=";
	public static final String chn = "&dic=ch";
	public static final String kor = "&dic=kr";
	public static final String jpn = "&dic=jp";
	public static final String eng1 = "&dic=ee";
	public static final String eng = "&dic=eng";
	
	public static final String engDic = "http://endic.naver.com/search.nhn?isOnlyViewEE=N&query=";
	public static final String engDicC2 = "&mark=3&tn=wisedict&pu=usm%402%2Csz%40224_220&tj=dict_1_0_10&pn=0&rn=10&from=0&ssid=0&bd_page_type=1&ref=www_colorful&uid=wiaui_1332236810_1374";
	public static final String engDicJ = "http://endic.naver.jp/m/srch/all/";
	public static final String engchn = "http://www.nciku.cn/search/all/";
	public static final String korDic1 = "http://m.krdic.naver.com/search/all/0/";
	public static final String korDic2 = "?format=HTML&isMobile=true";
	public static final String korDicJ = "http://m.jpdic.naver.com/search.nhn?msearch=%E9%89%9B%E7%AD%86&query=";
	
	public static final String hanDic = "http://hanja.naver.com/search?query=";
	public static final String hanDicM = "http://dic.daum.net/word/view.do?wordid=kcw000023536&q=";

	public static final String japDic = "http://jpdic.naver.com/search.nhn?query=";
	public static final String jpnchn = "http://dictionary.goo.ne.jp/srch/jc/";
	public static final String chnjpn = "http://dictionary.goo.ne.jp/srch/cj/";
	public static final String DicJ = "http://dictionary.goo.ne.jp/smp/srch/jn2/";
	public static final String DicJ2 = "/m0u/";

	public static final String NaverKK = "http://m.krdic.naver.com/search.nhn?query=";
	public static final String NaverEK = "http://m.endic.naver.com/search.nhn?query=";
	public static final String NaverCK = "http://m.cndic.naver.com/search.nhn?query=";
	public static final String NaverJK = "http://m.jpdic.naver.com/search.nhn?query=";
	static Context mContext;
	/**
	 * Opened anew and closed by each type-1 call of notify.
	 */
	static ClipboardDbAdapter mDbAdapter;
	static int lString=0;
	static int rString=1;
	
	/**
	 * Results of the last translation and the last detection. Background tasks write them and
	 * main-thread code reads them later. Each keeps its old value when a request fails, and mLang
	 * stays null until the first successful detection.
	 */
	static String mTrans=null;
	static String mLang=null;
	
	
    
	/**
	 * Set true by DownloadHtml on any HTTP 200 reply; nothing shown here sets it back to false.
	 */
	public static boolean flag = false;
	
	
	/**
	 * Matches trans as a language code through Language.fromString, picks a dictionary page from
	 * it and returns that page's HTML from DownloadHtml. The Korean branch appends trans as is,
	 * while the others URL-encode it as UTF-8.
	 */
	public static String GetParsingAdd(String trans) throws UnsupportedEncodingException{
		
    	
    	if(Language.fromString(trans)==Language.KOREAN){
			return DownloadHtml(engDic+trans);
    	}
    	else if(Language.fromString(trans)==Language.JAPANESE||Language.fromString(trans)==Language.CHINESE_SIMPLIFIED){
    		return DownloadHtml(japDic+URLEncoder.encode(trans, "UTF-8"));
    	}
    	else if(Language.fromString(trans)==Language.CHINESE_TRADITIONAL){
    		return DownloadHtml(hanDic+URLEncoder.encode(trans, "UTF-8"));
    	}
    	else{
    		String KorToEng = URLEncoder.encode(trans, "UTF-8");
    		return DownloadHtml(korDic1+KorToEng+korDic2);
    		
    	}
		
	}
	

	
	
	
	// Runs language detection in the background, waits for it and returns the language detected.
	public static String doDetect(final String text){
        final String bingKey = "YOUR_BING_APP_ID";
        AsyncTask<Void, Void, Void> mTask = new AsyncTask<Void, Void, Void>() {
        	
			@Override
			protected Void doInBackground(Void... arg0) {
				Log.d("doDetect", "doDetect");
        		
        		try {
        			URI url;
        			// Encoding keeps spaces, '&' and non-ASCII text from breaking the query; "a b"
        			// becomes "a+b".
        			String encodeText = URLEncoder.encode(text,"UTF-8");
        			String strUrl = "http://api.microsofttranslator.com/V2/Http.svc/Detect?appId=" + bingKey + "&text=" + encodeText;
                    url = new URI(strUrl);
        			
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpResponse response = httpclient.execute(new HttpGet(url));
                    StatusLine statusLine = response.getStatusLine();
                    // On any other status the body is only closed to free the connection, and
                    // mLang keeps its earlier value.
                    if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    	ByteArrayOutputStream out = new ByteArrayOutputStream();
                    	response.getEntity().writeTo(out);
                    	out.close();
               
                    	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    	factory.setNamespaceAware(true);
                    	XmlPullParser xpp = factory.newPullParser();
                    	xpp.setInput( new StringReader ( out.toString() ) );

                        // Each TEXT event overwrites mLang, so the last text node wins. A reply
                        // whose only text is "en" leaves mLang as "en".
                        int eventType = xpp.getEventType();
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                        	if(eventType == XmlPullParser.TEXT) {
                                mLang = xpp.getText();
                            }
                        	
                        	eventType = xpp.next();
                        }
                        
                    } 
                   
                    else {
                        response.getEntity().getContent().close();
                    }
                        
                } catch (Exception e) { 
                	e.printStackTrace(); 
                }
                return null;
			}	
        };
        
        // doTranslate calls this from its own task, so the serial executor would never reach this one.
        try {
        	// get() blocks the calling thread until the task ends, which lets the detected
        	// language be returned directly.
        	mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        // Read from the shared field, so a detection started by notify at the same time can change
        // it before this returns.
        return mLang;
        
	}
	
	
	
	/**
	 * Handler() binds to the Looper of the thread that initialises the class, and the popup is
	 * drawn there.
	 */
	static Handler mHandler = new PopupHandler();
	
	/**
	 * Translates text into language in the background, stores the result in mTrans, then signals mHandler
	 * to show it in the popup. mContext is set first because PopupHandler and PopupClickListener
	 * read it.
	 */
	public static void doTranslate(final String text, final Language language, Context context){
		mContext = context;
        final String bingKey = "YOUR_BING_APP_ID";
        AsyncTask<Void, Void, Void> mTask = new AsyncTask<Void, Void, Void>() {
        	
            @Override
            protected void onPostExecute(Void result) {
            	super.onPostExecute(result);
            	// Runs on the main thread even when the request failed, in which case the popup
            	// shows the previous mTrans.
            	mHandler.sendEmptyMessage(0);
            }
			
        	
			@Override
			protected Void doInBackground(Void... arg0) {
        		Log.d("do", "yes2");
				
        		try {
        			URI url;
        			String encodeText = URLEncoder.encode(text,"UTF-8");
        			// Runs on this task's worker thread and waits for detection before the request
        			// is built.
        			String from = doDetect(text);
        			// This toString form is sent as to=, and notify compares mLang against the
        			// same form.
        			String to = language.toString();
        			String strUrl = "http://api.microsofttranslator.com/V2/Http.svc/Translate?appId=" + bingKey + "&text=" + encodeText+ "&from=" + from + "&to=" + to;
                    url = new URI(strUrl);
        			
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpResponse response = httpclient.execute(new HttpGet(url));
                    StatusLine statusLine = response.getStatusLine();
                    if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    	ByteArrayOutputStream out = new ByteArrayOutputStream();
                    	response.getEntity().writeTo(out);
                    	out.close();
               
                    	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    	factory.setNamespaceAware(true);
                    	XmlPullParser xpp = factory.newPullParser();
                    	xpp.setInput( new StringReader ( out.toString() ) );

                        int eventType = xpp.getEventType();
                        // As in doDetect, the last text node of the reply becomes mTrans.
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                        	if(eventType == XmlPullParser.TEXT) {
                                mTrans = xpp.getText();
                            }
                        	
                        	eventType = xpp.next();
                        }
                        
                    } 
                   
                    else {
                        response.getEntity().getContent().close();
                    }
                        
                } catch (Exception e) { 
                	e.printStackTrace(); 
                }
                return null;
			}	
        };
		
        mTask.execute();
		
	}
	
	
	// Detects the word's language, builds the URL of dictionary set setLanguage and then,
	// by type, stores it and notifies (1), loads it in ShowView (2) or opens ShowView (3).
	public static void notify(final String word, final int setLanguage,final Context context, final int type) throws Exception{
        AsyncTask<Void, Void, Void> mTask;
        final String bingKey = "YOUR_BING_APP_ID";
        Detect.setKey(bingKey);
        
        mTask = new AsyncTask<Void, Void, Void>() {
        	
        	
            @Override
            protected void onPostExecute(Void result) {
            	super.onPostExecute(result);
            	String addr = "";
            	
            	
               	// setLanguage selects the dictionary set from 1 to 4. Any other value leaves addr empty. A language
               	// that was never detected takes the last branch. Traditional Chinese follows
               	// Simplified Chinese except when setLanguage is 4.
               	if (mLang == null) mLang = "";
               	// For example, setLanguage 3 with mLang equal to Language.JAPANESE.toString() and
               	// word "neko" gives DicJ + "neko" + DicJ2. In every branch the word is appended
               	// without URL encoding.
               	if(setLanguage==1){
            		if (mLang.equals(Language.ENGLISH.toString())) {
                    	addr= Daum + word + eng1;
        			}
            		else if (mLang.equals(Language.JAPANESE.toString())) {
                    	addr= engDicJ + word;
        			}
            		else if(mLang.equals(Language.CHINESE_SIMPLIFIED.toString())){
            			addr= engchn + word;
        			}
            		else if(mLang.equals(Language.CHINESE_TRADITIONAL.toString())){
            			addr= engchn + word;
        			}
        			else{
            			addr = Daum + word + eng;
        			}
            	}
            	else if(setLanguage==2){
            		if (mLang.equals(Language.ENGLISH.toString())) {
                    	addr= NaverEK + word;
        			}
            		else if (mLang.equals(Language.JAPANESE.toString())) {
                    	addr= NaverJK + word;
        			}
            		else if(mLang.equals(Language.CHINESE_SIMPLIFIED.toString())){
            			addr= NaverCK + word;
        			}
            		else if(mLang.equals(Language.CHINESE_TRADITIONAL.toString())){
            			addr= NaverCK + word;
        			}
        			else{
            			addr = NaverKK + word;
        			}
            	}
            	else if(setLanguage==3){
            		if (mLang.equals(Language.ENGLISH.toString())) {
                    	addr= engDicJ + word;
        			}
            		else if (mLang.equals(Language.JAPANESE.toString())) {
                    	addr= DicJ + word + DicJ2;
        			}
            		else if(mLang.equals(Language.CHINESE_SIMPLIFIED.toString())){
            			addr= chnjpn + word + DicJ2;
        			}
            		else if(mLang.equals(Language.CHINESE_TRADITIONAL.toString())){
            			addr= chnjpn + word + DicJ2;
        			}
        			else{
            			addr = Daum + word + jpn;
        			}
            	}
            	else if(setLanguage==4){
            		if (mLang.equals(Language.ENGLISH.toString())) {
                    	addr= engchn + word;
        			}
            		else if (mLang.equals(Language.JAPANESE.toString())) {
                    	addr= jpnchn + word + DicJ2;
        			}
            		else if(mLang.equals(Language.CHINESE_SIMPLIFIED.toString())){
            			addr= jpnchn + word + DicJ2;
        			}
            		else if(mLang.equals(Language.CHINESE_TRADITIONAL.toString())){
            			addr= engchn + word;
        			}
        			else{
            			addr = Daum + word + chn;
        			}
            	}
               	// Type 1 saves the word and address as a clip under the current clipboard id, then
               	// posts a notification for the address.
               	if(type==1){
               		try{
               		mDbAdapter = new ClipboardDbAdapter(context);
                	mDbAdapter.insertClip(1, word, AppPrefs.operatingClipboardId, addr);
                	ClipboardMonitor.showNotification(addr, context);
                	
                	mDbAdapter.close();
               		}
               		catch(Exception e){
               			e.printStackTrace();
               		}
               	}
               	else if(type==2){
               		
               		// Type 2 needs ShowView.wb to exist already; onPostExecute runs on the main
               		// thread, where the WebView has to be driven.
               		ShowView.wb.loadUrl(addr);
               	  
               	}
               	else if (type==3){
               		Intent direct = new Intent(context, ShowView.class);
               		
               		
               		
               		try{
                		direct.putExtra("url", addr);
                	}
            		catch(Exception e){
            			e.printStackTrace();
            		}
               		// FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this
               		// call's extras, so ShowView receives the newest address.
               		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, direct, PendingIntent.FLAG_UPDATE_CURRENT);
                	try {
    					contentIntent.send();
    				} catch (PendingIntent.CanceledException e) {
    					e.printStackTrace();
    				}
                	// While a popup view exists, queued what-0 messages are dropped and mRemove is
                	// posted to run at once, so the popup closes now instead of at its timeout.
                	if (wm != null && myView != null) {
            			mPopupHandler.removeMessages(0);
            			mPopupHandler.post(mRemove);
            		}
               	}
            	
            	
            }
			
			// Same detection request as doDetect, run inline on this worker thread. onPostExecute
			// reads mLang only after this returns.
			@Override
			protected Void doInBackground(Void... arg0) {
            	
        		Log.d("notify", "notify");
        		try {
        			URI url;
        			String encodeText = URLEncoder.encode(word,"UTF-8");
        			String strUrl = "http://api.microsofttranslator.com/V2/Http.svc/Detect?appId=" + bingKey + "&text=" + encodeText;
                    url = new URI(strUrl);
        			
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpResponse response = httpclient.execute(new HttpGet(url));
                    StatusLine statusLine = response.getStatusLine();
                    if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    	ByteArrayOutputStream out = new ByteArrayOutputStream();
                    	response.getEntity().writeTo(out);
                    	out.close();
               
                    	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    	factory.setNamespaceAware(true);
                    	XmlPullParser xpp = factory.newPullParser();
                    	xpp.setInput( new StringReader ( out.toString() ) );

                        int eventType = xpp.getEventType();
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                        	if(eventType == XmlPullParser.TEXT) {
                                mLang = xpp.getText();
                            }
                        	
                        	eventType = xpp.next();
                        }
                        
                    } 
                   
                    else {
                        response.getEntity().getContent().close();
                    }
                        
                } catch (Exception e) { 
                	e.printStackTrace(); 
                }
                return null;
			}
        };
        
        // On the default serial executor this waits behind any earlier serial task, such as a
        // running doTranslate.
        mTask.execute();
	}

	/**
	 * Reads the page line by line, ending each line with '\n'. On a non-200 status or any
	 * exception it returns whatever was read so far, usually "". The 5000 ms limit covers
	 * connecting only, since no read timeout is set, and the I/O runs on the calling thread.
	 */
	static String DownloadHtml(String addr) {

		
		StringBuilder html = new StringBuilder();
		try {
			URL url = new URL(addr);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			if (conn != null) {
				conn.setConnectTimeout(5000);
				conn.setUseCaches(false);
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					flag = true;
					BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					for (;;) {
						String line = br.readLine();
						if (line == null) break;
						html.append(line + '\n');
					}
					br.close();
				}
				conn.disconnect();
			}
		} catch (Exception e) {}
		
		return html.toString();
	}
	
	
	/**
	 * Set by PopupHandler before it adds the view, and read by mRemove and PopupTouchListener.
	 */
	public static View myView;
	public static WindowManager wm;
	public static String[] item = new String[3];
	
	/**
	 * Bound to the Looper of the class-initialising thread. PopupHandler posts the timed mRemove
	 * here, and notify posts it for immediate removal.
	 */
	static final Handler mPopupHandler = new Handler();
	// Removes the popup view if it is still shown.
	static final Runnable mRemove = new Runnable() {
		public void run() {
			// hasPopup keeps a view that is already gone from being removed again, since
			// removeViewImmediate throws for a view that is not attached.
			if (wm != null && hasPopup) {
				wm.removeViewImmediate(myView);
				hasPopup = false;
			} 
		}
	};
	
	/**
	 * True from PopupHandler's addView until mRemove or the next popup takes the view down.
	 */
	protected static boolean hasPopup = false;
}
