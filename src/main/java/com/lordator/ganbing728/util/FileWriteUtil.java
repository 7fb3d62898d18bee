/*
 * Writes a string to an app-private file, replacing any earlier contents because MODE_PRIVATE does
 * not append. The text is encoded with the platform default charset, errors are only printed, and
 * the stream is closed in finally even when the write fails.
 */
package com.lordator.ganbing728.util;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileWriteUtil {

        public static void writeStringToFile(Context context,String fileName,String fileContent){

                FileOutputStream fos = null;

                try {
                        fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                        fos.write(fileContent.getBytes());
                        fos.flush();
                } catch (FileNotFoundException e) {
                        e.printStackTrace();
                } catch (IOException e) {
                        e.printStackTrace();
                }finally{
                        if(fos != null){
                                try {
                                        fos.close();
                                } catch (IOException e) {
                                        e.printStackTrace();
                                }
                        }
                }

        }
}
