/*
 * Stores and reads text files in a "log" folder under the app cache path that FileUtils provides.
 * Every write first checks that external storage has at least FREE_SD_SPACE_NEEDED_TO_CACHE whole
 * megabytes free, and otherwise skips the write without raising an error. saveLogFile appends to a
 * file named exactly by the key. saveTxt replaces a file whose name gets a ".txt" suffix, and
 * openTxt reads such a ".txt" file back. The Context overloads differ only in how the cache path
 * is obtained.
 */
package com.lorletia.iflashbuy.utils.log;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.lorletia.iflashbuy.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class LogFileCache {
    //缓存空间占用，为MB计数
    private static final int FREE_SD_SPACE_NEEDED_TO_CACHE=1;
    public static final String exceptionName="exception_log";
    /**
     * Starts with a separator so that it can be appended directly to the cache path.
     */
    public static final String CACHDIR = File.separator+"log";
    private int MB=1024*1024;

    /**
     * Multiplies available blocks by block size; for example, 25,000 blocks of 4096 bytes is
     * 102,400,000 bytes, which divided by MB gives 97.66, and the int cast truncates that to 97.
     * It measures external storage even when the cache path lies elsewhere.
     */
    private int freeSpaceOnSd(){
        //获取SD卡
        StatFs stat=new StatFs(Environment.getExternalStorageDirectory().getPath());
        double sdFreeMB=((double)stat.getAvailableBlocks()*(double)stat.getBlockSize())/MB;
        return (int)sdFreeMB;
    }

    /**
     * Creates the folder when it is missing, but returns the path even if mkdirs fails, so a later
     * write then fails inside the caller's catch.
     */
    private String getDirectory(){
        String appCacheDir=FileUtils.getAppCachePath();
        String dir=appCacheDir+CACHDIR;
        try {
            File file=new File(dir);
            if (!file.exists()){
                file.mkdirs();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return dir;
    }

    /**
     * 将value追加写入名为key的日志文件
     **/
    public void saveLogFile(String key ,String value) {
        //转换为MB
        if(FREE_SD_SPACE_NEEDED_TO_CACHE<=freeSpaceOnSd()){
            String dir = getDirectory();
            try {
                // The true flag opens the file in append mode, so each call adds to the end of the
                // file; no line break is added between entries.
                FileWriter fw = new FileWriter(dir + File.separator + key, true);
                fw.write(value);
                fw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public  boolean saveTxt(String fileName,String value){
        //转换为MB
        boolean sucess=false;
        if(FREE_SD_SPACE_NEEDED_TO_CACHE<=freeSpaceOnSd()){
            String file =fileName+".txt";
            String dir = getDirectory();
            File f = new File(dir+ File.separator +file);
            OutputStream os =null;
            try {
                // Deleting first and then writing through a new stream replaces the old content
                // completely; getBytes uses the platform default charset.
                if(f.exists()){
                    f.delete();
                }
                f.createNewFile();
                os=  new FileOutputStream(f);
                os.write(value.getBytes());
                // Set only after the bytes are written; if close fails afterwards, the error is
                // only printed and the result stays true.
                sucess=true;
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                if(os!=null){
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sucess;
    }

    public  boolean saveTxt(Context context,String fileName,String value){
        //转换为MB
        boolean sucess=false;
        if(FREE_SD_SPACE_NEEDED_TO_CACHE<=freeSpaceOnSd()){
            String file =fileName+".txt";
            String dir = getDirectory(context);
            File f = new File(dir+ File.separator +file);
            OutputStream os =null;
            try {
                if(f.exists()){
                    f.delete();
                }
                f.createNewFile();
                os=  new FileOutputStream(f);
                os.write(value.getBytes());
                sucess=true;
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                if(os!=null){
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sucess;
    }

    /**
     * A missing file, an empty file and a read error all give an empty string.
     */
    public String openTxt(String name){
        String dir = getDirectory();
        dir+=File.separator +name+".txt";
        File f= new File(dir);
        if(f.exists()){
            InputStream is = null;
            try {
                is = new FileInputStream(f);
                BufferedReader reader= new  BufferedReader(new  InputStreamReader(is));
                String line="";
                StringBuilder sb = new StringBuilder("");
                // readLine strips line terminators, so the lines are joined with "\n" again: "a\nb"
                // comes back as "a\nb" (a final line break is dropped).
                String lineBreak="";
                while((line=reader.readLine())!=null){
                    sb.append(lineBreak).append(line);
                    lineBreak="\n";
                }
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                if(is!=null){
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return "";
    }

    private String getDirectory(Context context){
        String appCacheDir=FileUtils.getAppCachePath(context);
        String dir=appCacheDir+CACHDIR;
        try {
            File file=new File(dir);
            if (!file.exists()){
                file.mkdirs();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return dir;
    }
}
