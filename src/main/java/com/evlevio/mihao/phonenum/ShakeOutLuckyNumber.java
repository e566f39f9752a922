/*
 * Lets the user shake the phone to reveal, one at a time, recommended numbers fetched for a city,
 * and then order the number last shown. onCreate resolves the current city and fetches the list.
 * The accelerometer listener, registered between onResume and onPause, posts a message on each
 * large jump, and the handler throttles these messages. Each accepted shake shows the next unseen
 * number in a flipper, with vibration and sound. Picking another city goes through a second
 * activity with request code 1 and reloads only when the city name differs. luckyNumbers,
 * nextIndex and selectedNumber carry the state between these steps.
 */
package com.evlevio.mihao.phonenum;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.NetworkUtils;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.response.GetRcdNumberResponse;
import com.evlevio.mihao.communication.response.model.QryNumByCnlItem;
import com.evlevio.mihao.communication.task.GetRcdNumberTask;
import com.evlevio.mihao.communication.task.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ShakeOutLuckyNumber extends MyFragmentActivity {
    /**
     * Static, so the list outlives this activity and is shared by every instance. It is emptied
     * when a new instance resolves its city and when a different city is picked, while nextIndex
     * restarts at 0 with each new instance.
     */
    public static List<PhoneNumInfo> luckyNumbers = new ArrayList();
    private SensorManager sensorManager;
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    private ImageView shakeIcon;
    private PopupWindow resultPopup;

    private LinearLayout startLayout;
    private LinearLayout resultLayout;

    private TextView locationText;

    private ViewFlipper flipper;

    /**
     * Last number revealed by a shake; onSelPackage orders it and refuses while it is null.
     */
    private PhoneNumInfo selectedNumber = null;
    /**
     * Province and city codes for the query; while this is null, every shake is ignored.
     */
    private AreaInfo location = null;
    private int totalCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake_luck_number);
        // Get a sensor manager
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        this.shakeIcon = (ImageView) this.findViewById(R.id.iv_shake);
        this.startLayout = (LinearLayout) this.findViewById(R.id.ll_start);
        this.resultLayout = (LinearLayout) this.findViewById(R.id.ll_result);
        this.locationText = (TextView) this.findViewById(R.id.tv_location);

        // If the current city can't be matched, nothing is loaded and the screen waits for a city
        // picked through onLocationChangeClick.
        String defLocation = NetworkUtils.getCurrentCity(context);
        this.location = new CityListLoader(context).findCity(defLocation);
        if (this.location != null) {
            this.locationText.setText(location.getCityName());
            // Clearing first makes the request start at page index 0, because loadNumbers sends
            // the list size.
            luckyNumbers.clear();
            this.loadNumbers();
        }

        LayoutInflater oInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View oView = oInflater.inflate(R.layout.shake_match_dialog_view, null);
        resultPopup = new PopupWindow(oView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        resultPopup.setAnimationStyle(R.style.anim_shake_result_view);

        this.flipper = (ViewFlipper) findViewById(R.id.flipper);
        this.flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_in));
        this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_out));
        // With the baseline at zero, the first sensor reading is compared against 0 on every axis.
        mAcceleration[0] = 0F;
        mAcceleration[1] = 0F;
        mAcceleration[2] = 0F;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Register a listener for the sensor.
        if (null != sensorManager) {
            sensorManager.registerListener(
                    sensorListener, sensorManager
                            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL
            );
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Be sure to unregister the sensor when the activity pauses.
        if (null != sensorManager) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player from the last playShakeSound; each earlier player was released when
        // the next sound started.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1: {
                // Request code 1 is the one sent by onLocationChangeClick. A cancelled pick or
                // missing data keeps the old city.
                if (resultCode == RESULT_OK && data != null) {
                    this.location = new AreaInfo();
                    this.location.setProvCode(data.getStringExtra("prov_code"));
                    this.location.setCityCode(data.getStringExtra("city_code"));
                    this.location.setProvName(data.getStringExtra("prov_name"));
                    this.location.setCityName(data.getStringExtra("city_name"));

                    // If the picked city matches the name on screen, the list and position are
                    // kept. A new city empties the list, restarts at its first entry and fetches
                    // again.
                    if (!this.locationText.getText().equals(this.location.getCityName())) {
                        luckyNumbers.clear();
                        nextIndex = 0;
                        this.locationText.setText(this.location.getCityName());
                        this.loadNumbers();
                    }
                }
                break;
            }
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadNumbers() {
        GetRcdNumberTask qryPhoneTask = new GetRcdNumberTask(context);
        qryPhoneTask.setShowProgress(true);
        qryPhoneTask.setArea(this.location.getProvCode(), this.location.getCityCode());
        // The list size is the page index, which is 0 after the clears in onCreate and
        // onActivityResult.
        qryPhoneTask.setPageIndex(luckyNumbers.size());
        qryPhoneTask.setProgressMessage("初始化中...");
        qryPhoneTask.execute();
        qryPhoneTask.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object obj) {
                GetRcdNumberResponse result = (GetRcdNumberResponse) obj;
                totalCount = result.getTotalCount();
                for (QryNumByCnlItem item : result.items) {
                    PhoneNumInfo phoneInfo = new PhoneNumInfo();
                    phoneInfo.setCity(item.getProvince());
                    phoneInfo.setTag(item.getProvinceCode());
                    phoneInfo.setCarrier(item.getCity());
                    phoneInfo.setPhoneNum(item.getPhoneNumber());
                    phoneInfo.setProvince(item.getSalesProdId());
                    phoneInfo.setPrepaid(item.getPrepayMent());
                    phoneInfo.setMonthlyMinFee(item.getMinAmount());
                    phoneInfo.setDesc(item.getTipText());
                    phoneInfo.setAreaCode(item.getHlStart());
                    phoneInfo.setOperatorCode(item.getHlEnd());
                    phoneInfo.setCategory(item.getTypeId());
                    luckyNumbers.add(phoneInfo);
                }

                // An empty result only shows a message. A non-empty one starts the rotate
                // animation on the shake icon.
                if (luckyNumbers.size() == 0) {
                    showToast("未查询到靓号资源,请稍后再试~");
                } else {
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.shake_rotate);
                    shakeIcon.startAnimation(anim);

                }
            }

            @Override
            public void onFail(Object obj) {
                showToast("抱歉,未查询到靓号资源,请稍后再试~");
            }
        });
    }

    private float[] mAcceleration = new float[3];
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float[] values = event.values;
                float x = values[0];
                float y = values[1];
                float z = values[2];
                // a jump of more than 12 on any axis counts as a shake
                if (Math.abs(x - mAcceleration[0]) > 12 ||
                        Math.abs(y - mAcceleration[1]) > 12 ||
                        Math.abs(z - mAcceleration[2]) > 12) {
                    // The shake is handed to handler rather than handled here. Several readings in
                    // a row may each post a message, and the 3-second check in the handler
                    // collapses them.
                    Message msg = new Message();
                    msg.what = 10;
                    handler.sendMessage(msg);
                }

                // Each sample becomes the baseline for the next, so only a sudden change between
                // two readings counts, not a steady tilt.
                mAcceleration[0] = x;
                mAcceleration[1] = y;
                mAcceleration[2] = z;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private long lastShakeTime = 0;
    /**
     * Built with the looper of the thread that creates the activity, so the view, vibration and
     * sound work below runs on that thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    // ignore shakes within 3 seconds of the last handled one
                    long cutTs = System.currentTimeMillis();
                    if (cutTs - lastShakeTime < 3000) {
                        break;
                    }

                    // The time is stored before the list checks, so even a shake that shows
                    // nothing starts a new 3-second window.
                    lastShakeTime = cutTs;
                    if (location == null || luckyNumbers == null || luckyNumbers.size() == 0) {
                        break;
                    }

                    // Each accepted shake moves nextIndex by one. A list of 10 therefore allows 10
                    // reveals, and the 11th shake gets this message.
                    if (luckyNumbers == null || nextIndex >= luckyNumbers.size()) {
                        showToast("请重新初始化~");
                        break;
                    }

                    vibrator.vibrate(300);
                    playShakeSound();

                    startLayout.setVisibility(View.INVISIBLE);
                    resultLayout.setVisibility(View.VISIBLE);
                    selectedNumber = luckyNumbers.get(nextIndex);
                    nextIndex++;
                    addResultView(selectedNumber);
                    break;
                default:
                    break;

            }
        }

    };

    private int nextIndex = 0;

    /**
     * Releasing the previous player before creating the next keeps at most one player held at a
     * time.
     */
    private void playShakeSound() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        mediaPlayer = MediaPlayer.create(context, R.raw.shake_succ);
        mediaPlayer.start();
    }

    private void addResultView(PhoneNumInfo item) {
        // Keeps at most three result views: with three present, the oldest at index 0 is removed
        // before the new one is added and shown.
        if (flipper.getChildCount() >= 3) {
            flipper.removeViewAt(0);
        }

        View resultView = createResultView(item);
        flipper.addView(resultView);
        flipper.showNext();
    }


    private View createResultView(PhoneNumInfo item)
    {
        LayoutInflater factory=getLayoutInflater();

        LayoutInflater inflater  = LayoutInflater.from(ShakeOutLuckyNumber.this);
        View textEntryView = inflater.inflate(R.layout.result, null);
        textEntryView = inflater.inflate(R.layout.result, null);

        TextView tvSelPhone = (TextView) textEntryView.findViewById(R.id.tv_sel_phone);
        TextView tvSelCity = (TextView) textEntryView.findViewById(R.id.tv_sel_city);
        TextView tvSelFee = (TextView) textEntryView.findViewById(R.id.tv_sel_fee);
        TextView tvSelTips = (TextView) textEntryView.findViewById(R.id.tv_sel_tip);

        tvSelCity.setText(item.getCity() + " " + item.getCarrier());
        tvSelPhone.setText(item.getPhoneNum());
        // The fee text puts the prepaid amount and the monthly minimum on two lines.
        tvSelFee.setText("预存话费" + item.getPrepaid() + "元\n每月最低消费" + item.getMonthlyMinFee() + "元");
        // The tip row is hidden when the description is empty and shown with its text otherwise.
        if (StringUtils.isEmpty(item.getDesc())) {
            tvSelTips.setVisibility(View.GONE);
        } else {
            tvSelTips.setVisibility(View.VISIBLE);
            tvSelTips.setText(item.getDesc());
        }

        return  textEntryView;
    }

    /**
     * Opens the city list with request code 1, which onActivityResult handles.
     */
    public void onLocationChangeClick(View view) {
        Intent i = new Intent(this, LocatinListActivity.class);
        startActivityForResult(i, 1);
    }

    /**
     * Needs a number revealed by an earlier shake; without one it asks the user to choose a
     * number.
     */
    public void onSelPackage(View view) {
        if (this.selectedNumber == null) {
            showToast("请重新选择一个号码");
            return;
        }

        PhoneNumActivity.orderPackage(context, this.selectedNumber);
    }
}
