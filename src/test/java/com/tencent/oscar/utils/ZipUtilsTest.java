package com.tencent.oscar.utils;

import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZipUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void truncatedArchiveIsReportedAsFailure() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("m1/m1.xml"));
            byte[] data = new byte[20000];
            new Random(1).nextBytes(data);
            zip.write(data);
        }
        File archive = tmp.newFile("m1.zip");
        try (FileOutputStream out = new FileOutputStream(archive)) {
            out.write(Arrays.copyOf(bytes.toByteArray(), bytes.size() / 2));
        }
        assertFalse(ZipUtils.unzipFile(archive.getPath(), tmp.newFolder("out").getPath()));
    }
}
