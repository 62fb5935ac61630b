package com.galnevel.naliwan.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

/**
 * 文件操作类
 */
public class FileUtils
{
    /**
     * SdCard的根路径
     */
    public static final String SD_CARD_ROOT_PATH = getSDCardRootAbsolutePath();
    
    /**
     * SD卡是否准备好
     * 
     * @return
     */
    public static boolean isSDCardReady()
    {
        // Only MEDIA_MOUNTED counts as ready; a card mounted read-only (MEDIA_MOUNTED_READ_ONLY)
        // also returns false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * 获取SdCard的根目录
     * 
     * @return
     */
    public static File getSDCardRootDirectory()
    {
        return Environment.getExternalStorageDirectory();
    }
    
    /**
     * 获取SdCard的根绝对路径
     * 
     * @return
     */
    public static String getSDCardRootAbsolutePath()
    {
        // Unlike getSDCardRootPath, the path is resolved to absolute form rather than returned as
        // the File was built.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    
    /**
     * 获取SdCard的根目录Path路径
     * 
     * @return
     */
    public static String getSDCardRootPath()
    {
        return Environment.getExternalStorageDirectory().getPath();
    }
    
    /**
     * SdCard上的剩余空间是否可用
     * 
     * @param size 需要占用SDCard空间的大小
     * @return
     */
    public static boolean isAvaiableSpace(int size)
    {
        // An unmounted card reports no space, whatever size is asked for.
        if (!isSDCardReady())
        {
            return false;
        }
        
        String sdcard = getSDCardRootPath();
        StatFs statFs = new StatFs(sdcard);
        long blockSize = statFs.getBlockSize();
        long blocks = statFs.getAvailableBlocks();
        // Multiplied as long so large cards do not overflow int; e.g. 4096-byte blocks x 1,000,000
        // free blocks = 4,096,000,000 bytes, above Integer.MAX_VALUE. Because size is int, at most
        // about 2 GB can be asked for.
        long availableSpare = (blocks * blockSize);
        if (availableSpare >= size)
        {
            return true;
        }
        
        return false;
    }
    
    
    
    /**
     * 判断指定的文件是否存在
     * 
     * @param path
     * @return
     */
    public static boolean fileExists(Context ctx, String path)
    {
        // Resolves inside the app's private files directory, the same place openFileOutput writes,
        // so path must be a bare file name without separators.
        File file = ctx.getFileStreamPath(path);
        
        return file.exists();
    }
    
    /**
     * 追加文件：使用FileOutputStream，追加模式 （在手机自带内存根目录中，系统默认目录）
     */
    public static boolean appendFile(Context ctx, String fileName, byte[] bytes, int count)
    {
        boolean ret = false;
        
        try
        {
            // MODE_APPEND creates the file if missing and writes after existing content. Any
            // exception only yields false, with no cause.
            FileOutputStream fos = ctx.openFileOutput(fileName, Context.MODE_APPEND);
            fos.write(bytes, 0, count);
            fos.close();
            
            ret = true;
        }
        catch (Exception e)
        {
        }
        
        return ret;
    }
    
    /**
     * 覆盖写文件：使用FileOutputStream，覆盖写模式（在手机自带内存根目录中，系统默认目录）
     */
    public static boolean writeFile(Context ctx, String fileName, byte[] bytes, int count)
    {
        boolean ret = false;
        
        try
        {
            // MODE_PRIVATE replaces existing content and keeps the file readable only by this app.
            FileOutputStream fos = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(bytes, 0, count);
            fos.close();
            
            ret = true;
        }
        catch (Exception e)
        {
        }
        
        return ret;
    }
    
    /**
     * 读取文件：使用FileInputStream从文件中读取数据
     */
    public static byte[] readFile(Context ctx, String fileName)
    {
        byte[] bytes = null;
        
        try
        {
            FileInputStream fis = ctx.openFileInput(fileName);
            
            // Returns null when the file cannot be opened, e.g. it does not exist. The buffer is
            // sized from available() and filled by one read call.
            int len = fis.available();
            
            bytes = new byte[len];
            
            fis.read(bytes);
            fis.close();
            
        }
        catch (Exception e)
        {
        }
        
        return bytes;
    }
    
    /**
     * 删除文件（在手机自带内存根目录中，系统默认目录）
     */
    public static void deleteFile(Context ctx, String fileName)
    {
        ctx.deleteFile(fileName);
    }
    
    /**
     * 判断SdCard上的文件是否存在
     * 
     * @param filePathName
     * @return
     */
    public static boolean SDCardFileExists(String filePathName)
    {
        File file = new File(filePathName);
        
        return file.exists();        
    }
    
    /**
     * 获得SDCard上文件的大小，考虑了目录以及子目录的情况
     * 
     * @param filePathName
     * @return
     */
    public static long SDCardFileLength(String filePathName)
    {
        // A directory's size is the sum of the regular files below it; the directory entries add
        // nothing. A nonexistent path gives 0, since length() returns 0.
        long size = 0;
        
        File file = new File(filePathName);
        
        if (file.isDirectory())
        {
            File[] files = file.listFiles();
            
            // An unreadable directory lists as null and adds nothing.
            if (files != null)
                for (File f : files)
                {
                    size += SDCardFileLength(f.getAbsolutePath());
                }
        }
        else
        {
            size = file.length();
        }
        
        return size;
    }
    
    /**
     * 追加文件：随机追加模式写数据，即把字节序列追加到SDCARD上的指定文件路径中
     *  
     * @param filePathName 文件所在绝对路径，包括最后的文件名称
     * @param bytes 被追加的字节序列
     * @param count 被追加的字节序列有效长度
     * @throws IOException 写入失败时抛出
     */
     public static void appendSDCardFile(String filePathName, byte[] bytes, int count)
     	throws IOException
     {
         File file = null;
         RandomAccessFile randFile = null;
         try 
         {
             file = new File(filePathName);
             randFile = new RandomAccessFile(file, "rw");
             // Seeking to the current length makes the write land at the end; "rw" creates the
             // file if missing. Any failure is rethrown as a bare IOException without its cause.
             randFile.seek(file.length());
             randFile.write(bytes, 0, count);
         }
         catch (Exception e)
         {
             throw new IOException();
         }
         finally
         {
             if (randFile != null) randFile.close();
         }
     }
     
    /**
     * 覆盖模式写数据，即把数据写到SDCARD上的指定文件路径中
     * @param filePathName 文件所在绝对路径，包括最后的文件名称
     * @param bytes 字节序列
     * @throws IOException 写入失败时抛出
     */
     public static void writeSDCardFile(String filePathName, byte[] bytes, int count)
     	throws IOException
     {
         File file = null;
         FileOutputStream out = null;
         
         try 
         {
             file = new File(filePathName);
             // Without the append flag, an existing file is truncated before the first count bytes
             // of bytes are written.
             out = new FileOutputStream(file);
             out.write(bytes, 0, count);
         }
         catch (Exception e)
         {
             throw new IOException();
         }
         finally
         {
             if (out != null) out.close();
         }
     }
     
     /**
      * 覆盖模式写数据，即把数据写到SDCARD上的指定文件路径中
      * @param filePathName 文件所在绝对路径，包括最后的文件名称
      * @param text 以文本形式写数据到文件中
      * @throws IOException 写入失败时抛出
      */
      public static void writeSDCardFile(String filePathName, String text)
      	throws IOException
      {
          File file = null;
          FileOutputStream out = null;
          
          try 
          {
              file = new File(filePathName);
              out = new FileOutputStream(file);
              // getBytes uses the platform default charset, UTF-8 on Android.
              out.write(text.getBytes());
          }
          catch (Exception e)
          {
              throw new IOException();
          }
          finally
          {
              if (out != null) out.close();
          }
      }

     /**
      * 读取文件：把SDCARD上指定的文件路径的数据内容读为字节序列，失败时返回null
      * @param filePathName 文件所在绝对路径，包括最后的文件名称
      */
      public static byte[] readSDCardFile(String filePathName)
      {
          // Returns null if the file cannot be opened or read.
          byte[] bytes = null;
          File file = null;
          FileInputStream in = null;
          
          try 
          {
              file = new File(filePathName);
              in = new FileInputStream(file);
              int len = in.available();
              bytes = new byte[len];
              in.read(bytes);
              in.close();
          }
          catch (Exception e)
          {
          }
          
          return bytes;
      }
      
      /**        	
       * 创建目录
       * 
       * @param dirPathName 目录完整绝对路径
       */
      public static void createSDCardDirectory(String dirPathName)
      {
          File file = new File(dirPathName);
          
          // mkdirs also creates missing parents; its result is ignored, so a failure is silent.
          if (!file.exists())
          {
              file.mkdirs();
          }
      }
      
      /**
       * 删除文件（在Sdcard上），目录会连同其内容递归删除
       */
      public static void deleteSDCardFile(String filePathName)
      {
          File file = new File(filePathName);
          // A path that is neither file nor directory, e.g. nonexistent, is left alone.
          if (file.isFile())
          {
              file.delete();
              
              return;
          }
          
          if (file.isDirectory())
          {
              // Children go first because File.delete only removes an empty directory.
              File[] files = file.listFiles();
              if (files != null)
                  for (File fp : files)
                  {
                      deleteSDCardFile(fp.getPath());
                  }
              
              file.delete();
          }
      }
      
      /**
       * 重命名文件，目标已存在时先删除
       * 
       * @param oldPathName 原文件的完整绝对路径，包括原文件名称
       * @param newPathName 重命名后的文件完整绝对路径，包括新文件名称 
       */
      public static void renameSDCardFile(String oldPathName, String newPathName)
      {
          File oldFile = new File(oldPathName);
          File newFile = new File(newPathName);
          
          // The existing target, and a directory target's whole content, is removed before
          // renaming. renameTo's result is ignored, so a failed rename is silent.
          if (newFile.exists())
          {
              deleteSDCardFile(newPathName);
          }
          
          oldFile.renameTo(newFile);
      }
    
      /**
       * 列出目录下(包含子目录)的所有普通文件
       * 
       * @param filePathName
       * @param fileList
       */
      public static void getSDCardFileList(String filePathName, List<String> fileList)
      {
          File file = new File(filePathName);
          
          // Only regular files are added; directories are recursed into. The list is appended to,
          // not cleared, and its order follows listFiles.
          if (file.isFile())
          {
              fileList.add(filePathName);
          }
          
          if (file.isDirectory())
          {
              File[] files = file.listFiles();
              if (files != null)
                  for (File f : files)
                  {
                      getSDCardFileList(f.getPath(), fileList);
                  }
          }
      }
}
