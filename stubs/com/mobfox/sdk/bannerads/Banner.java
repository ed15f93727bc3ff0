// Stand-in for the MobFox banner: an empty view that loads and shows no ad
// and, as an empty banner, takes no room: it measures to no height.
package com.mobfox.sdk.bannerads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Banner extends View {
	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}

	public void setInventoryHash(String hash) {
	}

	public void setRefresh(int seconds) {
	}

	public void load() {
	}
}
