package com.evlevio.mihao.xiaohao.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;

/**
 * 会话列表的一行（xh_conversation_list_item 的根 View），持有各子控件
 */
public class ConversationListItem extends RelativeLayout {
    public TextView fromView;
    public TextView dateView;
    public TextView bodyView;
    public View unreadIndicator;
    public View draftIndicator;
    public CheckBox checkBox;

    public ConversationListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        fromView = (TextView) findViewById(R.id.from);
        dateView = (TextView) findViewById(R.id.date);
        bodyView = (TextView) findViewById(R.id.subject);
        unreadIndicator = findViewById(R.id.unread_indicator);
        draftIndicator = findViewById(R.id.draft);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
    }
}
