/*
 * Stand-in for the ad service's banner view, which is not rebuilt here: a
 * blank grey banner of the usual 320x50 dp size, hidden until shown.
 */
package br.com.tortatix.ftrololo.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdBannerStandIn extends View {
	public AdBannerStandIn(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (320 * density));
		setMinimumHeight((int) (50 * density));
		setBackgroundColor(Color.GRAY);
		setVisibility(View.GONE);
	}
}
