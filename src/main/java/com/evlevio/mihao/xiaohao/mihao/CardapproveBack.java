/*
 * Back-of-card page. Tapping the upload area sets mPicType to BACK and opens the photo picker,
 * after which the inherited onActivityResult decodes and uploads the image. On success the upload
 * callback calls the static setBackImg and setMessage, which is why the views are static fields
 * filled in onCreate; each new page overwrites them, so they point at the latest one. Reupload
 * only resets the views, and next opens CardapproveHand.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.widget.PhotoPickerDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhy.changeskin.SkinManager;

/**
 * 卡片拍录入页面
 */

public class CardapproveBack extends CardapproveActivity implements View.OnClickListener {

    /**
     * Static so the upload callback in CardapproveActivity can reach them without an instance;
     * they stay null until onCreate has run.
     */
    private static ImageView backpic, upload_back, mianze3;
    private Button reupload, next;
    private static TextView text, cardapprove_jiguan, cardapprove_qixian;
    private ImageView title_left;
    public static CardapproveBack backInstance;
    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardapprove_back);
        upload_back = (ImageView) findViewById(R.id.upload_back);
        backpic = (ImageView) findViewById(R.id.backpic);
        reupload = (Button) findViewById(R.id.reupload);
        next = (Button) findViewById(R.id.next);

        cardapprove_jiguan = (TextView) findViewById(R.id.cardapprove_jiguan);
        cardapprove_qixian = (TextView) findViewById(R.id.cardapprove_qixian);

        title_left = (ImageView) findViewById(R.id.title_left);

        text = (TextView) findViewById(R.id.text);

        backInstance = this;

        title_left.setOnClickListener(this);
        reupload.setOnClickListener(this);
        next.setOnClickListener(this);
        upload_back.setOnClickListener(this);

        SkinManager.getInstance().register(this);

        // The mianze view stays hidden until a back image is shown; setBackImg reveals it and
        // reupload hides it again.
        mianze3 = (ImageView) findViewById(R.id.mianze);
        mianze3.setOnClickListener(this);
        mianze3.setVisibility(View.GONE);

    }


    public static void setBackImg(Bitmap bitmap) {
        backpic.setImageBitmap(bitmap);
        text.setVisibility(View.GONE);
        upload_back.setVisibility(View.GONE);
        mianze3.setVisibility(View.VISIBLE);
    }


    /**
     * Receives the issuing authority and validity period from the upload response and shows them
     * unchanged.
     */
    public static void setMessage(String sso_signing, String sso_expiry_date_back) {
        cardapprove_jiguan.setText(sso_signing);
        cardapprove_qixian.setText(sso_expiry_date_back);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.upload_back:
                // The theme is switched before the picker is built, so the dialog is created under
                // the action-sheet style.
                setTheme(R.style.ActionSheetStyleMHCardapprove);
                // Must be set before picking, since the upload reads mPicType when the result
                // arrives to take the BACK branch.
                mPicType = ApiConfig.PicType.BACK;
                PhotoPickerDialog mPhotoPickerDialog = new PhotoPickerDialog();
                mPhotoPickerDialog.show(CardapproveBack.this, getSupportFragmentManager());
                break;
            case R.id.reupload:
                // Resets only the screen; backIdCardPicId and communicationManager.orderStatus
                // keep the last upload's id until a new upload replaces it.
                cardapprove_jiguan.setText("");
                cardapprove_qixian.setText("");
                backpic.setImageResource(R.color.transparent);
                text.setVisibility(View.VISIBLE);
                upload_back.setVisibility(View.VISIBLE);
                mianze3.setVisibility(View.GONE);
                break;
            case R.id.next:
                intent = new Intent(CardapproveBack.this, CardapproveHand.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().unregister(this);
    }

}
