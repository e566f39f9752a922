// Stand-in for ext.codec.binary.text.util.ByteDecoder: decodes the Base64 text of stored data,
// handing on to android.util.Base64.
package ext.codec.binary.text.util;

import android.util.Base64;

public class ByteDecoder {

    public static byte[] decode(byte[] base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
