/*
 * Front-of-card page. It works like the back page but with FRONT as mPicType, and the upload
 * callback fills in name, ID number and address through the static setMessage. setMessage also
 * copies those values into MyApplication.communicationManager. setName updates both name and
 * payAmount there, so an edited name replaces the one read from the card. The edit-name button
 * stays hidden until card text has been shown.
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
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.widget.PhotoPickerDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhy.changeskin.SkinManager;

/**
 * 卡片录入页面
 */
public class CardapproveFront extends CardapproveActivity implements View.OnClickListener {

    /**
     * Static so the upload callback in CardapproveActivity can fill them through the static
     * setters; onCreate must have set them first.
     */
    private static ImageView frontpic, upload_front, mianze2, editname;
    private static TextView cardapprove_jizhu;
    private Button reupload, next;
    private static TextView text, getcard, getlocal;
    private ImageView title_left;
    public static CardapproveActivity frontInstance;
    private Intent intent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardapprove_front);
        upload_front = (ImageView) findViewById(R.id.upload_front);
        frontpic = (ImageView) findViewById(R.id.frontpic);
        editname = (ImageView) findViewById(R.id.editname);
        editname.setVisibility(View.GONE);

        title_left = (ImageView) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);

        cardapprove_jizhu = (TextView) findViewById(R.id.cardapprove_jizhu);
        getcard = (TextView) findViewById(R.id.getcard);
        getlocal = (TextView) findViewById(R.id.getlocal);

        next = (Button) findViewById(R.id.next);
        reupload = (Button) findViewById(R.id.reupload);

        text = (TextView) findViewById(R.id.text);

        frontInstance = this;

        next.setOnClickListener(this);
        reupload.setOnClickListener(this);
        editname.setOnClickListener(this);
        upload_front.setOnClickListener(this);

        SkinManager.getInstance().register(this);

        mianze2 = (ImageView) findViewById(R.id.mianze);
        mianze2.setOnClickListener(this);
        mianze2.setVisibility(View.GONE);


    }

    public static void setName(String name) {
        // Keeps the shared communicationManager name, and the name the order sends (payAmount),
        // in step with the label.
        MyApplication.communicationManager.name = MyApplication.communicationManager.payAmount = name;
        cardapprove_jizhu.setText(name);
    }

    public static void setFrontImg(Bitmap bitmap) {
        frontpic.setImageBitmap(bitmap);
        upload_front.setVisibility(View.GONE);
        text.setVisibility(View.GONE);
        mianze2.setVisibility(View.VISIBLE);
    }

    /**
     * Fills name, idNumber and address in communicationManager; by this point the upload callback
     * has already put the same values into payAmount, payResult and payTip.
     */
    public static void setMessage(String name, String idNumber, String address) {

        MyApplication.communicationManager.name = name;
        MyApplication.communicationManager.idNumber = idNumber;
        MyApplication.communicationManager.address = address;

        cardapprove_jizhu.setText(name);
        getcard.setText(idNumber);
        getlocal.setText(address);
        // Editing the name is offered only once recognised text is on screen.
        editname.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.upload_front:
                setTheme(R.style.ActionSheetStyleMHCardapprove);
                // Set before the picker opens, so the callback stores the id in frontIdCardPicId
                // and communicationManager.orderNo.
                mPicType = ApiConfig.PicType.FRONT;
                PhotoPickerDialog mPhotoPickerDialog = new PhotoPickerDialog();
                mPhotoPickerDialog.show(CardapproveFront.this, getSupportFragmentManager());
                break;
            case R.id.editname:
                // Request code 1 matches no case in the inherited onActivityResult, so the
                // returned intent takes the default branch there.
                startActivityForResult(new Intent(CardapproveFront.this, CardApproveEditName.class), 1);
                break;
            case R.id.reupload:
                // Clears the screen only; the ids and text already in communicationManager remain
                // until a new upload or setName overwrites them.
                frontpic.setImageResource(R.color.transparent);
                upload_front.setVisibility(View.VISIBLE);
                text.setVisibility(View.VISIBLE);
                editname.setVisibility(View.GONE);
                mianze2.setVisibility(View.GONE);
                cardapprove_jizhu.setText("");
                getcard.setText("");
                getlocal.setText("");
                break;
            case R.id.next:
                intent = new Intent(CardapproveFront.this, CardapproveBack.class);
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
