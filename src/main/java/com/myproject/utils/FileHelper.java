/*
 * Enum singleton that saves and reads text files either on external storage or in the app's
 * private files directory. init records the context and both paths and checks once whether
 * external storage is mounted. SaveFile then appends to whichever location that check chose, so
 * data saved through it has to be read back with the matching reader, readSDFile or readFileData.
 * Every method other than init needs init to have run first.
 */
package com.myproject.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public enum FileHelper {
	INSTANCE;
    private String FILESPATH;
    private String SDPATH;
    private boolean hasSD = false;
    private Context mCxt;

    public void init(Context context) {
        this.mCxt = context;
        // Checked only here; if storage is mounted or unmounted later, SaveFile keeps using the
        // location chosen at init until init runs again.
        hasSD = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        SDPATH = Environment.getExternalStorageDirectory().getPath();
        FILESPATH = mCxt.getFilesDir().getPath();
    }

    /**
     * Both branches append, so repeated calls with the same name add to one file rather than
     * replace it.
     */
    public void SaveFile(String fileName, String strSaveStr) {
        if (hasSD) {
            saveToSDFile(fileName, strSaveStr);
        } else {
            saveFileData(fileName, strSaveStr);
        }
    }

    /**
     * Appends to the file under SDPATH, where readSDFile and deleteSDFile look for it.
     */
    public void saveToSDFile(String fileName, String strFileData) {
        FileOutputStream fos = null;
        try {
            // The true flag opens in append mode. A missing file is created, but a missing parent
            // directory throws FileNotFoundException, which is printed, and nothing is written.
            fos = new FileOutputStream(SDPATH + "//" + fileName, true);
            if (fos != null) {
                fos.write(strFileData.getBytes());
            }
        } catch (FileNotFoundException io) {
            io.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean deleteSDFile(String fileName) {
        File fileDelete = new File(this.SDPATH + "//" + fileName);
        boolean flag = false;
        // Returns false when the path is absent or is a directory, and also when delete itself
        // fails.
        if (fileDelete != null && fileDelete.exists() && !fileDelete.isDirectory()) {
            flag = fileDelete.delete();
        }
        return flag;
    }

    public void saveFileData(String fileName, String strFileData) {
        FileOutputStream fos = null;
        try {
            // MODE_APPEND creates the file in the private files directory (FILESPATH) when needed
            // and writes after any existing content.
            fos = mCxt.openFileOutput(fileName, Context.MODE_APPEND);
            if (fos != null) {
                fos.write(strFileData.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String readFileData(String fileSrc) {
        // Stays empty when the file cannot be opened or read, so callers cannot tell a missing
        // file from an empty one.
        String res = "";
        FileInputStream fin = null;
        try {
            fin = mCxt.openFileInput(fileSrc);
            // available() is used as the whole file length, and a single read fills the buffer,
            // which is then decoded as UTF-8.
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }
	
	public String readSDFile(String fileSrc){
        StringBuffer buff = new StringBuffer();
        File file = new File(SDPATH + "//" + fileSrc);
        // A missing file skips reading and returns an empty string.
        if (file.exists()){
        	FileInputStream inputStream = null;
	    	try{
	    	    inputStream = new FileInputStream(file);
	            int ch;
	            while ((ch = inputStream.read()) != -1){
	                    buff.append((char) ch);
	            }
	    	}catch(FileNotFoundException e){
	    		e.printStackTrace();
	        }catch(IOException e){
	            e.printStackTrace();
	        }finally{
	        	if (inputStream != null){
	        		try{
	        			inputStream.close();
	                } catch (IOException e) {
	                	e.printStackTrace();
	                }
	            }
	        }
        }
        return buff.toString();
	}
    
    public String getFILESPATH() {
        return FILESPATH;
    }

    public String getSDPATH() {
        return SDPATH;
    }
    
    public boolean hasSD() {
        return this.hasSD;
    }
}
