/*
 * Asks the platform media scanner to index one file. The constructor connects, the connection
 * callback scans the file's absolute path, and the completion callback disconnects. With a null
 * file no connection is made.
 */
package com.bellalia.common.toolbox;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class SingleMediaScanner{
	
	private MediaScannerConnection mMs;

	private File mFile;
	private Context context;
	
	private MediaScannerConnection.MediaScannerConnectionClient client =new MediaScannerConnection.MediaScannerConnectionClient() {
		
	    public void onMediaScannerConnected() {  
	        if(mFile != null){  
	            // The null MIME type leaves the type to the scanner.
	            mMs.scanFile(mFile.getAbsolutePath(), null);  
	        }  
	    }  
	  
	    public void onScanCompleted(String path, Uri uri) {  
	        mMs.disconnect();  
	    }  
	}; 
	
	
	public SingleMediaScanner(Context context, File f) {  
		this.context=context;
        mFile = f;  
        if(mFile != null){  
        	mMs=new MediaScannerConnection(context, client);
        	mMs.connect();  
        }  
    } 
	
}
