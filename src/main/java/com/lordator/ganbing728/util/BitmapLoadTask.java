/*
 * Loads an image off the main thread, from a disk cache file if one exists and from a network
 * download otherwise, then decodes it and reports to an ImageLoadCallback. fetchBytes runs in the
 * background, records the source in fromCache and reads the whole stream into a byte array.
 * onPostExecute hands that array to decodeAndShow on the main thread. A successful decode goes
 * into ImageCache's memory cache and, if no cache file exists yet, is written to disk as JPEG
 * before onLoadSuccess; a null array or failed decode yields onLoadFailed.
 */
package com.lordator.ganbing728.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.lordator.ganbing728.net.ImageDownloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class BitmapLoadTask extends AsyncTask {
	
	private final String imageUrl;
	private final ImageLoadCallback callback;
	boolean fromCache;
	String url;
	
	BitmapLoadTask(String imageUrl,ImageLoadCallback callback){
		this.imageUrl = imageUrl;
		this.callback = callback;
	}
	
	@Override
	protected void onPreExecute() {
		this.url = this.imageUrl;
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		
		return fetchBytes((String [])params);
	}

	protected byte [] fetchBytes(String ... params){
		InputStream is;
		// The cache path comes from params[0] here but from url in decodeAndShow, so both must
		// hold the same URL for a later load to find the saved file.
		File file = new File(ImageCache.cacheDir + "/" + ImageCache.fileName(params[0]));
		if(file.exists()){
			fromCache = true;
			try {
				is = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				is = null;
			}
		}
		else {
			fromCache = false;
			is = ImageDownloader.download(params[0]);
		}
		
		return readStream(is);
	}
	
	private byte [] readStream(InputStream is){
		
		byte [] result = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if(is != null){
			
			try {
				byte [] buffer = new byte [100];
				int n;
				// Reads 100 bytes at a time until read returns 0 or -1; an IOException leaves
				// result null, which decodeAndShow reports as a failure.
				while((n = is.read(buffer,0,buffer.length)) > 0){
					out.write(buffer,0,n);
				}
				
				result = out.toByteArray();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			finally{
				
				if(is != null){
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				if(out != null){
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
		}
		return result;
	}
	
	protected void decodeAndShow(byte[] bytes){
		
		if(bytes == null){
			this.callback.onLoadFailed();
		}
		else{
			Bitmap bitmap;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Downloaded bytes decode at a quarter of the width and height (inSampleSize 4, so
			// 2000x1600 becomes 500x400); cache files decode at full size.
			if(!fromCache) {
				if(AppUtil.loaded){
					options.inSampleSize = 4;
				}
				else{
					options.inSampleSize = 4;
				}
			}
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			Log.d("url", url);
			Log.d("img", "" + bitmap);
			if(bitmap == null){
				this.callback.onLoadFailed();
			}
			else {
				ImageCache.put(url, bitmap);
				File f = new File(ImageCache.cacheDir +"/" + ImageCache.fileName(url));
		        try {
					// The disk copy is written only when absent; write errors are logged and
					// success is still reported.
					if (!f.exists()){ 
					    f.createNewFile();
					    FileOutputStream fos = new FileOutputStream(f);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
						fos.close();
						Log.i("save bitmap", "已经保存");
				    }
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} 
				this.callback.onLoadSuccess(bitmap);
				super.onPostExecute(bytes);
			}
		}
	}
	
	@Override
	protected void onPostExecute(Object result) {
		decodeAndShow((byte [])result);
		
	}

    
}
