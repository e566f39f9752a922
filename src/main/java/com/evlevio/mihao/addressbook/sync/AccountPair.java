/*
 * Holds two strings that serialize joins into one line with " ; " and that parse splits back into
 * a pair.
 */
package com.evlevio.mihao.addressbook.sync;

public class AccountPair {
    private static String separator = " ; ";
    
    public String first = "";
    public String second = "";

    public String serialize() {
        return first + separator + second;
    }

    public static AccountPair parse(String data) {
        AccountPair p;
        try {
            // Null input, or text with no second part (such as "a ; ", whose empty tail split
            // drops), throws inside the try and makes parse return null.
            String[] parts = data.split(separator);
            p = new AccountPair();
            p.first = parts[0];
            p.second = parts[1];
        } catch (Exception e) {
            p = null;
        }
        return p;
    }
}
