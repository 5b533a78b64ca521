/*
 * Shows the adjustment screen for the selected RGB light as mode pages under a tab strip. Eight
 * fragments back the pages, in order: bi-colour, hue, RGBW, CIE, gel, flash, loop and set.
 * onCreate wires the back button and the device name, then initMagicIndicator loads the mode
 * titles from resources and attaches two inner adapters. Both adapters count from the shared
 * lightModes array. One hands the pre-built fragment fields to the ViewPager. The other builds a
 * title per mode plus a fixed-width underline, and ViewPagerHelper keeps tabs and pages in step.
 */
package self.com.cameralight;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import self.com.cameralight.rgbview.CIEFragment;
import self.com.cameralight.rgbview.GELFragment;
import self.com.cameralight.rgbview.RGBBiColorFragment;
import self.com.cameralight.rgbview.RGBFlashFragment;
import self.com.cameralight.rgbview.RGBHueFragment;
import self.com.cameralight.rgbview.RGBLoopFragment;
import self.com.cameralight.rgbview.RGBSetFragment;
import self.com.cameralight.rgbview.RGBWFragment;

public class RGBAdjustActivity extends AppCompatActivity {
    private ViewPager viewPager;
    /**
     * Stays empty until initMagicIndicator runs, so both adapters see zero modes before that.
     */
    private String[] lightModes = {};
    /**
     * Each page fragment is created once with the activity, and getItem returns these same
     * instances rather than building new ones.
     */
    private RGBBiColorFragment rgbBiColorFragment = new RGBBiColorFragment();
    private RGBHueFragment rgbHueFragment = new RGBHueFragment();
    private RGBWFragment rgbwFragment = new RGBWFragment();
    private CIEFragment cieFragment = new CIEFragment();
    private GELFragment gelFragment = new GELFragment();
    private RGBFlashFragment rgbFlashFragment = new RGBFlashFragment();
    private RGBLoopFragment rgbLoopFragment = new RGBLoopFragment();
    private RGBSetFragment rgbSetFragment = new RGBSetFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust);
        findViewById(R.id.aa_back_cl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.aa_deviceName_tv)).setText(ApplicationData.getSingleton().selectLight.name);

        initMagicIndicator();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The home screen's power icons follow the brightness set here.
        ApplicationData.getSingleton().sendChangeBrightnessBroadcast(this);
    }

    private void initMagicIndicator() {
        // Loaded first, because both adapters and the offscreen page limit take their size from
        // this array; with eight titles the limit becomes 7.
        lightModes = getResources().getStringArray(R.array.RGBLightMode);

        viewPager = findViewById(R.id.aa_lightMode_vp);
        viewPager.setAdapter(new LightModeManagerFragmentPagerAdapter(getSupportFragmentManager()));
        // Every page keeps its view. A rebuilt page would restore its sliders' saved progress, and
        // its listeners would copy those stale values back into the light.
        viewPager.setOffscreenPageLimit(lightModes.length - 1);

        final MagicIndicator magicIndicator = findViewById(R.id.aa_lightMode_mi);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the strip's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new LightModeManagerMagicIndicatorAdapter());
        magicIndicator.setNavigator(commonNavigator);
        //使ViewPager和MagicIndicator关联
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private class LightModeManagerFragmentPagerAdapter extends FragmentPagerAdapter {

        LightModeManagerFragmentPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 6 map to fixed mode pages, and every position from 7 up returns the
            // set page.
            switch (position) {
                case 0: return rgbBiColorFragment;
                case 1: return rgbHueFragment;
                case 2: return rgbwFragment;
                case 3: return cieFragment;
                case 4: return gelFragment;
                case 5: return rgbFlashFragment;
                case 6: return rgbLoopFragment;
                default: return rgbSetFragment;
            }
        }

        @Override
        public int getCount() {
            return lightModes.length;
        }
    }

    private class LightModeManagerMagicIndicatorAdapter extends CommonNavigatorAdapter {
        @Override
        public int getCount() {
            return lightModes.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);

            simplePagerTitleView.setNormalColor(Color.LTGRAY);
            simplePagerTitleView.setTextSize(12);
            simplePagerTitleView.setPadding(5, 0,5,0);
            simplePagerTitleView.setSelectedColor(getColor(R.color.colorAppBlue));//锁定文字的颜色
            simplePagerTitleView.setText(lightModes[index]);
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // index is captured as final, so each title's click keeps its own page number
                    // and moves the pager there.
                    viewPager.setCurrentItem(index);
                }
            });

            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);

            indicator.setLineHeight(CameraLightApplication.dpToPx(context,2));
            indicator.setLineWidth(CameraLightApplication.dpToPx(context,25));
            // MODE_EXACTLY draws the underline at the fixed 25 dp width rather than matching the
            // title's width.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setColors(getColor(R.color.colorAppBlue));//锁定下面小短线的颜色

            return indicator;
        }
    }
}
