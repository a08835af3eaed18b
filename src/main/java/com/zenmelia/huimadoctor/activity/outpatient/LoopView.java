/*
 * Shows a list of image URLs as swipeable pages in a ViewPager, with text views giving the current
 * page number and the total. setImages stores the count, builds the adapter and hands the caller's
 * LoopViewListener to two places. The adapter asks it to draw each image and handle taps, and the
 * page listener reports each newly selected index to it. Adapter and listener positions are
 * reduced modulo the image count before use. A touch listener on each image clears pending handler
 * messages and suppresses the tap callback for presses held longer than 300 ms.
 */
package com.zenmelia.huimadoctor.activity.outpatient;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;

import java.util.ArrayList;

public class LoopView extends LinearLayout {
    private Context mContext;
    private ViewPager mVPager;
    private LoopViewAdapter mLVAdapter;
    private ViewGroup mGroup;
    private int currentItem;
    /**
     * Each message this handler processes moves the pager forward one page.
     */
    public MyHandler mHandler;
    private float mScale;
    private int mImageCount;
    private GuidePageChangeListener guidePageChangeListener;
    /**
     * Value returned by each image's touch listener. True consumes the event.
     */
    private boolean isIntercept = true;

    private TextView tv_slide_c;
    private TextView tv_slide_s;
    private TextView tv_slide_all;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mScale = mContext.getResources().getDisplayMetrics().density;

        LayoutInflater.from(context).inflate(R.layout.act_loop_view, this);

        mVPager = (ViewPager) findViewById(R.id.adv_pager);
        guidePageChangeListener=new GuidePageChangeListener();
        mVPager.setOnPageChangeListener(guidePageChangeListener);
        mGroup = (ViewGroup) findViewById(R.id.viewGroup);

        tv_slide_c = (TextView) findViewById(R.id.tv_slide_c);
        tv_slide_s = (TextView) findViewById(R.id.tv_slide_s);
        tv_slide_all = (TextView) findViewById(R.id.tv_slide_all);
    }


    public ViewPager getmVPager() {
        return mVPager;
    }

    public void setCurrentItem(int position) {
        // With no images the call is ignored, which also avoids the modulo by zero below.
        if (mImageCount == 0) {
            return;
        }
        // The position wraps around the image count. For example, with 4 images position 6 becomes
        // 2, and the counter shows 3 of 4.
        position = position % mImageCount;
        mVPager.setCurrentItem(position);
        tv_slide_c.setText(String.valueOf(position + 1));
        tv_slide_all.setText(mImageCount + "");
    }

    public int getCurrentItem() {
        return mVPager.getCurrentItem();
    }

    public void setImages(ArrayList<String> mList, LoopViewListener loopViewListener) {

        mImageCount = mList.size();
        tv_slide_c.setText(String.valueOf(1));
        tv_slide_all.setText(mImageCount + "");
        // The page listener gets the callback before the adapter is attached, because
        // onPageSelected calls it without a null check.
        guidePageChangeListener.setmLoopViewListener(loopViewListener);

        mLVAdapter = new LoopViewAdapter(mContext, mList, loopViewListener);
        mVPager.setAdapter(mLVAdapter);


        // The handler is created once and reused across setImages calls. With more than one image,
        // any pending messages are cleared.
        if (mHandler == null) {

            mHandler = new MyHandler();
        }
        if (mList.size() > 1)
            mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 图片的各种操作接口
     */
    public interface LoopViewListener {
        // 显示图片，该方法可直接调用第三方
        public void displayImage(String imageUrl, ImageView imageView);

        // 点击一条广告
        public void onImageClick(int position, View imageView);

        public void onPositionChange(int position);
    }

    private long startT;

    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The next page is one past the current one. An index of 0 is set without animation,
            // and any other index animates.
            currentItem = mVPager.getCurrentItem() + 1;
            if (currentItem == 0) {
                mVPager.setCurrentItem(currentItem, false);
            } else {
                mVPager.setCurrentItem(currentItem);
            }
        }
    }

    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        private  LoopViewListener mLoopViewListener;



        public LoopViewListener getmLoopViewListener() {
            return mLoopViewListener;
        }

        public void setmLoopViewListener(LoopViewListener mLoopViewListener) {
            this.mLoopViewListener = mLoopViewListener;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // For example, with 5 images a selection at 3 reports 3 to the listener and shows 4 of
            // 5. With a single image the counter text is left unchanged.
            currentItem = position;
            position = position % mImageCount;
            mLoopViewListener.onPositionChange(position);
            if (mImageCount > 1) {
                tv_slide_c.setText(String.valueOf(position + 1));
                tv_slide_all.setText(mImageCount + "");
            }
        }

    }


    private class LoopViewAdapter extends PagerAdapter {

        private ArrayList<String> mAdList = new ArrayList<String>();
        private LoopViewListener mLoopViewListener;
        private Context mContext;

        public LoopViewAdapter(Context mContext, ArrayList<String> mList,LoopViewListener loopViewListener) {
            this.mContext = mContext;
            this.mAdList = mList;
            this.mLoopViewListener=loopViewListener;
        }

        @Override
        public int getCount() {
            return mImageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // pos is captured for the click callback, so onImageClick receives the wrapped index
            // rather than the raw pager position.
            final int pos = position % mImageCount;
            String item = mAdList.get(pos);
            ImageView iv = new ImageView(mContext);
            iv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // The tag holds the image URL, so the view can be matched to its URL later.
            iv.setTag(item);
            container.addView(iv);
            // The view is added to the container before displayImage is called, so the listener
            // draws into a view that is already attached.
            mLoopViewListener.displayImage(item,iv);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoopViewListener.onImageClick(pos, v);
                }
            });
            iv.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mHandler.removeCallbacksAndMessages(null);
                            startT = System.currentTimeMillis();
                            // Returning false on down lets the view keep tracking the press, so a
                            // click can still fire on release.
                            isIntercept = false;
                            break;
                        case MotionEvent.ACTION_UP:
                            if (mImageCount > 1)
                                mHandler.removeCallbacksAndMessages(null);
                            // A press held over 300 ms makes ACTION_UP return true, so the view
                            // never receives the up event and onImageClick is not called. For
                            // example, a 450 ms hold is blocked while a 120 ms tap goes through.
                            if (System.currentTimeMillis() - startT > 300)
                                isIntercept = true;
                            break;
                        case MotionEvent. ACTION_CANCEL:
                            if (mImageCount > 1)
                                mHandler.removeCallbacksAndMessages(null);
                            // A cancelled gesture resets the flag so the next event is not
                            // consumed.
                            isIntercept = false;
                            break;
                    }
                    return isIntercept;
                }
            });
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView that instantiateItem added and returned for this
            // position.
            container.removeView((ImageView) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough here.
            return view == object;
        }
    }

}
