package self.com.cameralight.rgbview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import self.com.cameralight.ApplicationData;
import self.com.cameralight.LightTimer;
import self.com.cameralight.NewStickLight;
import self.com.cameralight.R;
import self.com.cameralight.view.BaseFragment;

/**
 * RGBW page of the RGB (II) light: red, green, blue and white (0..255 each) and seven preset
 * colours, all sent as one RGB frame. The frame has no brightness byte, so this page has no
 * intensity row. Channels are numbered 0..3 (red, green, blue, white) in every array below.
 */
public class RGBWFragment extends BaseFragment {

    private static final int Red = 0;
    private static final int Green = 1;
    private static final int Blue = 2;
    private static final int White = 3;

    private NewStickLight adjustLight = new NewStickLight(0);

    private final TextView[] channelTVs = new TextView[4];
    private final SeekBar[] channelSkBars = new SeekBar[4];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rgbw, container, false);
        // The cast throws ClassCastException if the selected light is not a NewStickLight.
        adjustLight = (NewStickLight) ApplicationData.getSingleton().selectLight;
        initChannel(view, Red, R.id.frw_red_tv, R.id.frw_redDown_ib, R.id.frw_redUp_ib, R.id.frw_red_sk);
        initChannel(view, Green, R.id.frw_green_tv, R.id.frw_greenDown_ib, R.id.frw_greenUp_ib, R.id.frw_green_sk);
        initChannel(view, Blue, R.id.frw_blue_tv, R.id.frw_blueDown_ib, R.id.frw_blueUp_ib, R.id.frw_blue_sk);
        initChannel(view, White, R.id.frw_white_tv, R.id.frw_whiteDown_ib, R.id.frw_whiteUp_ib, R.id.frw_white_sk);
        initRgbStableMode(view);
        return view;
    }

    private void initChannel(View view, final int channel, int tvId, int downId, int upId, int skId) {
        channelTVs[channel] = view.findViewById(tvId);
        channelTVs[channel].setText(getShowChannelValue(channel));
        ImageButton channelDown = view.findViewById(downId);
        channelDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                channelDownAction(channel);
            }
        });
        ImageButton channelUp = view.findViewById(upId);
        channelUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                channelUpAction(channel);
            }
        });
        channelSkBars[channel] = view.findViewById(skId);
        channelSkBars[channel].setMax(255);
        channelSkBars[channel].setProgress(getChannelValue(channel));
        channelSkBars[channel].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setChannelValue(channel, progress);
                channelTVs[channel].setText(getShowChannelValue(channel));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startSendCommand();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LightTimer.getSingleton().stopTimer();
                adjustLight.sendRgb();
            }
        });
    }

    private void channelDownAction(int channel) {
        if (getChannelValue(channel) > 0) {
            setChannelValue(channel, getChannelValue(channel) - 1);
            showChannel(channel);
            adjustLight.sendRgb();
        }
    }

    private void channelUpAction(int channel) {
        if (getChannelValue(channel) < 255) {
            setChannelValue(channel, getChannelValue(channel) + 1);
            showChannel(channel);
            adjustLight.sendRgb();
        }
    }

    private void showChannel(int channel) {
        channelTVs[channel].setText(getShowChannelValue(channel));
        channelSkBars[channel].setProgress(getChannelValue(channel));
    }

    private int getChannelValue(int channel) {
        switch (channel) {
            case Red:
                return adjustLight.redValue;
            case Green:
                return adjustLight.greenValue;
            case Blue:
                return adjustLight.blueValue;
            default:
                return adjustLight.whiteValue;
        }
    }

    private void setChannelValue(int channel, int value) {
        switch (channel) {
            case Red:
                adjustLight.redValue = value;
                break;
            case Green:
                adjustLight.greenValue = value;
                break;
            case Blue:
                adjustLight.blueValue = value;
                break;
            default:
                adjustLight.whiteValue = value;
                break;
        }
    }

    private String getShowChannelValue(int channel) {
        int[] names = {R.string.rgb_red, R.string.rgb_green, R.string.rgb_blue, R.string.white};
        return getString(names[channel]) + ": " + getChannelValue(channel);
    }

    /**
     * The seven preset buttons select positions 0 to 6 of the ApplicationData preset tables, in
     * layout order (red, orange, yellow, green, blue, cyan, magenta).
     */
    private void initRgbStableMode(View view) {
        int[] presetIds = {R.id.frw_redMode_btn, R.id.frw_orangeMode_btn, R.id.frw_yellowMode_btn,
                R.id.frw_greenMode_btn, R.id.frw_blueMode_btn, R.id.frw_cyanMode_btn, R.id.frw_magentaMode_btn};
        for (int i = 0; i < presetIds.length; i++) {
            final int position = i;
            Button presetBtn = view.findViewById(presetIds[i]);
            presetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rgbStableModeAction(position);
                }
            });
        }
    }

    /**
     * setRgbStableMode sets red, green and blue only and sends nothing, so a preset is pure colour:
     * white is turned off here, every row is shown again, and the page sends the frame itself.
     */
    private void rgbStableModeAction(int position) {
        adjustLight.setRgbStableMode(position);
        adjustLight.whiteValue = 0;
        for (int channel = Red; channel <= White; channel++) {
            showChannel(channel);
        }
        adjustLight.sendRgb();
    }

    /**
     * Shared by all four sliders. Each tick sends the full RGBW state, not just the slider being
     * dragged.
     */
    private void startSendCommand() {
        LightTimer.getSingleton().cycleTimer(0.3, new LightTimer.TimerCallback() {
            @Override
            public void run() {
                adjustLight.sendRgb();
            }
        });
    }
}
