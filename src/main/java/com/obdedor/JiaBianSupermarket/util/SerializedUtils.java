/*
 * Saves a BaseBean with Java serialization to a file named after fileName under the app's files
 * directory. Returns true only when the object was written and the object stream closed without an
 * IOException.
 */
package com.obdedor.JiaBianSupermarket.util;

import android.content.Context;

import com.obdedor.JiaBianSupermarket.data.bean.BaseBean;
import com.torbeno.android.agm.lib.base.utils.UtilLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class SerializedUtils {
    public static boolean saveBeanToFile(BaseBean bean, Context context, String fileName) {
        boolean saveBeanSuccess = false;
        // No separator is added, so fileName needs a leading "/" to land inside the directory;
        // "/cart" gives <filesDir>/cart.text.
        String name = context.getFilesDir() + fileName + ".text";
        UtilLog.error(name);
        FileOutputStream fos = null;
        try {
            //建立输出流
            fos = new FileOutputStream(new File(name));
            // The bean's object graph must be serializable; otherwise writeObject throws
            // NotSerializableException, an IOException, and false is returned.
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            //写出对象
            oos.writeObject(bean);
            UtilLog.error("序列化成功");
            //关闭流
            oos.close();
            saveBeanSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the file if the object stream was never made or failed mid-write; closing it
            // again after oos.close is harmless.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return saveBeanSuccess;
    }
}
