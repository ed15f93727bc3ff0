/*
 * Full-screen color picker whose layout is built in code: a scrolling grid of four swatches per
 * row sits between a title and a bottom panel holding the current choice and OK/Cancel. Each
 * swatch carries a MyClickListener that writes into m_selectedColor and m_selectedColorView. The
 * starting choice comes from saved state or the launching intent. OK hands the chosen color back
 * to the caller as the result code.
 */
package com.appspot.sohguanh.MediaAlarmAd;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class MyColorChooser extends Activity 
{	
	public static int DEFAULT_DRAW_COLOR = Color.BLACK;

	/**
	 * Palette in display order: swatches fill rows left to right, so the 24 entries give 6 full
	 * rows of 4 and no partial row.
	 */
	private static int[] COLOR_LIST = 
	{ 
		Color.BLACK, Color.BLUE, Color.CYAN, Color.GRAY, Color.GREEN, Color.LTGRAY, Color.MAGENTA, 
		Color.RED, Color.WHITE, Color.YELLOW, 
		  
		MyColor.LIGHT_PINK, 
		MyColor.LIGHT_GREEN, 
		MyColor.LIGHT_PURPLE,
		MyColor.BROWN, 
		MyColor.ORANGE, 
		MyColor.DARK_GREEN, 
		MyColor.LIGHT_BLUE, 								
		MyColor.PURPLE,
		MyColor.OLIVE, 
		MyColor.MAROON,   
		MyColor.ANTIQUE_WHITE,
		MyColor.GOLDEN,
		MyColor.PALE_GREEN,   
		MyColor.BIEGE 
	};
	
	protected Resources m_resources;
	/**
	 * Current choice; init replaces this default from saved state or the intent.
	 */
	protected int m_selectedColor = DEFAULT_DRAW_COLOR;
	protected ImageView m_selectedColorView;
	
	public void init(Bundle savedInstanceState)
	{
		m_resources = getResources();
		
		int orientation = m_resources.getConfiguration().orientation;
				
		TextView titleview = new TextView(this);
		// Ids 1 and 2 let the RelativeLayout rules below place the scroll view below the title and
		// above the bottom panel.
		titleview.setId(1);
		titleview.setPadding(10, 5, 10, 5);
		titleview.setGravity(Gravity.CENTER);
		titleview.setText(m_resources.getString(R.string.selectedColor));
		titleview.setTypeface(Typeface.DEFAULT_BOLD);
		
		// Get the dimension of the screen, so that we can  
		// show 4 across the screen columns
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);				
		// Each swatch has a 5 px margin on both sides, so four swatches lose 40 px; for example, a
		// 720 px wide screen gives (720 - 40) / 4 = 170 px per swatch.
		int colorWidth = (metrics.widthPixels - 40) / 4;				

		LinearLayout tlayout = new LinearLayout(this);
		tlayout.setOrientation(LinearLayout.VERTICAL);
		
		// How many rows of 4 columns we need
		int rows = COLOR_LIST.length / 4;
		
		// for the last row, if not zero then there are less columns to display
		int lastRowNoOfColumn = COLOR_LIST.length % 4;
		
		// Every swatch shares this one params object, so changing it here resizes all of them; the
		// height is fixed at 64 px.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				colorWidth,
				64);
				layoutParams.setMargins(5, 5, 5, 5);
		
		// Display row of 4 columns for each row
		for(int i=0; i < rows; i++)
		{
			LinearLayout lrow = new LinearLayout(this);

			for(int j=0 ; j < 4; j++)
			{							
				ImageView colorView = new ImageView(this);
				// Index i * 4 + j walks the list row by row; for example, row 2, column 3 reads
				// entry 11.
				colorView.setImageDrawable(new ColorDrawable(COLOR_LIST[i * 4 + j]));
				colorView.setOnClickListener(new MyClickListener(this, COLOR_LIST[i * 4 + j]));				
				colorView.setLayoutParams(layoutParams);
			
				lrow.addView(colorView);	
			}
			tlayout.addView(lrow);		
		}
		
		// Display remaining rows less than 4 columns
		if(lastRowNoOfColumn > 0)
		{
			// Only reached when the list length is not a multiple of 4; the leftover entries start
			// at index rows * 4.
			LinearLayout lrow = new LinearLayout(this);
			for(int i=0 ; i < lastRowNoOfColumn; i++)
			{								
				ImageView colorView = new ImageView(this);
				colorView.setImageDrawable(new ColorDrawable(COLOR_LIST[rows * 4 + i]));
				colorView.setOnClickListener(new MyClickListener(this, COLOR_LIST[rows * 4 + i]));				
				colorView.setLayoutParams(layoutParams);
				
				lrow.addView(colorView);	
			}
			tlayout.addView(lrow);				
		}
				
	    ScrollView scrollview = new ScrollView(this); 
	    scrollview.setSmoothScrollingEnabled(true);
		scrollview.addView(tlayout);
		
		//------ Now display your color (selected color) and OK/Cancel button on the bottom --------
		LinearLayout llMain = new LinearLayout(this);
		llMain.setOrientation(LinearLayout.VERTICAL);
		llMain.setId(2);
		
		TextView selectedView = new TextView(this);
		selectedView.setText(m_resources.getString(R.string.selectedColor));
		selectedView.setGravity(Gravity.CENTER_HORIZONTAL);
		llMain.addView(selectedView);
		
		if(savedInstanceState != null)
		{
			// A stored 0 is treated as no saved value; no palette color is 0, because all of them
			// are opaque.
			int tempSelectedColor = savedInstanceState.getInt("selectedColor");
			if(tempSelectedColor != 0)
			{
				m_selectedColor = tempSelectedColor;
			}
		}
		else
		{
			// On a fresh start the caller may pass "default_color"; without it the preview starts
			// white, not DEFAULT_DRAW_COLOR.
			m_selectedColor = getIntent().getIntExtra("default_color", Color.WHITE);
		}
			
		m_selectedColorView = new ImageView(this);
		m_selectedColorView.setImageDrawable(new ColorDrawable(m_selectedColor));
		m_selectedColorView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                64));
		llMain.addView(m_selectedColorView);						
		
		LinearLayout ll = new LinearLayout(this);
		
		Button okBtn = new Button(this); 		
		okBtn.setText(m_resources.getString(R.string.ok));
		okBtn.setGravity(Gravity.CENTER);
		okBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{					
				Intent i = new Intent();
				i.putExtra("cancel", false);
				// the chosen color is handed back as the result code
				setResult(m_selectedColor, i);
				finish();	
			}				
		});
				
		Button cancelBtn = new Button(this); 
		cancelBtn.setText(m_resources.getString(R.string.cancel));
		cancelBtn.setGravity(Gravity.CENTER);
		cancelBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{					
				Intent i = new Intent();
				i.putExtra("cancel", true);
				// Cancel returns RESULT_CANCELED, which is 0, and no palette color equals 0; the
				// "cancel" extra marks this case as well.
				setResult(Activity.RESULT_CANCELED, i);
				finish();						
			}				
		});
	
		LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
		// Both buttons fill their slot with weight 0.5, so they split the row equally.
		llparams.weight = 0.5f;
		ll.setGravity(Gravity.CENTER);
		ll.addView(okBtn, llparams);
		ll.addView(cancelBtn, llparams);
		
		llMain.addView(ll);	
		
		RelativeLayout mainView = new RelativeLayout(this);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);				
		mainView.addView(titleview, lp);
		
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT); 
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Placed between the title (id 1) and the bottom panel (id 2), the scroll view gets only
		// the space left over, so a long palette scrolls instead of covering the buttons.
		lp1.addRule(RelativeLayout.ABOVE, llMain.getId());
		lp1.addRule(RelativeLayout.BELOW, titleview.getId());
		mainView.addView(scrollview, lp1);
		
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mainView.addView(llMain, lp2);				

		setContentView(mainView);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    // Must come before init, because init calls setContentView and window features can't be
	    // requested after content is set.
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    init(savedInstanceState);
	}
	
	@Override    
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// Uses the same "selectedColor" key that init reads back, so a rotation keeps the current
		// choice instead of resetting to the intent's default.
		outState.putInt("selectedColor", m_selectedColor);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();		
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
}
