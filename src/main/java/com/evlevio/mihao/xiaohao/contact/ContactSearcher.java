/*
 * Matches contacts against a query string, choosing the rule by the characters of the query: all
 * digits search the mobile and phoneNumber fields, all Chinese characters search the name, and
 * anything else is an in-order fuzzy match on the sort key. The singleton keeps no search state,
 * and each call builds a new result list in the order of the input.
 */
package com.evlevio.mihao.xiaohao.contact;

import android.content.Context;
import android.text.TextUtils;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.xiaohao.model.Contact;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactSearcher {

    private static ContactSearcher instance;
    
    private static Context appContext;
    
    public static ContactSearcher getInstance(){
        if(instance == null){
            instance = new ContactSearcher();
        }
        
        appContext = MyApplication.appContext;
        return instance;
    }
    
    /**
     * Example: "138" keeps contacts whose mobile or phoneNumber contains "138", each added once
     * because phoneNumber is checked only when the mobile did not match. An empty keyword matches
     * neither pattern and goes to fuzzyMatch, whose empty pattern then matches every contact.
     */
    public List<Contact> search(String keyword, List<Contact> list){
        List<Contact> result = new ArrayList<Contact>();
        if(keyword.matches("\\d+")){
            for(int i=0; i<list.size(); i++){
                // search phone by number;
                if (!TextUtils.isEmpty(list.get(i).getMobile()) && list.get(i).getMobile().contains(keyword)) {
                    result.add(list.get(i));
                }
                
                // search phone by phone number;
                if (!result.contains(list.get(i))) {
                    if (!TextUtils.isEmpty(list.get(i).phoneNumber)) {
                        if (list.get(i).phoneNumber.contains(keyword)) {
                            result.add(list.get(i));
                        }
                    }
                }
                
            }
        }else if(keyword.matches("[\\u4e00-\\u9fa5]+")){
            for(int i=0; i<list.size(); i++){
                if(list.get(i).getName().contains(keyword)){
                    result.add(list.get(i));
                }
            }
        } else {
            // The LinkedList from fuzzyMatch is returned as it is.
            result = (List<Contact>) fuzzyMatch(keyword, list);
        }
        return result;
    }
    
    /** 
     * Returns the contacts whose sort key, with spaces and Chinese characters removed,
     * contains the characters of str in order (case-insensitive).
     */
    private LinkedList<Contact> fuzzyMatch(String str, List<Contact> list) {
        LinkedList<Contact> contacts = new LinkedList<Contact>();

        // A query containing "*" returns an empty list.
        if (!str.contains("*")) {
            if (list != null && list.size() > 0) {
                Pattern mPattern = null;
                String tmp = "";
                // 将每个字串间以\\S*间隔开
                for (int i = 0; i < str.length(); i++) {
                    // Each character is quoted so regex symbols in the query match literally; "zs"
                    // becomes \Qz\E\S*\Qs\E\S*, which finds "zhangsan" once the spaces are removed
                    // from "zhang san".
                    tmp += Pattern.quote(str.substring(i, i + 1)) + "\\S*";
                }
                mPattern = Pattern.compile(tmp, Pattern.CASE_INSENSITIVE);
                Contact c = null;
                for (int i = 0; i < list.size(); i++) {
                    c = list.get(i);
                    String ps = c.getSortKey().replace(" ", "");
                    ps = ps.replaceAll("[\\u4e00-\\u9fa5]+", "");
                    Matcher mMatcher = mPattern.matcher(ps);
                    if (mMatcher.find()) {
                        contacts.add(c);
                    }
                }
            }
        }
        return contacts;
    }
}
