/*
 * Drives the peer-sharing HLS data source end to end under Robolectric. A mock HTTP server serves
 * the playlist and one segment, and the sharing page is a WebView whose JavaScript bridge the test
 * calls by hand. The test checks which reads come from peers and which go over HTTP, what
 * JavaScript is sent to the page, and how bridge callbacks reach the listener. ThetaDelivery is
 * initialised on an activity first, because the bridge WebView lives in that activity, and it is
 * destroyed at the end.
 */
package org.jalnevo.deliverysdk.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.jalnevo.deliverysdk.ThetaDelivery;
import org.jalnevo.deliverysdk.bridge.JavascriptBridge;
import org.jalnevo.deliverysdk.models.ThetaConfig;
import org.jalnevo.deliverysdk.models.ThetaDeliveryEvent;
import org.jalnevo.deliverysdk.models.ThetaErrorEvent;
import org.jalnevo.deliverysdk.models.ThetaInfoEvent;
import org.jalnevo.deliverysdk.models.ThetaPeersChangedEvent;
import org.jalnevo.deliverysdk.models.ThetaTrafficEvent;
import org.jalnevo.deliverysdk.models.ThetaUserWalletEvent;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThetaHlsDataSourceFactoryTest {

    /**
     * Reads a source from open to end of input in 64-byte chunks and decodes the bytes as UTF-8.
     * It closes the source so the same one can be opened for the next URL.
     */
    private static String readAll(DataSource source, String url) throws IOException {
        source.open(new DataSpec(Uri.parse(url)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[64];
        int read;
        while ((read = source.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) {
            // a source gives at least one byte or the end of its input
            assertNotEquals(0, read);
            out.write(buffer, 0, read);
        }
        source.close();
        return out.toString("UTF-8");
    }

    @Test
    public void segmentsComeFromThePeersOrOverHttpWhenNoPeerHasThemAndTheEventsReachTheListener() throws Exception {
        MockWebServer server = new MockWebServer();
        // The server answers in queue order: the first HTTP request gets the playlist text and the
        // second gets the segment text.
        server.enqueue(new MockResponse().setBody("#EXTM3U"));
        server.enqueue(new MockResponse().setBody("http bytes"));
        server.start();
        String playlist = server.url("/live/index.m3u8").toString();
        String segment = server.url("/live/seg1.ts").toString();
        String missing = server.url("/live/seg2.ts").toString();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThetaDelivery.INSTANCE.init(activity);
        // Runs the tasks that init posted to the main looper, so the bridge WebView is attached
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        WebView bridge = (WebView) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The object exposed to the page under the name Android; the test calls its methods as the
        // page would.
        JavascriptBridge page = (JavascriptBridge) shadowOf(bridge).getJavascriptInterface("Android");
        List<ThetaDeliveryEvent> events = new ArrayList<>();
        // as ExoPlayerView builds it for a live stream with sharing on
        DataSource source = new ThetaHlsDataSourceFactory(activity, Util.getUserAgent(activity, "tv.example.android"),
                new DefaultBandwidthMeter(), new ThetaConfig(playlist, "usr3", "token", "live1"), new ThetaDataSourceListener() {
            @Override public void onAccountUpdatedEvent(ThetaUserWalletEvent event) { events.add(event); }
            @Override public void onErrorEvent(ThetaErrorEvent event) { events.add(event); }
            @Override public void onInfoEvent(ThetaInfoEvent event) { events.add(event); }
            @Override public void onPeersChangedEvent(ThetaPeersChangedEvent event) { events.add(event); }
            @Override public void onTrafficEvent(ThetaTrafficEvent event) { events.add(event); }
        }).createDataSource();

        // Before the page is up everything goes over HTTP.
        assertEquals("#EXTM3U", readAll(source, playlist));

        // The page (theta-interface.html) loads and gets the config; it plays its part through the bridge from here on.
        shadowOf(bridge).getWebViewClient().onPageFinished(bridge, "file:///android_asset/theta-interface.html");
        assertTrue(shadowOf(bridge).getLastEvaluatedJavascript().startsWith("initTheta({"));
        page.setBridgeReady();
        page.onFragmentReceived("peer bytes", segment);
        // These bytes come from what the page pushed, with no HTTP request, as the request count
        // below confirms.
        assertEquals("peer bytes", readAll(source, segment));

        page.onFragmentNotFound(missing);
        // The page reported seg2 missing, so the read falls back to the second queued HTTP
        // response.
        assertEquals("http bytes", readAll(source, missing));
        // The request to the page is posted to the main looper. Once it runs, the last JavaScript
        // asks the page to load seg2 from peers, with its URL quoted as a JSON string.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(bridge).getLastEvaluatedJavascript().startsWith("loadFromPeers(" + JSONObject.quote(missing)));
        assertEquals("/live/index.m3u8", server.takeRequest().getPath());
        assertEquals("/live/seg2.ts", server.takeRequest().getPath());
        // Exactly two requests reached the server, the playlist and then seg2, so seg1 never went
        // over HTTP.
        assertEquals(2, server.getRequestCount());

        page.onPeersEvent(3);
        page.onTrafficEvent("{\"type\":\"p2p_inbound\",\"stats\":{\"size\":10}}");
        page.onAccountUpdated("{\"account\":{\"recv_account\":{\"address\":\"0xab\",\"coins\":{\"thetawei\":1,\"tfuelwei\":2}}}}");
        page.onWebRTCNotSupported();
        // containsAll ignores order and extra events, and each expected event must equal one
        // received. The 1 and 2 are the thetawei and tfuelwei of the account JSON, and the 10 is
        // the traffic size. On failure the message lists every event received.
        assertTrue(events.toString(), events.containsAll(Arrays.asList(new ThetaInfoEvent("onFragmentReceived failed in data source"),
                new ThetaPeersChangedEvent(3), new ThetaTrafficEvent("p2p_inbound", 10), new ThetaUserWalletEvent(1, 2, "0xab"),
                new ThetaErrorEvent("WebRTC not supported"))));
        server.shutdown();
        ThetaDelivery.INSTANCE.destroy(activity);
    }
}
