/*
 * Shows a dialog where the user picks one UIM card type and one prestore (存机费) option, then hands
 * the choice back to the caller as a UimInfo extra. onCreate reads the order context from the
 * launching intent. Depending on shopType, it either builds the choices from items passed in the
 * intent or fetches them through UimCardSizeTask, PrestoresTask or GetPrestoresJKTask, and some
 * shop types hide the card section. Each list is drawn as RadioButtons inside a TableLayout. Two
 * checked-change listeners keep one button checked per table and record its position in cardIndex
 * or prestoreIndex. The confirm button reads those indexes against uimCardSizes and prestoreItems,
 * which must still hold the lists that were drawn.
 */
package com.evlevio.mihao.promotion.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.communication.response.GetPrestoresJKResponse;
import com.evlevio.mihao.communication.response.PrestoresResponse;
import com.evlevio.mihao.communication.response.UimCardSizeResponse;
import com.evlevio.mihao.communication.response.model.GrComboInfoComboConfigCashItem;
import com.evlevio.mihao.communication.response.model.GrComboInfoComboConfigUimItem;
import com.evlevio.mihao.communication.response.model.PrestoresItem;
import com.evlevio.mihao.communication.response.model.UimCardSize;
import com.evlevio.mihao.communication.task.CompletionCallback;
import com.evlevio.mihao.communication.task.GetPrestoresJKTask;
import com.evlevio.mihao.communication.task.PrestoresTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.UimCardSizeTask;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * UIM卡型/存机费选择
 */
public class EditUIMTypeActivity extends BaseDialogActivity implements View.OnClickListener {
    private String phoneNumber;
    private String salesProdId;//商品Id
    private String salesType;

    /**
     * Defaults to 1 when the intent has no ShopType extra; that value falls to the final else
     * branch of onCreate and loads both lists from the server.
     */
    private int shopType;
    private String comboType;

    private String comboId;
    private GrComboInfoComboConfigCashItem cashItem;//存机费
    private List<GrComboInfoComboConfigUimItem> uimItems;//UIM卡型列表

    private TableLayout cardTable;
    private TableLayout callsTable;

    private Button sureButton;
    private Button cancelButton;

    private LinearLayout uimTitleLayout;

    /**
     * Both lists are the data behind the drawn buttons: item i of a list matches child i of
     * cardTable or callsTable, which is what lets returnResult read them with cardIndex and
     * prestoreIndex.
     */
    private List<UimCardSize> uimCardSizes = new ArrayList<UimCardSize>();
    private List<PrestoresItem> prestoreItems = new ArrayList<PrestoresItem>();

    private LinearLayout depositLayout;

    private UimInfo uimInfo = new UimInfo();
    /**
     * Both start at 0 and change only when a button in their own table becomes checked.
     */
    private int cardIndex, prestoreIndex;//选中的卡型/存机费

    /**
     * Finishes the activity held in mContext whenever a broadcast reaches this receiver.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            EditUIMTypeActivity.this.mContext.finish();
        }
    };

    /**
     * The buttons sit directly in a TableLayout, not a RadioGroup, so exclusivity is done by hand.
     * The uncheck calls made inside checkOnly fire this listener again with isChecked false, and
     * the guard ignores them.
     */
    private CompoundButton.OnCheckedChangeListener cardCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (isChecked) {
                cardIndex = checkOnly(cardTable, button);
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener callsCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (isChecked) {
                prestoreIndex = checkOnly(callsTable, button);
            }
        }
    };

    /** Unchecks the table's other choices and returns the index of the checked one. */
    private int checkOnly(TableLayout table, CompoundButton button) {
        // Every child is cast to CompoundButton, so the table must hold only buttons added through
        // addChoice.
        for (int i = 0; i < table.getChildCount(); i++) {
            if (table.getChildAt(i) != button) {
                ((CompoundButton) table.getChildAt(i)).setChecked(false);
            }
        }
        // indexOfChild equals the item's list position because each show method clears the table
        // and refills it in list order.
        return table.indexOfChild(button);
    }

    /**
     * The listener is attached before the caller's setChecked, so checking the new button at once
     * runs the listener and updates the stored index.
     */
    private RadioButton addChoice(TableLayout table, String text, CompoundButton.OnCheckedChangeListener listener) {
        RadioButton button = new RadioButton(this);
        button.setText(text);
        button.setOnCheckedChangeListener(listener);
        table.addView(button);
        return button;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_uim_type);

        phoneNumber = getIntent().getStringExtra("PhoneNumber");
        salesProdId = getIntent().getStringExtra("SalesProdId");
        salesType = getIntent().getStringExtra("SalesType");
        comboType = getIntent().getStringExtra("ComboType");

        comboId = getIntent().getStringExtra("ComboId");
        shopType = getIntent().getIntExtra("ShopType", 1);
        cashItem = (GrComboInfoComboConfigCashItem) getIntent().getSerializableExtra("GrComboInfoComboConfigCashItem");
        uimItems = (List<GrComboInfoComboConfigUimItem>) getIntent().getSerializableExtra("GrComboInfoComboConfigUimItems");

        initViews();
        // Shop types 4 and 5 use the combo items passed in the intent with no network call; 4 also
        // shows the UIM list while 5 hides it.
        if (shopType == 4) {
            if (uimItems != null) {
                uimCardSizes.clear();
                // Only code and name are copied into each UimCardSize.
                for (GrComboInfoComboConfigUimItem oldItem : uimItems) {
                    UimCardSize newItem = new UimCardSize();
                    newItem.code = oldItem.code;
                    newItem.name = oldItem.name;

                    uimCardSizes.add(newItem);
                }

                showUimCardSizes(uimCardSizes);
            }

            if (cashItem != null) {
                // This local list shadows the field; showPrestores stores it into the
                // prestoreItems field, so returnResult still sees it.
                List<PrestoresItem> prestoreItems = new ArrayList<PrestoresItem>();
                PrestoresItem prestoreItem = new PrestoresItem();
                prestoreItem.setmAmount(cashItem.Amount);
                prestoreItem.setmCode(cashItem.code);
                prestoreItem.setmName(cashItem.name);
                prestoreItem.setmTip(cashItem.Tip);
                prestoreItem.setmType(cashItem.Type);
                prestoreItem.setmDefault("true");//默认存机费
                prestoreItems.add(prestoreItem);

                showPrestores(prestoreItems);
            }
        } else if (shopType == 5) {
            uimTitleLayout.setVisibility(View.GONE);
            cardTable.setVisibility(View.GONE);

            if (cashItem != null) {
                List<PrestoresItem> prestoreItems = new ArrayList<PrestoresItem>();
                PrestoresItem prestoreItem = new PrestoresItem();
                prestoreItem.setmAmount(cashItem.Amount);
                prestoreItem.setmCode(cashItem.code);
                prestoreItem.setmName(cashItem.name);
                prestoreItem.setmTip(cashItem.Tip);
                prestoreItem.setmType(cashItem.Type);
                prestoreItem.setmDefault("true");//默认存机费
                prestoreItems.add(prestoreItem);

                showPrestores(prestoreItems);
            }
        } else if (shopType == 3 || shopType == 2) {
            // Types 3 and 2 load both lists, taking prestores from GetPrestoresJKTask; 7 and 6
            // load only those JK prestores; 9 loads only the plain prestores.
            loadUimCardSizes();
            loadPrestoresJk();
        } else if (shopType == 7 || shopType == 6) {
            uimTitleLayout.setVisibility(View.GONE);
            cardTable.setVisibility(View.GONE);
            loadPrestoresJk();
        } else if (shopType == 9) {
            uimTitleLayout.setVisibility(View.GONE);
            cardTable.setVisibility(View.GONE);
            loadPrestores();
        } else if (shopType == 8) {

        } else {
            // shopType 8 above starts no loading at all; any value not matched by a branch loads
            // both lists from the server.
            loadUimCardSizes();
            loadPrestores();
        }
    }

    @Override
    protected void onResume() {
        // Cleared before super.onResume so the flag is already false when the base class's
        // onResume runs; onPause does the same with its own flag.
        isUseCommTrackingHelper = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isUseCommPauseTrackingHelper = false;
        super.onPause();
    }

    private void initViews() {
        cardTable = (TableLayout) findViewById(R.id.table_card);
        callsTable = (TableLayout) findViewById(R.id.table_calls);

        cancelButton = (Button) findViewById(R.id.cancelbtn);
        sureButton = (Button) findViewById(R.id.surebtn);

        depositLayout = (LinearLayout) findViewById(R.id.ll_deposit_money);

        uimTitleLayout = (LinearLayout) findViewById(R.id.ll_uimtitle);

        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Click handling is wrapped between the trace engine's enter and exit calls.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.surebtn:
                // returnResult sets RESULT_OK with the choice before finish closes the dialog.
                returnResult();
                finish();
                break;
            case R.id.cancelbtn:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 返回成功结果：UIM卡型/存机费
     */
    private void returnResult() {
        // uimCardSizes may have been replaced by the server's list, hence the null check; with an
        // empty list the UIM fields of uimInfo stay unset.
        if (uimCardSizes != null && uimCardSizes.size() > 0) {//uim卡型
            uimInfo.uimCode = uimCardSizes.get(cardIndex).code;
            uimInfo.uimName = uimCardSizes.get(cardIndex).name;
        }

        // If no prestore was marked default, no button is checked, yet prestoreIndex keeps its
        // last value (0 at first), so item 0 is returned.
        if (prestoreItems != null && prestoreItems.size() > 0) {//存机费
            uimInfo.prestoreCode = prestoreItems.get(prestoreIndex).getmCode();
            uimInfo.prestoreName = prestoreItems.get(prestoreIndex).getmName();
            uimInfo.prestoreTip = prestoreItems.get(prestoreIndex).getmTip();
        }

        Intent i = new Intent();
        i.putExtra("UimInfo", uimInfo);
        Logger.debug("Request", new StringBuilder().append("mUimCode:").append(uimInfo.uimCode).append("mUimName:").append(uimInfo.uimName).append("mPrestoreCode:").append(uimInfo.prestoreCode).append("mPrestoreName:").append(uimInfo.prestoreName).append("mPrestoreTip:").append(uimInfo.prestoreTip).toString());
        setResult(RESULT_OK, i);
    }

    /*查询UIM卡型*/
    private void loadUimCardSizes() {
        UimCardSizeTask uimTask = new UimCardSizeTask(this);
        uimTask.setShowLoading(true);
        uimTask.setSalesProdId(salesProdId);
        uimTask.setCallback(new ResultCallback() {

            @Override
            public void onSucc(Object data) {
                UimCardSizeResponse response = (UimCardSizeResponse) data;

                // Replaces uimCardSizes with the server's list before drawing it, so later index
                // lookups use the new list.
                uimCardSizes = response.getmUimCardSizeList();
                showUimCardSizes(uimCardSizes);
            }

            @Override
            public void onFail(Object data) {
                // On failure a toast shows and the dialog closes without setResult, so the caller
                // receives Android's default RESULT_CANCELED.
                showTaskFailToast(data);
                finish();
            }
        });
        // finishCallback closes this activity whenever the task invokes onComplete.
        uimTask.setCompletionCallback(finishCallback);
        uimTask.execute();
    }

    private void showUimCardSizes(List<UimCardSize> uimCardSizes) {
        cardTable.removeAllViews();
        for (int i = 0; i < uimCardSizes.size(); i++) {
            // Checks the first card, which runs cardCheckedListener and sets cardIndex to 0.
            addChoice(cardTable, uimCardSizes.get(i).name, cardCheckedListener).setChecked(i == 0);
        }
    }

    /**
     * 查询存机费
     */
    private void loadPrestores() {
        PrestoresTask prestoreTask = new PrestoresTask(this);
        prestoreTask.setSalesProdId(salesProdId);
        prestoreTask.setComboId(comboId);
        prestoreTask.setComboType(comboType);
        prestoreTask.setPhoneNumber(phoneNumber);
        prestoreTask.setShowLoading(true);
        prestoreTask.setCallback(new ResultCallback() {

            @Override
            public void onSucc(Object data) {
                PrestoresResponse response = (PrestoresResponse) data;
                showPrestores(response.prestoresItemList);
            }

            @Override
            public void onFail(Object data) {
                showTaskFailToast(data);
                finish();
            }
        });
        prestoreTask.setCompletionCallback(finishCallback);
        prestoreTask.execute();
    }

    private void loadPrestoresJk() {
        GetPrestoresJKTask getPrestoresJKTask = new GetPrestoresJKTask(mContext);

        getPrestoresJKTask.setPhoneNumber(phoneNumber);

        // Only shop types 7/3 and 6/2 set a combo type; any other shopType leaves it unset.
        if (shopType == 7 || shopType == 3) {
            getPrestoresJKTask.setComboType("881");
        } else if (shopType == 6 || shopType == 2) {
            getPrestoresJKTask.setComboType("884");
        }

        getPrestoresJKTask.setSalesProdId(salesProdId);
        getPrestoresJKTask.setSalesType(salesType);
        getPrestoresJKTask.setShowLoading(true);
        getPrestoresJKTask.setCallback(new ResultCallback() {

            @Override
            public void onSucc(Object data) {
                GetPrestoresJKResponse response = (GetPrestoresJKResponse) data;
                showPrestores(response.prestoresItemList);
            }

            @Override
            public void onFail(Object data) {
                showTaskFailToast(data);
                finish();
            }
        });
        getPrestoresJKTask.setCompletionCallback(finishCallback);
        getPrestoresJKTask.execute();
    }

    private void showPrestores(List<PrestoresItem> prestores) {
        // A null or empty list hides the whole deposit section and leaves the prestoreItems field
        // as it was.
        if (prestores == null || prestores.size() == 0) {
            depositLayout.setVisibility(LinearLayout.GONE);

        } else {
            depositLayout.setVisibility(LinearLayout.VISIBLE);

            prestoreItems = prestores;
            callsTable.removeAllViews();
            for (PrestoresItem item : prestores) {
                // Example: for items A (default "false"), B ("true") and C ("true"), checking B
                // sets prestoreIndex to 1. Checking C then unchecks B and sets it to 2, so the
                // last default wins.
                addChoice(callsTable, item.getmName(), callsCheckedListener).setChecked("true".equals(item.getmDefault()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private CompletionCallback finishCallback = new CompletionCallback() {
        @Override
        public void onComplete() {
            EditUIMTypeActivity.this.finish();
        }
    };
}
