package com.tencent.xffects.util;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.xffects.base.AppContext;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TextFileReader {
    private static String externalStoragePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath();

    public static String readText(String path) {

        String result = null;

        if (!TextUtils.isEmpty(path)) {
            StringBuilder builder = new StringBuilder();

            if (path.startsWith("assets://")) {


                InputStream asset = null;
                BufferedReader reader = null;

                try {
                    asset = AppContext.getContext().getAssets()
                            .open(path.substring("assets://".length()));
                    reader = new BufferedReader(new InputStreamReader(asset));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Returning here still runs the finally block, which closes whatever was
                    // opened.
                    return null;
                } finally {

                    // The reader is closed first. The asset close that follows also covers a
                    // failure that happened before the reader was created.
                    if (null != reader) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (null != asset) {
                        try {
                            asset.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }


            } else {

                BufferedReader reader = null;
                try {
                    // Any other path is opened directly with FileReader, which uses the platform
                    // default charset.
                    reader = new BufferedReader(new FileReader(path));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A missing file surfaces as FileNotFoundException, an IOException, so it also
                    // yields null.
                    return null;
                } finally {
                    if (null != reader) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            result = builder.toString();

        }

        return result;

    }

}
