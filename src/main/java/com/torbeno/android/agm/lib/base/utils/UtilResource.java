/*
 * Loads app assets and raw resources as text, bitmaps, drawables, file descriptors or copied
 * files. Each method checks for a null context and empty names first, and then returns an empty
 * string, null, 0 or false instead of throwing. loadAssetDrawable builds on loadAssetBitmap, and
 * createStateListDrawable builds on loadAssetDrawable, so a missing or undecodable asset becomes a
 * null drawable inside the state list. Read errors are printed and swallowed.
 */
package com.torbeno.android.agm.lib.base.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 工具类：系统Resource相关操作
 *
 */
public class UtilResource {
    // ================================================================================
	// public static methods
    // ================================================================================
	// Asset
	public static String readAssetText(Context context, String filePath) {
		// The builder stays empty when the context is null or the path is empty, so callers get ""
		// both for bad input and for a failed read.
		StringBuilder builder = new StringBuilder();
		if (null != context && UtilString.isNotEmpty(filePath)) {
			BufferedReader reader = null;
			try{
				reader = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open(filePath)));
				String nextLine = null;
				while((nextLine = reader.readLine()) != null){
					// readLine strips line terminators and none are added back, so an asset
					// holding "a\nb" comes back as "ab".
					builder.append(nextLine);
				}
			} catch(IOException ioEx) {
				ioEx.printStackTrace();
			} finally {
				if(reader != null){
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return builder.toString();
	}
	
	public static String readRawText(Context context, int resId) {
		StringBuilder builder = new StringBuilder();
		// Only positive ids are opened; a failed getIdentifier lookup returns 0 and so yields "".
		if (null != context && resId > 0) {
			BufferedReader reader = null;
			try{
				reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(resId)));
				String nextLine = null;
				while((nextLine = reader.readLine()) != null){
					builder.append(nextLine);
				}
			} catch(IOException ioEx){
				ioEx.printStackTrace();
			} finally {
				if(reader != null){
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return builder.toString();
	}
	
	// <item/>: def->id.def, drawable->R.drawable.id, layout->R.layout.id
	public static int getResourceId(Context context, String defType, String id) {
		int resourceId = 0;
		if (null != context && UtilString.isNotEmpty(defType) && UtilString.isNotEmpty(id)) {
			// getIdentifier returns 0 when this package has no resource of that type and name,
			// which is the same value returned for invalid input.
			resourceId = context.getResources().getIdentifier(id, defType, context.getPackageName());
		}
		return resourceId;
	}
    
    @SuppressWarnings("deprecation")
	public static Bitmap loadAssetBitmap(Context context, String name) {
    	Bitmap bitmap = null;
    	if (null != context && !UtilString.isEmpty(name)) {
    		InputStream is = null;
        	try {
        		is = context.getResources().getAssets().open(name);
        		// decodeStream returns null for data it cannot decode, so callers see null for
        		// both missing and corrupt assets.
        		bitmap = BitmapFactory.decodeStream(is);
        	} catch (IOException e) {
    			e.printStackTrace();
    		} finally {
    			if (null != is) {
    				try {
    					is.close();
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
    			}
    		}
		}
    	return bitmap;
    }
    
    public static BitmapDrawable loadAssetDrawable(Context context, String name) {
    	Bitmap bitmap = loadAssetBitmap(context, name);
    	// A null bitmap becomes a null drawable rather than an empty one.
    	return (null == bitmap) ? null : new BitmapDrawable(bitmap);
    }
    
    public static StateListDrawable createStateListDrawable(Context context, String bgLoad, String bgPressed) {
		final BitmapDrawable loadDrawable = UtilResource.loadAssetDrawable(context, bgLoad);
		final BitmapDrawable pressedDrawable = UtilResource.loadAssetDrawable(context, bgPressed);
		StateListDrawable stateList = new StateListDrawable();
		// The pressed state is added before the default because StateListDrawable uses the first
		// matching entry, and the empty state array below matches every state.
		stateList.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
		stateList.addState(new int[]{}, loadDrawable);
		return stateList;
	}
    
    // <raw/>
    public static AssetFileDescriptor openResourceFd(Context context, String fileName, String folderName) {
		AssetFileDescriptor assetFileDescriptor = null;
		if (null != context && !UtilString.isEmpty(fileName) && !UtilString.isEmpty(folderName)) {
			// folderName is used as the resource type, for example "raw", so fileName must be a
			// resource name without an extension.
			int resourceId = context.getResources().getIdentifier(fileName, folderName, context.getPackageName());
			if (resourceId != 0) {
				assetFileDescriptor = context.getResources().openRawResourceFd(resourceId);
			}
		}
		return assetFileDescriptor;
	}
    
    public static boolean saveAssetToFile(Context context, String assetPath,
			String toFilePath) {
		boolean result = false;
		if (null != context && !UtilString.isEmpty(assetPath)
				&& !UtilString.isEmpty(toFilePath)) {
			try {
				final InputStream inputstream = context.getResources().getAssets().open(assetPath);
				// Any exception, including a missing asset, is caught and leaves result false.
				result = UtilFile.writeStream(new BufferedInputStream(inputstream), toFilePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
