package com.ralnevio.gushitongcheng.jobs;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.MoreActivity;
import com.ralnevio.gushitongcheng.activity.ScanCaptureActivity;
import com.ralnevio.gushitongcheng.activity.ShowImageActivity;
import com.ralnevio.gushitongcheng.activity.WebViewActivity;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayShopMainActivity;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the generic pages: an H5 page, and pictures full screen with the link of a QR code in one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePagesJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.platform();
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** The service terms (mine tab, 更多) open as an H5 page under their title, and a tel: link on it dials. */
    @Test
    public void webPageShowsAndDials() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_bottombar_mine).performClick();
        Screen.tapText(main, "更多");
        Intent toMore;
        do {
            toMore = Screen.nextStarted();
        } while (toMore.getComponent() == null);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, toMore).setup().get();
        more.findViewById(R.id.title_service_info).performClick();
        Intent open = Screen.nextStarted();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        Screen.waitForText(web, web.getString(R.string.title_serve_info));
        WebView page = web.findViewById(R.id.web_view_wv);
        assertEquals(open.getStringExtra(WebViewActivity.INTENT_KEY), shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:0310-8888888");
        Intent call = Screen.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0310-8888888", call.getDataString());
    }

    /** A post picture in the home feed opens full screen; the QR code in it enables the button that opens its link. */
    @Test
    public void imagesOpenTheLinkOfAQrCode() throws Exception {
        // the user allowed the location and storage the home tab asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        String link = server.baseUrl() + "/wweb_8/index.php?accid=307";
        BitMatrix code = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // a member posted the code as the one picture of a post the home feed shows
        server.store().doc("uploads").addProperty("upload/qr.png", Base64.getEncoder().encodeToString(png.toByteArray()));
        JsonObject post = server.store().get("forum_posts", "3");
        post.getAsJsonArray("images").get(0).getAsJsonObject().addProperty("pic", "/upload/qr.png");
        // the app starts after that
        Session.platform();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.tap(Screen.inRowOf(Screen.scrollToText(main, Json.str(post, "title")), R.id.item_forum_post_single_image));
        Intent open = Screen.nextStarted();
        assertEquals(ShowImageActivity.class.getName(), open.getComponent().getClassName());

        ShowImageActivity images = Robolectric.buildActivity(ShowImageActivity.class, open).setup().get();
        Screen.waitFor("QR button", () -> images.findViewById(R.id.tv_qr_btn).isShown());
        Screen.tap(images.findViewById(R.id.tv_qr_btn));
        Intent view = Screen.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
    }

    /** The scan screen (nothing in the code starts it; opened directly, the camera's decode handed in): a product link opens that product; a text that is no link is refused. */
    @Test
    public void scanOpensTheProductOfAScannedLink() {
        // the device plays the scan's beep (half a second)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ScanCaptureActivity scan = Robolectric.buildActivity(ScanCaptureActivity.class).setup().get();
        beepReady(scan);
        scan.handleDecode(new Result("门店编号 12345", null, null, BarcodeFormat.QR_CODE), null);
        assertEquals(scan.getString(R.string.qrcode_err), ShadowToast.getTextOfLatestToast());

        ScanCaptureActivity again = Robolectric.buildActivity(ScanCaptureActivity.class).setup().get();
        beepReady(again);
        again.handleDecode(new Result(AppConfig.BASE_URL + "wweb_8/product.php?a=307&id=13", null, null, BarcodeFormat.QR_CODE), null);
        Intent open;
        do {
            open = Screen.nextStarted();
        } while (open.getComponent() == null);
        assertEquals(ProductDetailsActivity.class.getName(), open.getComponent().getClassName());
        ProductDetailsActivity product = Robolectric.buildActivity(ProductDetailsActivity.class, open).setup().get();
        Screen.waitForText(product, Json.str(server.store().get("products", "13"), "name"));
    }

    /** A takeaway shop link opens that shop once the scan screen has its detail. */
    @Test
    public void scanOpensTheTakeawayShopOfAScannedLink() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ActivityController<ScanCaptureActivity> controller = Robolectric.buildActivity(ScanCaptureActivity.class).setup();
        ScanCaptureActivity scan = controller.get();
        beepReady(scan);
        scan.handleDecode(new Result(AppConfig.BASE_URL + "wweb_8/outshop.php?a=307&id=1", null, null, BarcodeFormat.QR_CODE), null);
        if (scan.isFinishing()) {
            // as on a device, a screen that finishes is gone before the reply comes
            controller.pause().stop().destroy();
        }
        String shop = TakeAwayShopMainActivity.class.getName();
        Screen.waitFor("the shop opened", () -> {
            Intent open = Screen.nextStarted();
            return open != null && open.getComponent() != null && shop.equals(open.getComponent().getClassName());
        });
    }

    /** onResume prepares the beep on a thread of its own and sets vibrate last: a code is decoded after that, as on a device. */
    private static void beepReady(ScanCaptureActivity scan) {
        Screen.waitFor("the beep prepared", () -> {
            try {
                java.lang.reflect.Field vibrate = ScanCaptureActivity.class.getDeclaredField("vibrate");
                vibrate.setAccessible(true);
                return vibrate.getBoolean(scan);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }
}
