/*
 * Hosts the recommendation dialog screen: it starts RecommendDialogActivity for a result with
 * request code 100 and finishes itself once that screen returns RESULT_OK.
 */
package com.evlevio.mihao.recommend;

import android.content.Intent;
import android.os.Bundle;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;

public class RecommendDialogBackgroundActivity extends MyFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_reccommenddialogbackground);
        Intent intent = new Intent(activity, RecommendDialogActivity.class);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancel, leaves this background screen open.
        if (RESULT_OK == resultCode) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
