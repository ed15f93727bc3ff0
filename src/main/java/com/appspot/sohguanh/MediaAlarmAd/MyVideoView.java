/*
 * A VideoView that adds nothing; its (Context, AttributeSet) constructor is what lets the layout
 * inflater create it.
 */
package com.appspot.sohguanh.MediaAlarmAd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video screen's player view, inflated from layout video as R.id.videoView.
 */
public class MyVideoView extends VideoView 
{
	public MyVideoView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
}
