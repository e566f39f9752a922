/*
 * Multi-recipient input that shows contacts as image chips. The text holds space-separated tokens
 * of the form name,phone. setTokenText and convertTokensToSpans rebuild the text, covering each
 * token with an ImageTextSpan whose picture is a TextView that appendToken renders to a bitmap.
 * setContacts builds that token string from a phone-to-name map. The text watcher keeps the
 * format: it strips a leading space, undoes a single character typed anywhere but the end, removes
 * a whole chip on a one-character deletion at its edge, and collapses double spaces. Losing focus
 * turns typed text into chips; gaining focus adds a trailing space and moves the cursor to the
 * end.
 */
package com.evlevio.mihao.xiaohao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.ChannelUtils;
import com.evlevio.mihao.xiaohao.t9search.T9DialFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MyEdittext extends MultiAutoCompleteTextView implements View.OnFocusChangeListener,AdapterView.OnItemClickListener{

    /**
     * Holds the result of the last getTokenSpans call; only that method fills it.
     */
    private ImageTextSpan[] spans;

    private Context context;
    /**
     * Each branch below calls setTokenText, which calls setText and so re-enters this watcher; the
     * branches rely on the rebuilt text no longer matching their conditions.
     */
    private TextWatcher textWatcher =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            //当我删除头之前插入的空格的时候,不要删除span,需要做一个处理,重新设置一下文本框内容
            if(s.toString().startsWith(" ")){
                    // Drops only the first character; for example, " A,1 B,2" is rebuilt as chips
                    // from "A,1 B,2".
                    String result = s.toString().substring(1,s.length());
                    setTokenText(result);
            }

            // Example: in "A,1 B,2 ", typing "x" right after "A,1" gives count 1, before 0 and
            // start 3, while length-1 is 8. The character before the cursor is removed and the
            // text rebuilt. Typing at the very end gives start == length-1 and is kept.
            if(count==1&&before==0&&start!=s.toString().length()-1){//在文本中间添加内容后,撤销该字符并提示
                StringBuffer sb = new StringBuffer(s);
                sb.replace(getSelectionStart()-1,getSelectionStart(),"");

                Logger.log("我的控件","onTextChanged: 在中间加了字符之后的结果"+sb);

                setTokenText(sb+"");
                Toast.makeText(MyApplication.appContext,"请在末尾添加联系人",Toast.LENGTH_SHORT).show();
            }else if(before-count==1){//当span紧跟的字段被删除时，span也要被删除
                int selectionStart = getSelectionStart();
                ImageTextSpan[] spans = getSpannable().getSpans(selectionStart,selectionStart, ImageTextSpan.class);
                if (spans.length>0) {

                    try {
                        String text = spans[0].getText();
                        getSpannable().removeSpan(spans[0]);
                        // Keeps the text before the chip and drops the last character of s. When
                        // start is past length-1 the substring throws and the catch cuts the chip
                        // instead. Example: deleting the final space of "A,1 B,2 " gives s "A,1
                        // B,2" with start 7. substring(7, 6) throws, and the catch keeps "A,1 ".
                        String after = s.toString().substring(0,start-text.length())+s.toString().substring(start,s.length()-1);
                        setTokenText(after);
                    } catch (Exception e) {
                        String text = spans[0].getText();
                        getSpannable().removeSpan(spans[0]);
                        String after = s.toString().substring(0,s.length()-text.length());
                        setTokenText(after);
                    }
                    //双重保险
                    if (!getText().toString().endsWith(" ")){
                        getText().append(" ");
                    }
                }

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Example: "A,1  B,2" becomes "A,1 B,2". replace works on non-overlapping pairs, so
            // three spaces become two, and the re-entered watcher reduces them again.
            if(s.toString().contains("  ")){
                String collapsed = s.toString();
                collapsed = collapsed.replace("  "," ");
                setTokenText(collapsed);
            }
        }
    };

    public MyEdittext(Context context) {
        super(context);
        init(context);
    }

    public MyEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Registers this view as its own item-click and focus listener and attaches the watcher. The
     * context is kept for the contact-name lookups in appendToken.
     */
    public void init(Context context) {

        setTokenizer(new CommaTokenizer());
        setOnItemClickListener(this);
        addTextChangedListener(textWatcher);
        setOnFocusChangeListener(this);
        this.context = context;

    }
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        return inputConnection;
    }

    /**
     * Returns the live Editable, so span edits through it act on the shown text.
     */
    Spannable getSpannable() {
        return getText();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus converts whatever was typed into chips.
        if(!hasFocus){
            Logger.log("我的控件","失去焦点:"+getText());
            convertTokensToSpans();
        }else {
            // Adds a separator after the last chip so new typing starts a new token; empty text is
            // left empty.
            if (!getText().toString().isEmpty()&&!getText().toString().endsWith(" ")){
                getText().append(" ");
            }
            setSelection(getText().length());
        }
    }

    /**
     * Unlike setTokenText, this keeps the current characters and only adds spans over a copy of
     * them before setting it back.
     */
    public void convertTokensToSpans() {
        // convert CharSequence toString() to a spannable
        SpannableStringBuilder ss=new SpannableStringBuilder(getText());
        String[] contacts = getText().toString().trim().split(" ");
        int i= 0;
        for (String contact :contacts) {
            i = appendToken(ss, i, contact);
        }
        setText(ss);
        setSelection(getText().length());
    }

    /**
     *@param name 名字及电话, 以逗号分隔
     * @return 下一个片段的起始索引
     */
    private int appendToken(SpannableStringBuilder ss, int i, String name) {
        // A token with no phone after a comma uses the whole token as both name and phone: "A"
        // gives name and phone "A", and "A," gives "A,".
        String phone,contactName;
        try {
           contactName = name.split(",")[0];
            phone = name.split(",")[1];
        } catch (Exception e) {
            contactName = name;
            phone = name;
        }


        // Looks up a saved name by phone; the lookup's unknown-name result is treated as no name.
        String phoneName = T9DialFragment.lookupContactName(context,phone);
        if ("未知".equals(phoneName) ){
            phoneName=null;
        }else {
            phoneName=phoneName+"、";
        }

        // Names over 12 characters replace the looked-up name: a 15-character name is shown as its
        // first 11 characters plus "...", with no "、" added.
        if(contactName.length()>12){//超过12个字符就缩短成11个
            String cutName = contactName.substring(0, 11);
            phoneName = cutName+"...";
        }
        //使用自定义布局作为imagespan的背景
        final TextView textView = (TextView) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mh_myedittext,null);
        // The label is the looked-up or shortened name when present, otherwise the token's name
        // part followed by "、".
        if(TextUtils.isEmpty(phoneName)){
            textView.setText(contactName+"、");
        }else {
            textView.setText(""+phoneName);
        }
        // 要让这个TextView使用自己计算得到的宽高。
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthMeasureSpec, heightMeasureSpec);
        // 这里指定TextView的宽高，直接使用测量的结果。
        textView.layout(0, 0,
                textView.getMeasuredWidth(), textView.getMeasuredHeight());

        // 把TextView对应的Bitmap创建出来。
        final Bitmap bitmap = Bitmap.createBitmap(textView.getWidth(),textView.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // 主要是有些TextView里的文字可能过长，需要滚动之后才显示全，所以需要进行 translate操作。
        canvas.translate(-textView.getScrollX(), -textView.getScrollY());
        textView.draw(canvas);

        // 通过上面的过程，就把TextView上的东西画在Bitmap上了。
        textView.setDrawingCacheEnabled(true);
        Bitmap cacheBackup = textView.getDrawingCache().copy(Bitmap.Config.ARGB_8888,true);
        textView.destroyDrawingCache();

        // Bounds are 90% of the bitmap's intrinsic width and a height of 27, each passed through
        // ChannelUtils.dpToPx. An intrinsic width of 200 gives (int)180 before conversion.
        final BitmapDrawable bd = new BitmapDrawable(cacheBackup);
        // 这里非常重要，如果不设定上面的Bound，这个drawable不会显示。
        bd.setBounds(0, 0,
                ChannelUtils.dpToPx(MyApplication.appContext,(int)(bd.getIntrinsicWidth()*0.9)), ChannelUtils.dpToPx(MyApplication.appContext, 27.0F));


        // The span covers exactly the token's characters from i. The returned i + length + 1 skips
        // the single space removed by split, so "A,1" and "B,22" get spans [0,3) and [4,8).
        ss.setSpan(new ImageTextSpan(bd,name,phone),
                i, i + name.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //决定下一个模块的开始索引
        return i+name.length()+1;

    }

    public void clearText(){
        setText("");
    }
    //设置联系人列表,需要传入map,key为电话,value 为联系人姓名
    public void setContacts(HashMap<String,String> contacts){
        // Each entry becomes "name,phone " to match the token format. HashMap order is
        // unspecified, so the order of the chips can differ from the order of insertion.
        StringBuffer sb=new StringBuffer();
        if(!contacts.isEmpty()){
            Set<Map.Entry<String, String>> entries = contacts.entrySet();
            for (Map.Entry<String, String> entry:entries) {
                sb.append(entry.getValue()+","+entry.getKey()+" ");
            }
        }
        setTokenText(""+sb);
    }

    /**
     * 根据外部给出的联系人列表拼接对应的span,和convertTokensToSpans差不多
     * 只不过加了一个重置文本框的动作
     */
    public void setTokenText(String contact){
        // Clearing first discards the old spans; the watcher runs both on this call and on the
        // final setText.
        setText("");
        if(contact.length()>0){
            // convert CharSequence toString() to a spannable
            SpannableStringBuilder ss=new SpannableStringBuilder(contact);

            String[] contacts = contact.trim().split(" ");
            int i= 0;
            // Drops any input-method composing region before the text is replaced.
            clearComposingText();
            for (String contacts_name:contacts) {
                i = appendToken(ss, i, contacts_name);
            }
            setText(ss);
            setSelection(getText().length());

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取文本中的联系人span
     */
    public ImageTextSpan[] getTokenSpans(){
        // Each call replaces the cached array with a fresh query over the current text. Each
        // chip's getText and getLabel give its token and phone.
        spans = null;
         spans = getSpannable().getSpans(0, getText().toString().length()-1, ImageTextSpan.class);
        return spans;
    }

    @Override
    public void showDropDown() {
        super.showDropDown();
    }
}
