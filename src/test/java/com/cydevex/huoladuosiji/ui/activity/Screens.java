package com.cydevex.huoladuosiji.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.cydevex.huoladuosiji.http.RetrofitClient;
import com.cydevex.huoladuosiji.server.StandInServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.cydevex.huoladuosiji.StartApp.startServer;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: a stand-in server with the driver logged in, images the user
 * picks, and picking them.
 */
abstract class Screens {
    StandInServer server;

    @Before
    public void startTheServer() throws Exception {
        server = startServer();
    }

    /** Lets what the test started finish on the main thread (ButterKnife re-enables clicks there). */
    @After
    public void stopTheServer() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Points the app at a server that takes requests and answers none; closing it fails them, and
     * those sent after it is closed.
     */
    static ServerSocket unanswered() throws IOException {
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        RetrofitClient.baseUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/jeecg-boot/";
        return silent;
    }

    /** A photo of a licence: a QR code whose text holds the given key=value lines. */
    static File licence(String text) throws Exception {
        BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, bits.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        return write(image);
    }

    /** A photo with nothing to recognise in it. */
    static File photo() throws Exception {
        return write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB));
    }

    private static File write(BufferedImage image) throws Exception {
        File file = File.createTempFile("photo", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Taps the image slot and picks the file in the system picker it opens. */
    static void pick(Activity activity, View slot, File image) {
        click(slot);
        Intent request = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** Taps the view and lets the tap's work on the main thread run. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view; returns the latest toast. */
    static String toastAfter(View view) {
        click(view);
        return ShadowToast.getTextOfLatestToast();
    }
}
