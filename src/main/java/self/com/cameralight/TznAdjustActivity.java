/*
 * Shows the light chosen in ApplicationData and lets the user switch between two adjustment pages.
 * A ViewPager holds the pages, and a MagicIndicator tab strip above it shows one title per entry
 * of the TznLightMode string array. onCreate wires the back area to finish the activity, shows the
 * selected light's name, then calls initMagicIndicator. initMagicIndicator loads the titles before
 * either adapter is attached, because both adapters take their count from that array. Leaving the
 * screen sends a brightness-change broadcast from onDestroy.
 */
package self.com.cameralight;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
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

import self.com.cameralight.tznview.TznBiColorFragment;
import self.com.cameralight.tznview.TznSetFragment;

public class TznAdjustActivity extends AppCompatActivity {
    /**
     * Starts as an empty array so getCount never sees null. initMagicIndicator replaces it with
     * the resource array, and both adapters use its length as the page and tab count.
     */
    private String[] lightModes = new String[]{};
    private ViewPager viewPager;

    /**
     * One instance of each page fragment lives as long as the activity; the pager adapter returns
     * these same objects instead of building new ones.
     */
    private TznBiColorFragment biColorFragment = new TznBiColorFragment();
    private TznSetFragment setFragment = new TznSetFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tzn_adjust);

        ConstraintLayout backCL = findViewById(R.id.ata_back_cl);
        backCL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView selectDeviceNameTV = findViewById(R.id.ata_deviceName_tv);
        // ApplicationData's selectLight must be set before this activity starts; if it is null,
        // this line throws.
        selectDeviceNameTV.setText(ApplicationData.getSingleton().selectLight.name);

        initMagicIndicator();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The home screen's power icons follow the brightness set here.
        ApplicationData.getSingleton().sendChangeBrightnessBroadcast(this);
    }

    private void initMagicIndicator() {
        // Must run before setAdapter below, because the adapters' getCount reads lightModes as
        // soon as they are attached.
        lightModes = getResources().getStringArray(R.array.TznLightMode);
        viewPager = findViewById(R.id.ata_lightMode_vp);
        viewPager.setAdapter(new LightModeManagerFragmentPagerAdapter(getSupportFragmentManager()));
        MagicIndicator magicIndicator = findViewById(R.id.ata_lightMode_mi);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new LightModeManagerMagicIndicatorAdapter());
        magicIndicator.setNavigator(commonNavigator);
        // Binding passes the pager's scroll and page-select events to the tab strip, so swiping
        // moves the underline and the highlighted title. Taps go the other way, through each
        // title's click listener.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private class LightModeManagerFragmentPagerAdapter extends FragmentPagerAdapter {

        LightModeManagerFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the bi-colour page. Every other position returns the settings
            // fragment, including any position past the second if the string array has more
            // entries.
            switch (position) {
                case 0:
                    return biColorFragment;
                case 1:
                default:
                    return setFragment;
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
            simplePagerTitleView.setPadding(5, 0, 5, 0);
            // Titles are light grey when not selected and the app blue when selected. The text at
            // each index comes from the same lightModes entry that counts the pager page at that
            // index.
            simplePagerTitleView.setSelectedColor(getColor(R.color.colorAppBlue));
            simplePagerTitleView.setText(lightModes[index]);
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is final so the listener can capture it; tapping title n moves the
                    // pager to page n.
                    viewPager.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
            linePagerIndicator.setLineHeight(CameraLightApplication.dpToPx(context, 2));
            linePagerIndicator.setLineWidth(CameraLightApplication.dpToPx(context, 25));
            // MODE_EXACTLY draws the underline at the fixed 25dp width set above rather than
            // following each title's width; the line is 2dp tall in the app blue.
            linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            linePagerIndicator.setColors(getColor(R.color.colorAppBlue));
            return linePagerIndicator;
        }
    }

}
