package org.jalnevo.deliverysdk.datasource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.jalnevo.deliverysdk.ThetaDelivery;
import org.jalnevo.deliverysdk.bridge.JavascriptBridge;
import org.jalnevo.deliverysdk.models.ThetaConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThetaHlsDataSourceFactoryTest {

    private static String readAll(DataSource source, String url) throws IOException {
        source.open(new DataSpec(Uri.parse(url)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[64];
        int read;
        while ((read = source.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) {
            out.write(buffer, 0, read);
        }
        source.close();
        return out.toString("UTF-8");
    }

    @Test
    public void playlistsGoOverHttpAndSegmentsThroughPeersOnceReady() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("#EXTM3U"));
        server.enqueue(new MockResponse().setBody("http bytes"));
        server.start();
        String playlist = server.url("/live/index.m3u8").toString();
        String segment = server.url("/live/seg1.ts").toString();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThetaDelivery.INSTANCE.init(activity);
        shadowOf(Looper.getMainLooper()).idle();
        WebView bridge = (WebView) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        JavascriptBridge page = (JavascriptBridge) shadowOf(bridge).getJavascriptInterface("Android");
        DataSource source = new ThetaHlsDataSourceFactory(activity, "test", null, new ThetaConfig(playlist, "user"), null)
                .createDataSource();

        // Before the page is up everything goes over HTTP.
        assertEquals("#EXTM3U", readAll(source, playlist));

        shadowOf(bridge).getWebViewClient().onPageFinished(bridge, "file:///android_asset/theta-interface.html");
        page.setBridgeReady();
        page.onFragmentReceived("peer bytes", segment);
        assertEquals("peer bytes", readAll(source, segment));
        assertEquals(1, server.getRequestCount());
        server.shutdown();
    }
}
