/*
 * Covers the video edit screen built from VideoEditActivity.createIntent with a video fetched from
 * the backend. An empty title must show its error and keep the screen open. After the screen is
 * recreated, a valid title and description must be saved and the screen must finish.
 * ItemsListPresenter.removeVideo must then make the backend answer 404 for that video.
 */
package tv.sliver.android.features.videoedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tv.sliver.android.R;
import tv.sliver.android.features.itemslist.ItemsListPresenter;
import tv.sliver.android.models.Video;
import tv.sliver.android.network.VideosRepository;
import tv.sliver.android.parser.VideosParser;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;
import tv.sliver.android.testing.OldApp;

/**
 * The older version's video edit screen, started as the uploads list does (VideoEditActivity.createIntent):
 * an empty title shows its error, a title and description are saved on the backend; the list's removal
 * (ItemsListPresenter.removeVideo) removes the video from the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void savesTheTitleAndDescriptionThenRemovesTheVideo() throws Exception {
    OldApp.logIn("ana_streams", "anapass1");
    VideosRepository videos = AppHost.api().getVideosClient();
    // The video is fetched and parsed blocking, so the intent carries what the backend holds.
    Video video = videos.getVideo("vid1").map(VideosParser.videoParser).toBlocking().first();
    ActivityController<VideoEditActivity> screen = Robolectric.buildActivity(VideoEditActivity.class,
        VideoEditActivity.createIntent(RuntimeEnvironment.getApplication(), video)).setup();
    VideoEditActivity edit = screen.get();
    TextInputLayout title = edit.findViewById(R.id.video_title_wrapper);
    // The form is filled from the video passed in the intent.
    assertEquals("Best laps of the week", title.getEditText().getText().toString());

    title.getEditText().setText("");
    edit.findViewById(R.id.save_button).performClick();
    AppHost.idle();
    // The empty-title check gives its error without a backend reply, and the screen stays open.
    assertEquals(edit.getString(R.string.title_cannot_be_empty), title.getError());
    assertFalse(edit.isFinishing());

    // a rotation builds the screen again, its form restored by the system
    edit = screen.recreate().get();
    // The old view references belong to the destroyed instance, so every field is looked up again
    // from the recreated one.
    title = edit.findViewById(R.id.video_title_wrapper);
    TextInputLayout description = edit.findViewById(R.id.video_description_wrapper);
    title.getEditText().setText("Fastest laps");
    description.getEditText().setText("The week's five best");
    edit.findViewById(R.id.save_button).performClick();
    AppHost.waitFor("the screen closed", edit::isFinishing);
    // No error remains on the title after a valid save on the recreated screen.
    assertFalse(title.isErrorEnabled());
    Video saved = videos.getVideo("vid1").map(VideosParser.videoParser).toBlocking().first();
    // Joining both fields into one string checks title and description in a single assertion.
    assertEquals("Fastest laps: The week's five best", saved.getTitle() + ": " + saved.getDescription());

    // The presenter is built on the same repository with null as its second argument and is used
    // only for removeVideo.
    new ItemsListPresenter(videos, null).removeVideo(saved);
    // The raw response is read without the parser, since after removal the backend answers 404.
    AppHost.waitFor("the video removed", () -> videos.getVideo("vid1").toBlocking().first().code() == 404);
  }
}
