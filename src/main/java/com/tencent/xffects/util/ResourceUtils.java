/*
 * Offers a null-safe emptiness check for collections, and reads a raw Android resource by id into
 * one String through the context from AppContext.
 */
package com.tencent.xffects.util;

import com.tencent.xffects.base.AppContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicLong;

public class ResourceUtils {
    private static final AtomicLong idGenerator = new AtomicLong(1);

    public static boolean isEmpty(Collection collection) {
        return null == collection || collection.isEmpty();
    }

    public static String readRawResource(int resId) {
        InputStream ins = AppContext.getContext().getResources().openRawResource(resId);
        InputStreamReader reader = new InputStreamReader(ins);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuilder builder = new StringBuilder();
        String result = null;
        try {
            String line = null;
            // readLine drops line endings, so each line gets '\n' appended again. For example,
            // lines a and b give "a\nb\n", and an empty resource gives "".
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            result = builder.toString();
        } catch (IOException e) {
            // a read failure yields null
        } finally {
            try {
                // Closing the BufferedReader also closes the wrapped reader and the resource
                // stream.
                bufferedReader.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }

        return result;
    }


}
