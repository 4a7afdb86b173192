/*
 * Keeps pending sessions in memory and mirrors them to files in internal storage. enqueue and
 * dequeue keep FIFO order. save writes every queued session to storage. restore builds one Session
 * per file that SessionFileFilter accepts and appends it to the queue. destroy deletes those files
 * and leaves the in-memory queue untouched.
 */
package com.cyvotia.app734538.session;

import android.content.Context;

import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.systems.LogSystem;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SessionQueue {
	private Queue<Session> sessions = new ConcurrentLinkedQueue<Session>();

	public final Queue<Session> getSessions() {
		return sessions;
	}		
	
	public synchronized void  enqueue(Session session){
		sessions.add(session);
	}
	
	public synchronized Session dequeue(){
		return sessions.poll();
	}
	
	/**
	 * Not synchronized; the ConcurrentLinkedQueue iterator is weakly consistent and never throws
	 * ConcurrentModificationException. A session that fails to save is reported and the loop goes
	 * on.
	 */
	public final void save(Context context){
		if(!sessions.isEmpty()){
			for(Session session : sessions){
				try {
					session.save(context);
				} catch (Exception e){
					ErrorHandler.handleException(e);
				}
			}
		}
	}
	
	public final synchronized void restore(Context context){
		File[] files = context.getFilesDir().listFiles(new SessionFileFilter());
		
		if(files != null){
			for(File file : files){
			
				try {
					// The file name becomes the session name, and restore loads its data, times
					// and type from that file. A file that fails is reported and skipped, so the
					// others are still queued.
					Session session = new Session(file.getName());
					
					LogSystem.getLogger().info("Restoring session from file [" + file.getName() + "]");
					
					session.restore(context);
					
					sessions.add(session);
				} catch (Exception e){				
					ErrorHandler.handleException(e);
				}
			}
		}
	}
	
	public final void destroy(Context context){
		File filesDir = context.getFilesDir();
		
		if(filesDir != null){
			File[] files = filesDir.listFiles(new SessionFileFilter());
			
			if(files != null){
				for(File file : files){
					file.delete();
				}
			}
		}
	}		
	
	public final boolean isEmpty(){
		return sessions.isEmpty();
	}
	
	public int size(){
		return sessions.size();
	}
}
