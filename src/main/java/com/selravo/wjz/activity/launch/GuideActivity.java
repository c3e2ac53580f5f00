/*
 * First-run guide. It records in PreferenceStore that the guide has been shown, then pages through
 * four full-screen images in a CustomViewPager linked to a CirclePageIndicator. The continue
 * button is shown when the last page is selected and hidden on any other selection. Tapping it
 * opens RecommendActivity and finishes the guide. ImagePagerAdapter builds each page from
 * item_pager_image and loads its drawable through ImageLoader.
 */
package com.selravo.wjz.activity.launch;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseActivity;
import com.selravo.wjz.ui.view.CirclePageIndicator;
import com.selravo.wjz.ui.view.CustomViewPager;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.PreferenceStore;

public class GuideActivity extends BaseActivity {


    /**
     * Page order and count both come from this array: getCount, the offscreen limit and the
     * last-page check all use its length, so adding an image needs no other change.
     */
    private int[] images = {
            R.drawable.guide_p1,
            R.drawable.guide_p2,
            R.drawable.guide_p3,
            R.drawable.guide_p4
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }


    private void init() {

        //设置用户第一次进入应用程序
        new PreferenceStore(this).put("guide_no_first", true);

        CustomViewPager viewPager = (CustomViewPager) findViewById(R.id.guide_viewPager);
        viewPager.setAdapter(new ImagePagerAdapter());
        // With four pages and a limit of four on each side of the current page, every page stays
        // attached once it has been created.
        viewPager.setOffscreenPageLimit(images.length);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the last index, images.length - 1 (3 with four images), shows the button.
                // INVISIBLE on the other pages keeps its layout space so nothing shifts.
                if(position == images.length - 1)
                    findViewById(R.id.btn_to_mainview).setVisibility(View.VISIBLE);
                else
                    findViewById(R.id.btn_to_mainview).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        CirclePageIndicator ci = (CirclePageIndicator) findViewById(R.id.guide_indicator);
        // Binds the dots to the pager so they follow the current page.
        ci.setViewPager(viewPager);

        TextView btnToMainView = (TextView) findViewById(R.id.btn_to_mainview);
        btnToMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityNavigator.startActivity(GuideActivity.this, RecommendActivity.class);
                // Finishing removes the guide, so pressing back from the next screen does not
                // return here.
                finish();
            }
        });

    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own inflated view, so identity with the view is the
            // match.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        /**
         * The adapter saves and restores no state; pages are rebuilt from the images array.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            return createPageView(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes the view that createPageView added to the container.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.length;
        }


        /**
         * 每页对应的View
         */
        public View createPageView(ViewGroup container, int position) {

            int imgId = images[position];
            FrameLayout itemView = (FrameLayout) getLayoutInflater().inflate(
                    R.layout.item_pager_image, container, false);

            ImageView iv = (ImageView) itemView.findViewById(R.id.iv_view_pager_img);

            ImageLoader.getInstance().displayImage("drawable://" + imgId, iv);

            // instantiateItem must attach the page itself; returning it alone would leave the
            // pager empty.
            container.addView(itemView);

            return itemView;
        }
    }

    @Override
    protected boolean needCreateNavigationBar() {
        // The guide asks the base class not to build its navigation bar.
        return false;
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.FADE;
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_guide_view;
    }
}
