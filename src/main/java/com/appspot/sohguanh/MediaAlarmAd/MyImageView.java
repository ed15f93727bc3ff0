/*
 * An unchanged ImageView with only the Context constructor, so it is made in code.
 */
package com.appspot.sohguanh.MediaAlarmAd;

import android.content.Context;
import android.widget.ImageView;

public class MyImageView extends ImageView 
{
	public MyImageView(Context context) 
	{
		super(context);
	}
}
