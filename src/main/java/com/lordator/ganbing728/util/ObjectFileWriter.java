/*
 * Serializes one object to an app-private file on its own thread; calling start() runs the write.
 * The mode goes straight to openFileOutput. A non-Serializable object throws
 * NotSerializableException, which is printed like any other IO error, and the stream is still
 * closed.
 */
package com.lordator.ganbing728.util;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectOutputStream;

//保存数据
	class ObjectFileWriter extends Thread {
		
		private final Context context;
		private final String fileName;
		private final int mode;
		private final Object data;
		
		ObjectFileWriter(Context context, String fileName, int mode, Object data) {
			this.context = context;
			this.fileName = fileName;
			this.mode = mode;
			this.data = data;
		}

		@Override
		public void run() {
			ObjectOutputStream oos = null;
			try {
				oos = new ObjectOutputStream(context.openFileOutput(fileName, mode));
				oos.writeObject(data);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if(oos != null){
					try {
						oos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
