package com.jm.co.shallwead.sdk.e;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.Semaphore;

/**
 * Each call sends one entry on its own thread. The static single-permit semaphore lets only one
 * run at a time, so only one thread at once reads, deletes and rewrites the shared cookie file.
 */
final class LogSender extends Thread
{

	/**
	 * 쓰레드가 생성되고 실행되기 전에 로그전문을 세팅하는 private constructor
	 * @param entry 전송할 로그 항목
	 */
	private LogSender(com.jm.co.shallwead.sdk.l.b entry) 
	{
		super();
		pendingEntry = entry;
	}
	/**
	 * 쓰레드를 생성하고 바로 실행하는 상황 전용인 정적메소드
	 * @param entry 전송할 로그 항목
	 */
	public static void start(com.jm.co.shallwead.sdk.l.b entry)
	{		
		new LogSender(entry).start();
	}
	private com.jm.co.shallwead.sdk.l.b pendingEntry = null;
	private com.jm.co.shallwead.sdk.k.b cookieStore = null;
	private static Semaphore runLock = new Semaphore(1); //다중 스레드의 실행을 하나로 묶어준다.
	
	@SuppressWarnings("deprecation")
	@Override
	public void run() 
	{
		// This returns before the try block, so the finally release never runs without a matching
		// acquire.
		if( (e.a_5().b()==null) 
				|| (null==pendingEntry) ) 
			return;
		try {
			runLock.acquire();
			// A fresh store is set up first, so a read failure below still leaves a usable, empty
			// store.
			cookieStore = new com.jm.co.shallwead.sdk.k.b(com.jm.co.shallwead.sdk.l.b.class);
			//쿠키파일읽기
			{
				FileInputStream fis = null;
				try 
				{
					fis 
					= e.a("JMLog_v1.cookie");
					com.jm.co.shallwead.sdk.m.a ois = new com.jm.co.shallwead.sdk.m.a(fis);
					cookieStore.a(ois);
					ois.a.close();
					fis.close();
					fis = null;
				} catch (FileNotFoundException e1) 
				{
					//안찾아지면 새로 만든다
					cookieStore 
					= new com.jm.co.shallwead.sdk.k.b(com.jm.co.shallwead.sdk.l.b.class);
				} catch (IOException e) 
				{
					//에러나면 새로 만든다. 단? 로그에 기록한다.
					cookieStore 
					= new com.jm.co.shallwead.sdk.k.b(com.jm.co.shallwead.sdk.l.b.class);
					com.jm.co.shallwead.sdk.f.c.c(com.jm.co.shallwead.sdk.f.b.a(e));
				}
				try {
					if (fis!=null)
						fis.close();
				} catch (IOException e) 
				{
					//닫을때 에러가 나온다면 무시한다.
				}
			}
			//쿠키파일을 제거한다.
			e.a_8("JMLog_v1.cookie");
			//전송할 항목을 추가해준다.
			cookieStore.a(pendingEntry);
			// From here the stored entries plus the new one form a single batch. The batch is
			// either sent at once or written back to the file as a whole.
			boolean connectable = false;
			{
				ConnectivityManager cm = (ConnectivityManager) 
						(e.a_5().b()).getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm!=null)
				{
					connectable 
					= b.a(cm, ConnectivityManager.TYPE_MOBILE)
					 || b.a(cm, ConnectivityManager.TYPE_WIFI);
					// WiMAX is tried only on Gingerbread or later, and only when neither mobile
					// nor Wi-Fi is reported.
					if ( (!connectable) && (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) )
						connectable 
						= b.a(cm, ConnectivityManager.TYPE_WIMAX);
				}
			}
			// A failed send falls through to the offline branch, so the batch is written back.
			if (connectable)
			{
				Socket sk = null;
				com.jm.co.shallwead.sdk.l.c packet = new com.jm.co.shallwead.sdk.l.c();
				packet.a = com.jm.co.shallwead.sdk.f.c.a();
				packet.a_4 = cookieStore;
				try 
				{
					sk 
					= new Socket("log.example", 4529); //포트변경필요시 이곳 수정
					com.jm.co.shallwead.sdk.m.b oos 
					= new com.jm.co.shallwead.sdk.m.b(sk.getOutputStream());
					//패킷전송
					com.jm.co.shallwead.sdk.o.a.a(packet, oos);
					oos.a_4.flush();
				} catch (Throwable e) 
				{
					//소켓전송 에러
					com.jm.co.shallwead.sdk.f.c.c(com.jm.co.shallwead.sdk.f.b.a(e));
					connectable = false;
				} finally{
					if (sk != null)
						sk.close();
				}
			}
			if (!connectable)
			{
				//커넥터블이 false일때 쿠키파일에 저장한다
				FileOutputStream fos = null;
				try 
				{
					fos = e.a_7("JMLog_v1.cookie");
					com.jm.co.shallwead.sdk.m.b oos = new com.jm.co.shallwead.sdk.m.b(fos);
					cookieStore.a(oos);
					oos.a();
					fos.close();
					fos = null;
				} catch (FileNotFoundException e) 
				{
					//남은분량이 나았다손 치고 신경쓰지 않음.
				}  catch (IOException e) 
				{
					//저장 실패를 로그에 기록한다.
					com.jm.co.shallwead.sdk.f.c.c(com.jm.co.shallwead.sdk.f.b.a(e));
				}
				try {
					if (fos!=null)
						fos.close();
				} catch (IOException e) 
				{
					//닫는데 실패하면 신경쓰지 않음.
				}
			} 
		} catch (Throwable e) 
		{
			com.jm.co.shallwead.sdk.f.c.c(com.jm.co.shallwead.sdk.f.b.a(e));
		} finally 
		{
			//대기 중인 스레드를 깨운다.
			cookieStore = null;
			// The lock is released in finally, so a failure at any step still lets the next
			// waiting thread run.
			runLock.release();
		}
	}

}
