/*
 * Front-side ID card step of the new real-name verification flow. Tapping the card image runs
 * startCapture with this page passed to the faceid5sdk calls, and results arrive through the
 * callbacks this page implements. When onIDCardImageCaptured gets face info, the photo is
 * Base64-encoded and uploaded as the FRONT picture under the serial number from the "liushuiNum"
 * extra. A successful upload that returns a picture id opens FrontUpSuccess with the image, name,
 * ID number and picture id. A failed upload opens FrontUpFail or shows a toast.
 */
package com.evlevio.mihao.xiaohao.newcardaprove;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.UpLoadIdCardResponse;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.UpLoadIdCardTask;
import com.evlevio.mihao.xiaohao.mihao.CardapproveActivity;

/**
 * 新版实名认证前置
 */
public class NewCardapproveFront extends CardapproveActivity implements View.OnClickListener, com.gzt.faceid5sdk.a.a_2{
    /**
     * Set in onCreate to the latest instance so other screens can reach this page; onDestroy
     * clears it when this page finishes while it still refers to this instance. A page the system
     * destroyed keeps it, so BackUpSuccess can still close that page.
     */
    public static NewCardapproveFront instance;

    private ImageView cardImage,titleLeft;
    private com.gzt.faceid5sdk.a_2 faceIdDetector;
    private String serialNum;
    private NewCardapproveDao cardDatabase;
    private int cardSide = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newcardapprove_front);
        instance = this;
        initView();
        initData();
    }

    private void initData() {
        cardDatabase = NewCardapproveDao.getInstance();
        Intent intent = getIntent();
        // Null when the opener puts no "liushuiNum" extra. This value becomes the upload's order
        // id.
        serialNum = intent.getStringExtra("liushuiNum");
    }

    private void initView() {
        cardImage = (ImageView) this.findViewById(R.id.cardapprove_img);
        titleLeft = (ImageView) this.findViewById(R.id.title_left);
        titleLeft.setOnClickListener(this);
        cardImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.title_left:
                this.finish();
                break;
            case R.id.cardapprove_img:
                startCapture();
                break;
            default:
                break;
        }
        com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventExit();
    }

    private void startCapture() {
        // A new detector is created and stored on every tap, replacing any earlier one.
        faceIdDetector = com.gzt.faceid5sdk.a_2.a(this, this);
        faceIdDetector.a(this,0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && instance == this) {
            instance = null;
        }
    }

    /**
     * 跳转到正面上传成功页
     * @param liushuiNum 流水号
     * @param frontImgByte 正面照片
     * @param name 姓名
     * @param cardNumber 身份证号码
     * @param cardIdByUsername 正面身份证id
     */
    private void jumpToSuccess(String liushuiNum,byte[] frontImgByte,String name,String cardNumber,String cardIdByUsername){
        Intent intent = new Intent(NewCardapproveFront.this,FrontUpSuccess.class);
        // The raw captured bytes travel as an extra, so the image size counts against the Intent
        // transaction limit when the activity starts.
        intent.putExtra("bitmapbyte",frontImgByte);
        intent.putExtra("name",name);
        intent.putExtra("liushuiNum",liushuiNum);
        intent.putExtra("idcardNumber",cardNumber);
        intent.putExtra("frontidByUsernumber", cardIdByUsername);
        startActivity(intent);
    }

    private void jumpToFail(String msg){
        Intent intent = new Intent(NewCardapproveFront.this,FrontUpFail.class);
        intent.putExtra("message",msg);
        startActivity(intent);
    }

    @Override
    public void onFaceImageCaptured(byte[] bytes) {

    }

    @Override
    public void onIDCardImageCaptured(byte[] bytes, com.oliveapp.face.livenessdetectorsdk.d.a.a_2 faceInfo) {
        // A capture without face info is not uploaded: the user is asked to shoot again and this
        // page stays open.
        if(faceInfo == null){
            showToast("无人脸,请重新拍摄");
        }else{
            // Base64.DEFAULT inserts a line break every 76 characters, so the uploaded string
            // carries them.
            String base64Str = Base64.encodeToString(bytes,Base64.DEFAULT);
            uploadIdCard(serialNum,base64Str,bytes);
        }
    }

    @Override
    public void onSDKUsingFail(String errorMsg, String context) {
        showToast(""+errorMsg+"");
    }

    /**
     * The serial number and image bytes are final so the callback can pass them to the success
     * page. The task shows a progress message while it runs, and results come back through onSucc
     * or onFail.
     */
    private void uploadIdCard(final String liushuiNum, String base64ImgStr, final byte[] imgByte) {
        UpLoadIdCardTask task = new UpLoadIdCardTask(this);
        task.setOrderId(liushuiNum);
        task.setFileType(".jpg");
        task.setPicData(base64ImgStr);
        task.setPicType(ApiConfig.PicType.FRONT);
        task.setShowProgress(true);
        task.setProgressMessage("上传中,请稍候...");
        task.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object o) {
                if(o instanceof UpLoadIdCardResponse){
                    final UpLoadIdCardResponse response = (UpLoadIdCardResponse) o;
                    // Only a successful response with a non-empty picId leaves this page. A
                    // success with an empty picId does nothing visible.
                    if(response.isSuccess()){
                        try {
                            if(!TextUtils.isEmpty(response.picId)){
                                jumpToSuccess(liushuiNum,imgByte,response.real_name,response.id_code,response.picId);
                            }
                        } catch (Exception e) {
                            showToast("名字或者身份证号码为空,请重新上传");
                        }
                    }else{
                        showToast(response.getResultDesc());
                    }
                }
            }

            @Override
            public void onFail(Object o) {
                // A response object opens the failure page with its description. Any other failure
                // payload only shows a toast.
                if(o instanceof UpLoadIdCardResponse){
                    UpLoadIdCardResponse response = (UpLoadIdCardResponse) o;
                    String resultDesc = response.getResultDesc();
                    jumpToFail(resultDesc);
                }else{
                    showToast("上传失败 请重新上传");
                }
            }
        });
        task.execute();
    }
}
