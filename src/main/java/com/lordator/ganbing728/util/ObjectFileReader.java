package com.lordator.ganbing728.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lordator.ganbing728.BaseActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

//load data
	class ObjectFileReader extends Thread {
		
		private final Context context;
		private final String fileName;
		
		ObjectFileReader(Context context, String fileName) {
			this.context = context;
			this.fileName = fileName;
		}

		@Override
		public void run() {
			ObjectInputStream ois = null;
			try {
				// Opens the app-private file named fileName. If the file is missing, the
				// FileNotFoundException branch runs and projectEntities keeps its old value.
				ois = new ObjectInputStream(context.openFileInput(fileName));
				if(fileName.equals("projectsEntitiesList")){
					BaseActivity.projectEntities= (List) ois.readObject();
					Log.d("short", "BaseActivity.projectsEntitiesList_UpSerialLizeObject,"+BaseActivity.projectEntities.size());
					// The broadcast goes out only after projectEntities has been assigned, so
					// receivers always see the newly loaded list.
					Intent intent =new Intent("UserVerificationQiehuanActivity_lv_setAdapter");
					context.sendBroadcast(intent);
				} else if(fileName.equals(BaseActivity.selectedProjectId)){
					
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				if(ois != null){
					try {
						ois.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
