/*
 * A LinearLayout that inflates the reward popup layout and exposes its image and text views as
 * public fields for the caller to fill. It starts a slide-in-from-top animation as soon as it is
 * constructed.
 */
package com.zenmelia.huimadoctor.customizedview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;

/**
 * 收到打赏弹窗
 */
public class ReceiveDashangPopView extends LinearLayout {
	private Activity context;
	private View subview;
	public ImageView iv_zhuanshi;
	public ImageView iv_x;
	public TextView tv_zhuanshi;
	public TextView tv_zhuanshi_desc;

	public ReceiveDashangPopView(Activity context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		// Inflated with a null root, so the layout_ attributes on the XML root are not applied.
		// The tree is then added as this view's child.
		subview = LayoutInflater.from(context).inflate(
				R.layout.pop_receive_dashang, null);
		iv_zhuanshi = (ImageView) subview.findViewById(R.id.iv_zhuanshi);
		iv_x = (ImageView) subview.findViewById(R.id.iv_x);
		tv_zhuanshi = (TextView) subview.findViewById(R.id.tv_zhuanshi);
		tv_zhuanshi_desc = (TextView) subview.findViewById(R.id.tv_zhuanshi_desc);
		this.addView(subview);
		
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.slide_in_from_top);
		startAnimation(animation);
	}

}
