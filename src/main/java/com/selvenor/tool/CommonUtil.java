/*
 * Offers two existence checks: one for a path on the file system and one for a name at the top
 * level of the app's assets.
 */
package com.selvenor.tool;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;

public class CommonUtil {
    /**
     * 判断文件是否存在,true为存在，false为不存在
     * @param strFile 文件路径
     */
    public static boolean fileIsExists(String strFile)
    {
        try
        {
            File f=new File(strFile);
            if(!f.exists())
            {
                return false;
            }

        }
        catch (Exception e)
        {
            // Any exception, such as a null path, is treated as absent.
            return false;
        }

        return true;
    }

    /**
     * 检查资源文件（assets文件夹内）是否存在
     * @param context 上下文
     * @param fileName 文件名
     */
    public static boolean isFileExists(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        try {
            // Lists only the assets root, so a name containing a subfolder never matches; only
            // fileName is trimmed, not the listed names.
            String[] str = assetManager.list("");
            for (int i = 0; i < str.length; i++) {
                if (str[i].equals(fileName.trim())) {
                    System.out.println(fileName+"存在");
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(fileName+"不存在");
            return false;
        }
        System.out.println(fileName+"不存在");
        return false;
    }
}
