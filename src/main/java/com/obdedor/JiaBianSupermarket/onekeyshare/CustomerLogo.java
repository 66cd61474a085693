/*
 * Holds a label, an icon bitmap and a click listener as public fields.
 */
package com.obdedor.JiaBianSupermarket.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public String label;
	public Bitmap icon;
	public View.OnClickListener clickListener;
}
