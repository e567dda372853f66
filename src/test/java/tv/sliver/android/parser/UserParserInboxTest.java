/*
 * Feeds hand-built inbox JSON through UserParser's inbox parser and checks which messages survive
 * and which typed subject each one carries. The helpers assemble messages as strings, wrap them in
 * the API's body envelope, and invoke the parser on a Retrofit success response. The ids helper
 * keeps the assertions order-sensitive, so the parser is expected to keep the input order.
 */
package tv.sliver.android.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import tv.sliver.android.models.InboxMessage;

/**
 * The rules of UserParser's inbox parser: which messages are kept, and which subject each gets.
 */
@RunWith(RobolectricTestRunner.class)
public class UserParserInboxTest {
  /**
   * A millisecond timestamp comfortably after the cut-off probed in the first test, so messages
   * carrying it are never dropped for their age.
   */
  private static final long RECENT = 1700000000000L;

  private static String message(String id, String type, long timestamp, boolean withSource,
      String subject) {
    // The subject argument is a raw JSON fragment that begins with a comma, or an empty string
    // when there is none. withSource adds a source object with an id.
    return "{\"id\":\"" + id + "\",\"message\":\"m\",\"type\":\"" + type + "\",\"timestamp\":"
        + timestamp + (withSource ? ",\"source\":{\"id\":\"usr_src\"}" : "") + subject + "}";
  }

  private static String withSubject(String id, String subjectId, String subject) {
    // Every subject case uses a recent channel_message that has a source, so only the subject
    // handling decides the outcome.
    return message(id, "channel_message", RECENT, true,
        ",\"subject_id\":\"" + subjectId + "\",\"subject\":" + subject);
  }

  private static ArrayList<InboxMessage> parse(String... messages) {
    String json = "{\"body\":[" + String.join(",", messages) + "]}";
    // getParseInbox returns a function, which is invoked directly on a successful response whose
    // JSON body is the wrapped array.
    return UserParser.INSTANCE.getParseInbox().invoke(
        Response.success(ResponseBody.create(json, MediaType.parse("application/json"))));
  }

  private static List<String> ids(List<InboxMessage> inbox) {
    List<String> ids = new ArrayList<>();
    for (InboxMessage message : inbox) {
      ids.add(message.getId());
    }
    return ids;
  }

  @Test
  public void dropsLiveOldAndSourcelessMessages() {
    // "old" sits exactly 1 ms before the timestamp of "limit". The expected result shows the
    // boundary: 1605038300000 is kept and 1605038299999 is dropped. It also shows that a live
    // message, or one without a source, is dropped even when recent.
    ArrayList<InboxMessage> inbox = parse(
        message("keep", "channel_message", RECENT, true, ""),
        message("live", "live", RECENT, true, ""),
        message("old", "channel_message", 1605038299999L, true, ""),
        message("nosource", "channel_message", RECENT, false, ""),
        message("limit", "system", 1605038300000L, true, ""));

    assertEquals(Arrays.asList("keep", "limit"), ids(inbox));
  }

  @Test
  public void attachesTheSubjectNamedByTheIdPrefix() {
    // The subject type is chosen by the prefix of subject_id: cpr_ fills the prize, usr_ the user,
    // and vid_ the video.
    ArrayList<InboxMessage> inbox = parse(
        withSubject("prize", "cpr_9", "{\"id\":\"cpr_9\",\"name\":\"Crate\"}"),
        withSubject("user", "usr_9", "{\"id\":\"usr_9\",\"username\":\"bob\"}"),
        withSubject("video", "vid_9", "{\"id\":\"vid_9\"}"),
        // Too short to hold a prefix, and a known prefix without a subject type: both kept bare.
        withSubject("short", "pr", "{\"id\":\"x\"}"),
        withSubject("raffle", "rfl_9", "{\"id\":\"rfl_9\"}"));

    assertEquals(Arrays.asList("prize", "user", "video", "short", "raffle"), ids(inbox));
    assertEquals("Crate", inbox.get(0).getPrize().getName());
    assertEquals("bob", inbox.get(1).getUser().getUsername());
    assertEquals("vid_9", inbox.get(2).getVideo().getId());
    // Indexes 3 and 4 are the short-id and raffle cases, which must keep all three subject fields
    // null.
    for (InboxMessage bare : inbox.subList(3, 5)) {
      assertNull(bare.getPrize());
      assertNull(bare.getUser());
      assertNull(bare.getVideo());
    }
  }
}
