/*
 * Shows the activity_virtualno_delete layout and nothing more: it has no listeners, no data
 * loading and no other logic.
 */
package com.evlevio.mihao.supercall;

import android.os.Bundle;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;

public class VirtualNoDeleteActivity extends MyFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtualno_delete);


    }
}
